/*
 * Shows the lighting situations of one board as a three-column grid and tracks which one the user
 * picked. The fragment reads a SituationBean from its arguments and builds the adapter over its
 * items. Every view holder shares the adapter's id-to-selected map, so a tap in any cell clears
 * all flags, marks the tapped id and then calls the fragment's listener. That listener stores the
 * pick, posts a LightingPreviewModel on the SDK event bus and redraws the grid so only the picked
 * cell shows its background. rmSelect resets the pick and setCurrentSituationData restores one.
 */
package com.tuya.smart.scene.main.fragment;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationBean;
import com.tuya.smart.home.sdk.bean.scene.lighting.SituationDataBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightingSituationFragment extends Fragment {
    private View rootView;

    private RecyclerView recyclerView;
    private SituationBean situationBean;

    private SituationAdapter adapter;

    /**
     * Last item picked by a tap or matched by setCurrentSituationData; null until then and again
     * after rmSelect.
     */
    private SituationDataBean selectDataBean;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.scene_lighting_fragment_situation, null);
        // The RecyclerView must exist before initData runs, because initData sets the adapter on
        // it.
        initRecyclerView();
        initData();

        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_situation);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration adds only top and bottom offsets of 15dp each, so rows end up 30dp apart
        // and no horizontal spacing is added.
        recyclerView.addItemDecoration(new SituaitonDecoration(getActivity(), DensityUtil.dip2px(getActivity(), 15)));
    }



    private void initData() {
        // The arguments must hold a SituationBean under "situation". It has to be assigned before
        // the adapter is built, because the adapter's constructor copies situationBean.getData().
        situationBean = (SituationBean) getArguments().getSerializable("situation");

        adapter = new SituationAdapter();
        adapter.setOnSituationItemClickListener(new OnSituationItemClickListener() {
            @Override
            public void onItemClick(SituationDataBean dataBean) {
                // By this point the holder has already marked this item in the shared map; here
                // the pick is stored and the preview is told about it.
                selectDataBean = dataBean;
                // notify preview
                LightingPreviewModel lightingPreviewModel = new LightingPreviewModel();
                lightingPreviewModel.setDataBean(dataBean);
                TuyaSdk.getEventBus().post(lightingPreviewModel);
                // A full redraw shows the background on the new pick and hides it on the old one.
                adapter.notifyDataSetChanged();

            }
        });

        recyclerView.setAdapter(adapter);

    }

    /**
     * Null is ignored. The adapter keeps the given list itself, not a copy, and resets each of its
     * ids to unselected.
     */
    public void setSituation(SituationBean bean) {
        if (bean != null) {
            this.situationBean = bean;

            adapter.setData(situationBean.getData());
        }
    }

    public SituationDataBean getSelectDataBean() {
        return selectDataBean;
    }

    /**
     * Restores a pick. The passed board is used only when none is set yet. The first item whose id
     * or name matches is taken, that id alone is marked in the adapter, and true is returned. With
     * no match nothing changes and false is returned. Example: with items of ids 1, 2 and 3, a
     * dataBean with id 7 but the same name as item 2 selects item 2.
     */
    public boolean setCurrentSituationData(SituationDataBean dataBean, SituationBean situationBean) {
        if (this.situationBean == null) {
            this.situationBean = situationBean;
        }
        for (SituationDataBean bean: this.situationBean.getData()) {
            if (bean.getId() == dataBean.getId() || TextUtils.equals(bean.getName(), dataBean.getName())) {
                selectDataBean = bean;
                adapter.setMap(selectDataBean.getId(), true);
                adapter.notifyDataSetChanged();
                return true;
            }
        }



        return false;
    }

    /**
     * Clears both the fragment's pick and every flag in the shared map, then redraws so no cell
     * shows its background.
     */
    public void rmSelect() {
        selectDataBean = null;
        adapter.rmSelect();
        adapter.notifyDataSetChanged();
    }

    /**
     * Centres the image in the view at its natural size and never scales it. For a 300x300 parent
     * at (0,0) and a 200x100 child, dx = 50 and dy = 100. Adding 0.5 before the int cast rounds to
     * the nearest pixel.
     */
    public static class LightingScaleType implements ScalingUtils.ScaleType {
        @Override
        public Matrix getTransform(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY) {

            float dx = parentRect.left + (parentRect.width() - 1.0f * childWidth) * .5f;
            float dy = parentRect.top + (parentRect.height() - 1.0f * childHeight) * .5f;

            outTransform.setScale(1.0f, 1.0f);
            outTransform.postTranslate((int) (dx + .5f), (int) (dy + .5f));

            return outTransform;
        }
    }

    /**
     * One grid cell. The map it receives is the adapter's own map, so writes made here are seen by
     * the adapter and by every other holder.
     */
    public static  class SituaitonViewHolder extends RecyclerView.ViewHolder {
        private Map<Integer, Boolean> selectedMap = new HashMap<>();
        private OnSituationItemClickListener itemClickListener;
        SimpleDraweeView iconView;
        SimpleDraweeView bgView;
        TextView nameView;
        private Context context;

        public SituaitonViewHolder(@NonNull View itemView, OnSituationItemClickListener listener, Map<Integer, Boolean> map, Context context) {
            super(itemView);

            this.context = context;
            selectedMap = map;
            itemClickListener = listener;
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_situation);
            bgView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_situation_bg);

            ViewGroup.LayoutParams lp = bgView.getLayoutParams();
            // The square background is a third of the screen width, matching the three grid
            // columns.
            lp.width = lp.height = DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) / 3;
            bgView.setLayoutParams(lp);

            nameView = (TextView) itemView.findViewById(R.id.tv_situation);
            itemView.setOnClickListener(clickListener);

        }

        public void update(SituationDataBean data) {
            // Ids missing from the map count as unselected.
            Boolean state=  selectedMap.get(data.getId());
            if (state == null) {
                state = false;
            }
            if (state) {
                bgView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the background's space in the layout.
                bgView.setVisibility(View.INVISIBLE);
            }


            iconView.setImageURI(Uri.parse(data.getIcon()));
            // The background loads the selected-state icon through a full-fetch request. A new
            // hierarchy using LightingScaleType is built on each bind, so the image sits centred
            // and unscaled.
            Uri detailUri = Uri.parse(data.getIconSelect());
            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(detailUri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(context.getResources());
            GenericDraweeHierarchy doleDraweeHierachy = builder
                    .setActualImageScaleType(new LightingScaleType())
                    .build();

            bgView.setHierarchy(doleDraweeHierachy);
            bgView.setImageRequest(imageRequest);

            nameView.setText(data.getName());

            // The click listener reads the bound item back from this tag.
            itemView.setTag(data);
        }


        /**
         * Initialised as a field, so it is already set when the constructor registers it. It
         * clears every flag and marks the tapped id before calling the listener, so the listener
         * already sees the new selection in the map.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);

                SituationDataBean bean = (SituationDataBean) view.getTag();
                for (Integer key: selectedMap.keySet()) {
                    selectedMap.put(key, false);
                }

                selectedMap.put(bean.getId(), true);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }

            }
        };
    }

    public static class SituaitonDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        Context context;

        public SituaitonDecoration(Context context, int spacing) {
            this.context = context;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }

    public interface OnSituationItemClickListener {
        void onItemClick(SituationDataBean dataBean);
    }

    /**
     * Inner class whose constructor reads the fragment's situationBean, so that field must be
     * non-null when the adapter is created. Every id starts unselected.
     */
    public class SituationAdapter extends RecyclerView.Adapter<SituaitonViewHolder> {
        private List<SituationDataBean> dataList;

        private OnSituationItemClickListener itemClickListener;

        private Map<Integer, Boolean> selectedMap = new HashMap<>();

        public SituationAdapter() {
            dataList = new ArrayList<>(situationBean.getData());
            for (SituationDataBean bean: dataList) {
                selectedMap.put(bean.getId(), false);
            }
        }

        public void setData(List<SituationDataBean> data) {
            dataList = data;
            for (SituationDataBean bean: dataList) {
                selectedMap.put(bean.getId(), false);
            }
            notifyDataSetChanged();
        }


        public void setOnSituationItemClickListener(OnSituationItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @NonNull
        @Override
        public SituaitonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = View.inflate(getActivity(), R.layout.scene_lighting_item_situation, null);

            // Each holder keeps the listener and map references it gets here. The listener must
            // therefore be set before holders are created, as initData does before setAdapter.
            return new SituaitonViewHolder(view, itemClickListener, selectedMap, getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull SituaitonViewHolder holder, int position) {
            holder.update(dataList.get(position));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void rmSelect() {
            for (Integer key: selectedMap.keySet()) {
                selectedMap.put(key, false);
            }
        }

        /**
         * Single select: all flags are cleared first, then only this id is set.
         */
        public void setMap(Integer id, boolean state) {
            rmSelect();
            selectedMap.put(id, state);
        }
    }

}
