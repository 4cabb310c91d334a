/*
 * Shows one situation's lighting presets as a three-column image grid and tracks which single
 * preset is selected. The SituationBean comes from the "situation" argument, and the adapter
 * builds its list from it. Each view holder shares the adapter's id-to-selected map, so a tap
 * marks the tapped preset; the fragment's listener then records it as selectedData, posts a
 * LightingPreviewModel on the SDK event bus and redraws the grid. setSituation,
 * setCurrentSituationData and rmSelect all use the adapter, so they only work after onCreateView
 * has run.
 */
package com.tuya.smart.scene.lighting.fragment;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.tuya.smart.scene.lighting.R;
import com.tuya.smart.scene.base.event.model.LightingPreviewModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LightingSituationFragment extends Fragment {

    private View rootView;
    private RecyclerView situationRecycler;
    private SituationAdapter situationAdapter;

    private SituationDataBean selectedData;
    private SituationBean situation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.scene_lighting_fragment_situation, null);
        initRecyclerView();
        initData();
        return rootView;
    }

    private void initRecyclerView() {
        situationRecycler = rootView.findViewById(R.id.rcv_situation);
        situationRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 15 dp is converted to pixels; SituaitonDecoration applies it only above and below each
        // cell.
        situationRecycler.addItemDecoration(new SituaitonDecoration(getActivity(), DensityUtil.dip2px(getActivity(), 15.0F)));
    }

    private void initData() {
        // The adapter's field initializer reads situation, so this assignment must come before the
        // adapter is built on the next line.
        situation = (SituationBean) getArguments().getSerializable("situation");

        situationAdapter = new SituationAdapter();
        situationAdapter.setOnSituationItemClickListener(new OnSituationItemClickListener() {
            @Override
            public void onItemClick(SituationDataBean situationDataBean) {
                selectedData = situationDataBean;
                LightingPreviewModel model = new LightingPreviewModel();
                model.setDataBean(situationDataBean);
                TuyaSdk.getEventBus().post(model);
                situationAdapter.notifyDataSetChanged();
            }
        });

        situationRecycler.setAdapter(situationAdapter);
    }

    /**
     * A null situation is ignored. The new list becomes the adapter's list as the same object, and
     * its ids are added to the selection map as unselected, while ids from the previous list stay
     * as keys.
     */
    public void setSituation(SituationBean situation) {
        if (situation != null) {
            this.situation = situation;
            situationAdapter.setData(situation.getData());
        }
    }

    public SituationDataBean getSelectDataBean() {
        return selectedData;
    }

    /**
     * Selects the first preset in the held list whose id matches or whose name is equal, stores
     * that list entry rather than the argument, makes it the only selected preset and returns
     * true. If nothing matches, it returns false and leaves the selection alone. situationBean is
     * used only when no situation is held yet.
     */
    public boolean setCurrentSituationData(SituationDataBean situationDataBean, SituationBean situationBean) {
        if (this.situation == null) {
            this.situation = situationBean;
        }
        List<SituationDataBean> data = this.situation.getData();
        for (SituationDataBean dataBean : data) {
            // TextUtils.equals counts two null names as equal, so a preset with a different id
            // still matches when both names are null or the same.
            if (dataBean.getId() == situationDataBean.getId() || TextUtils.equals(dataBean.getName(), situationDataBean.getName())) {
                selectedData = dataBean;
                situationAdapter.setMap(selectedData.getId(), true);
                situationAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    public void rmSelect() {
        situationAdapter.rmSelect();
        situationAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class because its field initializer reads the fragment's situation;
     * setData later replaces that copy with the caller's list.
     */
    public class SituationAdapter extends RecyclerView.Adapter<SituaitonViewHolder> {
        private OnSituationItemClickListener clickListener;
        /**
         * Preset id to selected flag. After any click, setMap or rmSelect, at most one entry is
         * true; setData adds new ids as false without clearing an existing true.
         */
        private Map<Integer, Boolean> checkedSituations = new HashMap<>();
        private List<SituationDataBean> situations = new ArrayList<>(situation.getData());

        public SituationAdapter() {
            for (SituationDataBean situationDataBean : situations) {
                checkedSituations.put(situationDataBean.getId(), false);
            }
        }

        public void setData(List<SituationDataBean> data) {
            situations = data;
            for (SituationDataBean situationDataBean : situations) {
                checkedSituations.put(situationDataBean.getId(), false);
            }
            notifyDataSetChanged();
        }

        public void setOnSituationItemClickListener(OnSituationItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public SituaitonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SituaitonViewHolder(View.inflate(getActivity(), R.layout.scene_lighting_item_situation, null), clickListener, checkedSituations, getContext());
        }

        @Override
        public void onBindViewHolder(SituaitonViewHolder holder, int position) {
            holder.update(situations.get(position));
        }

        @Override
        public int getItemCount() {
            return situations.size();
        }

        public void rmSelect() {
            // Only values change during iteration, so the key set stays valid.
            Set<Integer> keys = checkedSituations.keySet();
            for (Integer key : keys) {
                checkedSituations.put(key, false);
            }
        }

        /**
         * Clears every flag first, so with value true the key becomes the only selected preset; a
         * key not yet in the map is added.
         */
        public void setMap(Integer key, boolean value) {
            rmSelect();
            checkedSituations.put(key, value);
        }
    }

    /**
     * Adds spacing above and below each cell but none at the sides, so neighbouring rows are
     * separated by twice the spacing: 30 dp for the 15 dp used above.
     */
    public static class SituaitonDecoration extends RecyclerView.ItemDecoration {
        Context context;
        private int spacing;

        public SituaitonDecoration(Context context, int spacing) {
            this.context = context;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            outRect.bottom = spacing;
        }
    }

    public static class SituaitonViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private OnSituationItemClickListener itemClickListener;
        private Map<Integer, Boolean> checkedSituations = new HashMap<>();

        SimpleDraweeView situationImage;
        SimpleDraweeView situationBgImage;
        TextView nameView;

        public SituaitonViewHolder(View itemView, OnSituationItemClickListener itemClickListener, Map<Integer, Boolean> checkedSituations, Context contxt) {
            super(itemView);
            context = contxt;
            this.checkedSituations = checkedSituations;
            this.itemClickListener = itemClickListener;

            situationImage = itemView.findViewById(R.id.sdv_situation);
            situationBgImage = itemView.findViewById(R.id.sdv_situation_bg);

            // Forces the selection background to a square one third of the screen width, matching
            // the three columns. Example: a 1080 px wide screen gives 360 by 360 px.
            ViewGroup.LayoutParams params = situationBgImage.getLayoutParams();
            int w = DensityUtil.getScreenDispalyWidth(MicroContext.getApplication()) / 3;
            params.height = w;
            params.width = w;
            situationBgImage.setLayoutParams(params);

            nameView = itemView.findViewById(R.id.tv_situation);

            itemView.setOnClickListener(clickListener);
        }

        /**
         * Clears every flag and marks the tapped preset in the shared map before calling the
         * listener; the fragment's listener then triggers the redraw that shows it.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                SituationDataBean situationDataBean = (SituationDataBean) v.getTag();
                Set<Integer> keys = checkedSituations.keySet();
                for (Integer key : keys) {
                    checkedSituations.put(key, false);
                }
                checkedSituations.put(situationDataBean.getId(), true);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(situationDataBean);
                }
            }
        };

        /**
         * The selection background stays in the layout and only turns invisible when unselected,
         * so cells keep their size.
         */
        public void update(SituationDataBean situationDataBean) {
            Boolean isChecked = checkedSituations.get(situationDataBean.getId());
            if (isChecked == null) {
                isChecked = false;
            }
            if (isChecked) {
                situationBgImage.setVisibility(View.VISIBLE);
            } else {
                situationBgImage.setVisibility(View.INVISIBLE);
            }

            //正常状态下的图片
            situationImage.setImageURI(Uri.parse(situationDataBean.getIcon()));

            // The selected-state image goes into the background view with a full fetch allowed and
            // no progressive rendering.
            Uri uri = Uri.parse(situationDataBean.getIconSelect());

            ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                    .build();

            // Request image
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            // A new hierarchy with the custom scale type below is built on every bind.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setActualImageScaleType(new LightingScaleType())
                    .build();
            situationBgImage.setHierarchy(hierarchy);
            situationBgImage.setImageRequest(request);

            nameView.setText(situationDataBean.getName());
            // The click listener reads this tag back, so a tap works only after a bind.
            itemView.setTag(situationDataBean);
        }
    }

    /**
     * Keeps the image at its natural size and centers it in parentRect, so an image larger or
     * smaller than the view is cropped or surrounded by margin rather than scaled.
     */
    public static class LightingScaleType implements ScalingUtils.ScaleType {

        @Override
        public Matrix getTransform(Matrix matrix, Rect parentRect, int parentWidth, int parentHeight, float focusX, float focusY) {
            // Both scales are fixed at 1, so only translation changes the image's placement.
            float mScaleX = 1;
            float mScaleY = 1;

            // calculate delta to align to center
            final float dx = parentRect.left + (parentRect.width() - parentWidth * mScaleX) * 0.5f + 0.5f;
            final float dy = parentRect.top + (parentRect.height() - parentHeight * mScaleY) * 0.5f + 0.5f;

            // set scale and translation
            matrix.setScale(mScaleX, mScaleY);
            // Example: parentRect 0,0,360,360 and a 300 by 300 image give dx = 0 + (360 − 300) ×
            // 0.5 + 0.5 = 30.5, and the int cast gives 30; adding 0.5 first makes the cast round
            // to nearest for non-negative offsets.
            matrix.postTranslate((int) dx, (int) dy);
            return matrix;
        }
    }

    public interface OnSituationItemClickListener {
        public void onItemClick(SituationDataBean situationDataBean);
    }

}
