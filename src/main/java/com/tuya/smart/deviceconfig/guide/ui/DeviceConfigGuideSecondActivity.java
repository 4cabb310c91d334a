/*
 * Shows the second onboarding guide as a swipeable pager built from a JSON array passed in the
 * "guide_data" extra. initView looks up the dot container, pager and next button and attaches
 * their listeners. initData parses the JSON into DeviceConfigGuideBean objects and, when the list
 * is non-empty, builds one fragment per bean, gives the array to ConfigSectionPagerAdapter and
 * adds one dot per fragment. initFragments uses viewPager and circleContainer, so initView must
 * run before it. Swiping moves the checked dot and shows the next button only on the last page;
 * tapping that button closes the screen and stores a "guide_second" flag.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigSectionPagerAdapter;
import com.tuya.smart.deviceconfig.guide.bean.DeviceConfigGuideBean;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * (Description: 入网引导新UI第二页)
 */
public class DeviceConfigGuideSecondActivity extends ConfigBaseActivity {

    private ConfigSectionPagerAdapter pagerAdapter;
    /**
     * Holds one fragment per parsed bean, in JSON order, and its length also sizes stepIndicators.
     */
    private DeviceConfigGuideSecondFragment[] fragments;
    private ImageView[] stepIndicators;
    private ScrollViewPager viewPager;
    private ViewGroup circleContainer;
    private ImageView indicatorView;
    private ImageView nextButton;

    private List<DeviceConfigGuideBean> guideBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_guide_second;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("guide_data");
            guideBeans = JSONObject.parseArray(data, DeviceConfigGuideBean.class);
            // If parsing yields no list or an empty one, no fragments, adapter or dots are
            // created.
            if (guideBeans != null && !guideBeans.isEmpty()) {
                initFragments();
            }
        }
    }

    private void initFragments() {
        // Fragments are filled in list order, so page i, guideBeans.get(i) and dot i all line up.
        fragments = new DeviceConfigGuideSecondFragment[guideBeans.size()];
        int index = 0;
        for (DeviceConfigGuideBean bean : guideBeans) {
            DeviceConfigGuideSecondFragment fragment = DeviceConfigGuideSecondFragment.newInstance(bean.getTitle(), bean.getIconUrl(), bean.getDesText());
            fragments[index] = fragment;
            index++;
        }
        // The adapter is built before the dots, and both read the fragments array filled above.
        initAdapter();
        initIndicators();
    }

    @Override
    public void initView() {

        circleContainer = (ViewGroup) findViewById(R.id.ll_circle_guide);
        viewPager = (ScrollViewPager) findViewById(R.id.ll_content);
        nextButton = (ImageView) findViewById(R.id.iv_button);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                finish();
                StorageHelper.setBooleanValue("guide_second", true);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With 4 pages and position 2, dot 2 gets the checked drawable and dots 0, 1 and 3
                // the unchecked one. The button stays hidden because 2 is not the last index, 3.
                for (int i = 0; i < stepIndicators.length; i++) {
                    stepIndicators[position].setBackgroundResource(R.drawable.config_guide_step_checked);
                    if (position != i) {
                        stepIndicators[i].setBackgroundResource(R.drawable.config_guide_step_unchecked);
                    }

                    if (position == stepIndicators.length - 1) {
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Leaves a 40-pixel gap between neighbouring pages while swiping.
        viewPager.setPageMargin(40);
    }

    private void initIndicators() {
        stepIndicators = new ImageView[fragments.length];
        for (int i = 0; i < stepIndicators.length; i++) {
            indicatorView = new ImageView(this);
            // Each dot gets an 8 dp left margin converted to pixels, while the 25 by 25 size below
            // is given directly in pixels.
            int margin = CacheUtil.dp2px(this, 8.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
            layoutParams.setMargins(margin, 0, 0, 0);//4个参数按顺序分别是左上右下
            indicatorView.setLayoutParams(layoutParams);
            stepIndicators[i] = indicatorView;
            // Only the first dot starts checked, matching the pager's initial page 0.
            if (i == 0) {
                stepIndicators[i].setBackgroundResource(R.drawable.config_guide_step_checked);
            } else {
                stepIndicators[i].setBackgroundResource(R.drawable.config_guide_step_unchecked);
            }
            circleContainer.addView(stepIndicators[i]);
        }
    }

    private void initAdapter() {
        pagerAdapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

}
