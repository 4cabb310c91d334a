/*
 * Drives the detail page for one recommended scene. The constructor reads the scene bean and its
 * type from the launching activity's intent, fills the view's header and its condition and action
 * lists, registers on the event bus and looks up the mall service. From the page the user can open
 * the scene in the smart or manual editor, dismiss the recommendation through the scene manager,
 * or ask the model for a product link. The model replies through mHandler with
 * WHAT_GET_PRODUCT_URL_SUC or WHAT_GET_PRODUCT_URL_FAIL, which handleMessage turns into a mall
 * page or a toast.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.model.RecommandModel;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ActivityNavigator;
import unnamed.FeatureSupport;

public class RecommandPresenter extends BasePresenter implements ScenePageCloseEvent {
    private Activity activity;
    private IRecommandView view;
    private RecommandModel recommandModel;
    /**
     * Handled in handleMessage, where msg.obj is a Result holding either the URL path or the error
     * text.
     */
    public static final int WHAT_GET_PRODUCT_URL_SUC = 37;
    public static final int WHAT_GET_PRODUCT_URL_FAIL = 38;
    private SmartSceneBean sceneBean;
    /**
     * Read from the "recommand_type" extra, or -1 when it is absent; gotoEditSceneActivity opens
     * the smart editor only for 1 and the manual editor for every other value, -1 included.
     */
    private int recommandType;
    /**
     * These values match the "recommand_type" extra that
     * SmartCreataPresenter.gotoRecommendDetailActivity writes (0 and 1).
     */
    public static final int SCENE_TYPE_MAUNAL = 0;
    public static final int SCENE_TYPE_SMART = 1;
    private TuyaMallService mallService;

    public RecommandPresenter(Activity activity, IRecommandView view) {
        this.activity = activity;
        this.view = view;
        // The model gets this presenter's handler, so its results come back through handleMessage.
        recommandModel = new RecommandModel(activity, mHandler);

        //获取相关的内容——获取场景名、场景描述、背景图url、条件列表，动作列表等等信息
        sceneBean = (SmartSceneBean) this.activity.getIntent().getSerializableExtra("recommand_data");
        recommandType = activity.getIntent().getIntExtra("recommand_type", -1);
        // Fallback when the bean has no cover color. Both branches prepend '#', so a stored value
        // "FF8800" becomes "#FF8800".
        String errorColor = "#" + "63A993";
        String starColor;
        if (TextUtils.isEmpty(sceneBean.getCoverColor())) {
            starColor = errorColor;
        } else {
            starColor = "#" + sceneBean.getCoverColor();
        }

        view.initTopView(sceneBean.getName(), sceneBean.getRecommandDes()
                , sceneBean.getStar(), starColor, sceneBean.getBackground());
        view.initBottomView(sceneBean.getConditions(), sceneBean.getActions());

        // Registration lets onEvent(ScenePageCloseModel) finish this page; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);

        // openMallUrl checks this for null before using it.
        mallService = (TuyaMallService) MicroServiceManager.getInstance().findServiceByInterface(TuyaMallService.class.getName());
    }

    /**
     * Scenes with geofence conditions are refused with a tip dialog on devices without geofence
     * support. Otherwise the cached bean with the same id, if one exists, is marked enabled and
     * top and made the current edit bean. The editor then starts with the creation flag and the
     * background image. The two branches differ only in which editor's intent they build.
     */
    public void gotoEditSceneActivity() {
        if (SceneUtil.isContainGeoFencing(sceneBean.getConditions()) && !FeatureSupport.isGeoFencingAvailable()) {
            view.showTipDialog(activity.getString(R.string.scene_android_not_support), "");
            return;
        }
        if (recommandType == 1) {
            if (sceneBean == null) {
                return;
            }
            Intent intent = SmartEditActivity.getEditSmartActivityIntent(activity);
            // When no cached bean has this id, the editor starts without the current edit bean
            // being changed here.
            SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
            if (smartSceneBean != null) {
                smartSceneBean.setEnabled(true);
                smartSceneBean.setTop(true);
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
            }


            intent.putExtra("extra_isSmartCreate", true);
            intent.putExtra("imageUri", sceneBean.getBackground());
            ActivityNavigator.startActivity(activity, intent, 3, false);
        } else {
            if (sceneBean == null) {
                return;
            }
            Intent intent = ManualEditActivity.getEditManualActivityIntent(activity);
            SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneBean.getId());
            if (smartSceneBean != null) {
                smartSceneBean.setTop(true);
                smartSceneBean.setEnabled(true);
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
            }
            intent.putExtra("extra_isSmartCreate", true);
            intent.putExtra("imageUri", sceneBean.getBackground());
            ActivityNavigator.startActivity(activity, intent, 3, false);
        }


    }

    /**
     * Asks the scene manager to drop this recommendation for the current home.
     */
    public void unLikeRecommand() {
        // Errors are shown as a toast. The local delete, the page close and the broadcast happen only after
        // the server confirms the removal. Long.parseLong throws NumberFormatException if the
        // scene id is not numeric.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(), Long.parseLong(sceneBean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // The local scene is deleted under the same id that was sent to the server.
                new SceneActionBusiness().sceneDelete(activity, sceneBean.getId());//删除掉这个场景
                closeRecommand(sceneBean);
                SceneEventSender.sendDeleteRecommand();
            }
        });


    }

    /**
     * Closes by delegating to the view's back handling; the scene argument is not read.
     */
    private void closeRecommand(SmartSceneBean sceneBean) {

        view.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(ScenePageCloseModel sceneEvent) {
        // Any page-close event finishes this page whatever its type, while SmartCreataPresenter
        // only reacts to one type.
        activity.finish();
    }

    public void gotoBuyDevice(String url) {
        recommandModel.getProductUrl(url);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_GET_PRODUCT_URL_SUC:
                // On success the Result's object is the path that openMallUrl appends to the mall
                // host.
                openMallUrl((String) ((Result) msg.obj).getObj());
                break;
            case WHAT_GET_PRODUCT_URL_FAIL:
                Result result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.getError());
                break;
            default:
                break;
        }
        // Every message is still passed on to the base presenter after the local handling.
        return super.handleMessage(msg);
    }

    /**
     * Runs only when the mall service exists and reports mall support. Everything from the last
     * '/' of the user-center URL onward is cut and the path is appended, so "a/b/center" with "/p"
     * gives "a/b/p".
     */
    private void openMallUrl(String url) {
        if (mallService != null && mallService.isSupportMall()) {
            String hostUrl = mallService.getMallUserCenterUrl();
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/"));
            L.d("HOST--", hostUrl + url);
            String finalUrl = hostUrl + url;
            UrlRouter.execute(activity, finalUrl);
        }
    }
}
