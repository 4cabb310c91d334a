/*
 * Renders one guide page. newInstance packs a title, icon URL and description into the fragment's
 * arguments. onCreateView inflates the page layout, and bindViews reads those arguments back into
 * two text views and a Fresco SimpleDraweeView. A fragment created without arguments shows empty
 * text and requests no image.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;

import unnamed.BaseFragment;

/**
 * (Description: 入网引导新UI第二页子fm)
 */
public class DeviceConfigGuideSecondFragment extends BaseFragment {

    /**
     * These Bundle keys are shared by newInstance and bindViews, so renaming a key on only one
     * side drops that value.
     */
    public static final String DEVICE_CONFIG_GUIDE_TITLE = "guide_title";
    public static final String DEVICE_CONFIG_GUIDE_ICON = "guide_icon";
    public static final String DEVICE_CONFIG_GUIDE_CONTENT = "guide_content";

    public static DeviceConfigGuideSecondFragment newInstance(String title, String iconUrl, String desText) {

        Bundle args = new Bundle();
        args.putString(DEVICE_CONFIG_GUIDE_TITLE, title);
        args.putString(DEVICE_CONFIG_GUIDE_ICON, iconUrl);
        args.putString(DEVICE_CONFIG_GUIDE_CONTENT, desText);
        DeviceConfigGuideSecondFragment fragment = new DeviceConfigGuideSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.config_fragment_device_config_guide, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // These empty defaults apply only when there are no arguments; a key missing from an
        // existing bundle yields null instead.
        String title = "";
        String iconUrl = "";
        String content = "";

        Bundle data = getArguments();
        if (data != null) {
            title = data.getString(DEVICE_CONFIG_GUIDE_TITLE);
            iconUrl = data.getString(DEVICE_CONFIG_GUIDE_ICON);
            content = data.getString(DEVICE_CONFIG_GUIDE_CONTENT);
        }

        TextView textView = (TextView) view.findViewById(R.id.tv_guide_title);
        textView.setText(title);

        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.guide_imageview);
        // Center-crop fills the view and trims the image edges rather than letterboxing it.
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // Without an icon URL, no image request is made for this view.
        if (!TextUtils.isEmpty(iconUrl)) {
            draweeView.setImageURI(Uri.parse(iconUrl));
        }

        TextView tvContent = (TextView) view.findViewById(R.id.tv_guide_content);
        tvContent.setText(content);
    }

}
