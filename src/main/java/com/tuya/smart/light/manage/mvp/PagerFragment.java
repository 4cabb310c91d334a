/*
 * Base for list pages shown in a pager. Each page has a RecyclerView inside a SwipeToLoadLayout.
 * onCreateView inflates the layout and wires pull-to-refresh. onActivityCreated attaches a
 * vertical LinearLayoutManager and the adapter from the subclass's createAdapter. Both a
 * pull-to-refresh and refreshAllData call the subclass's loadData.
 */
package com.tuya.smart.light.manage.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.adapter.base.BaseAdapter;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import unnamed.BaseFragment;

public abstract class PagerFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    protected RecyclerView recyclerView;

    /**
     * Reads the "title" argument that the subclasses' newInstance methods set.
     */
    public String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.manager_pager_recycler);
        initSwipeLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // createAdapter is called here, so subclasses have their adapter field set once this super
        // call returns.
        recyclerView.setAdapter(createAdapter());
    }

    @Override
    public String getPageName() {
        // AreaFragment and MemberFragment do not override this, so both report the name
        // PagerFragment.
        return PagerFragment.class.getSimpleName();
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract void loadData();

    private void initSwipeLayout(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_layout_container);
        // Sets the refresh-complete delay on the swipe layout to 1000 ms.
        swipeLayout.setRefreshCompleteDelayDuration(1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is turned off right away, without waiting for loadData's
                // asynchronous result.
                swipeLayout.setRefreshing(false);
                loadData();
            }
        });
    }

    public void refreshAllData() {
        loadData();
    }
}
