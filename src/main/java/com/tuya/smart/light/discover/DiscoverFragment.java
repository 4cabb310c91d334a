/*
 * Shows the discover tab as a two-column grid of named sections, each followed by its entries,
 * under a toolbar with a title and two menu icons. A DiscoverPresenter created in onCreate and
 * destroyed in onDestroy is asked for data once the recycler view is set up. Results arrive
 * through showDiscovers, which flattens the sections into the item list the adapter draws, with
 * header rows spanning both columns.
 */
package com.tuya.smart.light.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.light.discover.adapter.DiscoverAdapter;
import com.tuya.smart.light.discover.interactor.bean.Discover;
import com.tuya.smart.light.discover.interactor.bean.DiscoverItem;
import com.tuya.smart.light.discover.interactor.bean.Item;
import com.tuya.smart.light.discover.mvp.DiscoverPresenter;
import com.tuya.smart.light.discover.mvp.IDiscoverView;
import com.tuya.smart.scene.api.FunctionManagerService;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseToolbarFragment;

public class DiscoverFragment extends BaseToolbarFragment implements IDiscoverView {
    private DiscoverAdapter adapter;
    /**
     * Stays null until initRecyclerView runs. The adapter holds this same list, so showDiscovers
     * refills it in place rather than replacing it.
     */
    private List<DiscoverItem> items = null;
    private DiscoverPresenter presenter;
    private TextView titleView;
    private ImageView addIcon;

    public static DiscoverFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return DiscoverFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists so that initRecyclerView, run later from onViewCreated,
        // can call it.
        presenter = new DiscoverPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // The base toolbar setup runs first, then this class's own initToolbar sets the title and
        // icons on the same view.
        super.initToolbar(view);
        initToolbar(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        // The list and adapter are built before onShowDiscover is called, because showDiscovers
        // writes into items and notifies adapter.
        RecyclerView recyclerView = view.findViewById(R.id.swipe_target);
        items = new ArrayList<>();
        adapter = new DiscoverAdapter(getContext(), items);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Section headers (type 0) span the full row, entries take one column
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the type set in showDiscovers, so the adapter's positions must match the
                // items list.
                int itemType = items.get(position).getType();
                if (itemType == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        presenter.onShowDiscover();
    }

    @Override
    public void showDiscovers(ArrayList<Discover> discovers) {
        // Clearing first makes a second delivery replace the list rather than append to it.
        // Example: section A with three entries and section B with one give six items: header A,
        // two entries sharing a row, one entry alone, header B, one entry.
        items.clear();
        for (Discover discover : discovers) {
            DiscoverItem discoverItem = new DiscoverItem();
            discoverItem.setType(0);
            discoverItem.setName(discover.getName());
            items.add(discoverItem);
            List<Item> productItems = discover.getItem();
            for (Item sceneProductItem : productItems) {
                DiscoverItem sceneItem = new DiscoverItem();
                sceneItem.setType(1);
                sceneItem.setName(sceneProductItem.getName());
                sceneItem.setIcon(sceneProductItem.getIcon());
                sceneItem.setUrl(sceneProductItem.getUrl());
                items.add(sceneItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void initToolbar(View view) {
        titleView = view.findViewById(R.id.toolbar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(getResources().getString(R.string.ty_home_nav_discover));
        // The returned icon is stored in addIcon because the click handler anchors the function
        // menu to it.
        addIcon = setFirstMenuIcon(ToolbarIcon.LIGHTINGH_ADD, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                FunctionManagerService service =
                        (FunctionManagerService) MicroContext.getServiceManager().findServiceByInterface(FunctionManagerService.class.getName());
                // The service is looked up again on each click through MicroContext's service
                // manager.
                service.show(getActivity(), addIcon);
            }
        });
        setSecondMenuIcon(ToolbarIcon.LIGHTING_MORE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                UrlRouter.execute(new UrlBuilder(getContext(), "show_popup_window"));
            }
        });
    }


    @Override
    public void showError(Throwable throwable) {
    }
}
