/*
 * Builds and drives a home-screen strip of pinned manual scenes shown in a ViewPager, acting as
 * the view for a SceneListPresenter. One shared instance holds a weak reference to the latest
 * Activity given to getInstance. getView must run first to inflate the layout and create the
 * presenter and adapter; getSceneList then asks the presenter to load, and updateSceneList fills
 * the pager. Tapping an item either executes the scene or, for items without an id, opens editing
 * for admins. onDestroy releases the presenter and activity and drops the instance, so the next
 * getInstance builds a new one.
 */
package com.tuya.smart.scene.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HouseSceneManager implements ISceneListView {

    private  RelativeLayout sceneLayout;
    private  ViewPager scenePager;
    private  LinearLayout dotLayout;
    private HomeScenePagerAdapter pagerAdapter;
    private SceneListPresenter presenter;
    private View rootView;
    /**
     * Static, so every caller shares one manager; each getInstance call replaces activityRef even
     * when the instance already exists.
     */
    private static HouseSceneManager instance;
    private static WeakReference<Activity> activityRef;

    public static HouseSceneManager getInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            instance = new HouseSceneManager();
        }
        return instance;
    }

    private HouseSceneManager() {
    }

    public void getSceneList() {
        // Does nothing before getView has created the presenter or after onDestroy.
        if(presenter != null){
            presenter.getSceneList();
        }
    }

    public View getView(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        rootView = inflater.inflate(R.layout.scene_house_home_view, root, attachToRoot);
        // findViews must come first because setupAdapter attaches the adapter to scenePager.
        findViews();
        initPresenter();
        setupAdapter();

        return rootView;
    }

    private void findViews() {
        sceneLayout = rootView.findViewById(R.id.home_scene_lay);
        scenePager = rootView.findViewById(R.id.scenePager);
        dotLayout = rootView.findViewById(R.id.dot_lay);
        scenePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupAdapter() {
        pagerAdapter = new HomeScenePagerAdapter(activityRef.get());
        scenePager.setAdapter(pagerAdapter);
        // The stat service may be absent; clicks still work then, but no events are recorded.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        pagerAdapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClickListener(int position, SmartSceneBean sceneBean) {
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                // A scene with an id runs through the presenter together with the admin flag; one
                // without an id can be opened for editing only by an admin.
                if (sceneBean.getId() != null) {
                    if (statService != null) {
                        statService.event("41edqSThSxiNGInOJr2Rg");
                        statService.event("763800377cfbd4fec48bc7538752010f");
                    }
                    presenter.execute(sceneBean, homeBean.isAdmin());
                } else {
                    if (homeBean.isAdmin()) {
                        presenter.gotoEditManualScene(sceneBean);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new SceneListPresenter(activityRef.get(), this);
    }

    /**
     * After this, getInstance returns a fresh manager, and getView must be called again before the
     * other methods are used.
     */
    public void onDestroy() {
        if(presenter != null){
            presenter.onDestroy();
            presenter = null;
        }
        if(activityRef != null){
            activityRef.clear();
            activityRef = null;
        }

        instance = null;
    }

    @Override
    public void updateSceneList() {
        List<SmartSceneBean> manualSceneBeans = SceneDataModelManager.getInstance().getManualSceneBeans();
        List<SmartSceneBean> topSceneBeans = new ArrayList<>();
        for (SmartSceneBean bean : manualSceneBeans) {
            // Only scenes marked top are kept, at most 120 (12 * 10), in the order of the manual
            // list.
            if(bean.isTop() && topSceneBeans.size() < 12 * 10){
                topSceneBeans.add(bean);
            }
        }
        pagerAdapter.resetData(topSceneBeans);
        rootView.setVisibility(View.VISIBLE);
        // Example: five top scenes show the dot row at 90 dp; two scenes keep the 90 dp height but
        // hide the dots; none hides the whole view.
        if(topSceneBeans.size() > 2) {
            dotLayout.setVisibility(View.VISIBLE);
            setSceneLayoutHeight(90);
        }else if(topSceneBeans.size() > 0 && topSceneBeans.size() <= 2){
            setSceneLayoutHeight(90);
            dotLayout.setVisibility(View.GONE);
        }else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void setSceneLayoutHeight(float height){
        ViewGroup.LayoutParams layoutParam = sceneLayout.getLayoutParams();
        layoutParam.height = dpToPx(activityRef.get(),height);
        sceneLayout.setLayoutParams(layoutParam);
    }


    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 90 dp at density 2.75 gives
        // 247.5 + 0.5 = 248 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activityRef.get(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(activityRef.get(), resId);
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        presenter.showExecuteActivity(sceneBean);
    }

    @Override
    public void showNoPermissionDialog() {
        // The dialog is skipped when the activity is gone or finishing, so it never opens on a
        // closing screen.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing())
            FamilyDialogUtils.showConfirmDialog(activityRef.get(),activityRef.get().getString(com.tuya.smart.scene.R.string.ty_member_not_operate)
                    , activityRef.get().getString(com.tuya.smart.scene.R.string.ty_contact_manager)
                    , activityRef.get().getString(com.tuya.smart.scene.R.string.got_it),null);

    }

    @Override
    public void switchTabByPos(int pos, boolean isFamily) {
        // Only a family request moves the pager, jumping to the first page without animation.
        if(isFamily){
            scenePager.setCurrentItem(0, false);
        }
    }

    @Override
    public void loadStart() {

    }

    @Override
    public void loadFinish() {

    }

    @Override
    public void setFirstRecommand(boolean recommand) {

    }

    @Override
    public void updateaRecommendList() {

    }

    @Override
    public void isShowFaimlyTitle(boolean isFamily) {

    }

    @Override
    public void showSelectSortDialog() {

    }

    @Override
    public void showNetWorkTipView(int msg) {

    }

    @Override
    public void hideNetWorkTipView() {

    }

    @Override
    public void showEnableDialog(String msg, boolean isFamily) {

    }

    @Override
    public void removeScene(SceneMenuBean sceneBean) {

    }

    @Override
    public void updateIcon() {

    }

    @Override
    public void updateFamilyName(String name) {

    }

    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void showCollections() {

    }

    @Override
    public void checkDefaultSceneTip() {

    }

    @Override
    public void showAnimTip(String code) {

    }
}
