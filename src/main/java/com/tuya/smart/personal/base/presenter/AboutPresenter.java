/*
 * Drives the About screen: the model builds the menu, the presenter hands it to the view, and each
 * tapped entry is routed by its target string. Router-style targets and web or file URLs go to
 * UrlRouter with the item title. A few keyword targets start a version check, a store rating, a
 * log-upload dialog or a tap counter. A version check shows a cancellable progress dialog and asks
 * ApkUpdateModel, which answers through onResult. onDestroy tears down both models and the dialog,
 * and handler message 153 resets the tap counter.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.personal.base.model.AboutModel;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import com.tuya.smart.R;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {
    private final Context context;
    private IAboutModel model;
    private IAboutView view;
    private List<MenuBean> menuBeans;
    private Dialog progressDialog;
    private ApkUpdateModel updateModel;
    /**
     * Counts quick taps on the "version" item; it drops back to 0 when message 153 fires one
     * second after the last tap, or as soon as it passes 3.
     */
    private int handlerNum = 0;

    public AboutPresenter(Context context, IAboutView view) {
        this.context = context;
        this.view = view;
        // The model is given this presenter's handler, so its replies come back through
        // handleMessage.
        model = new AboutModel(context, mHandler);
        updateModel = new ApkUpdateModel(context);
    }

    /**
     * Only swaps the stored list; the view is not refreshed here.
     */
    public void setMenuBeanVLists(ArrayList<MenuBean> menuBeans) {
        this.menuBeans = menuBeans;
    }

    public void getAboutMenuList(boolean supportUpload, boolean supportRate, boolean supportAgreement) {
        // Each call rebuilds the list from the model, replacing whatever setMenuBeanVLists stored
        // earlier.
        menuBeans = model.getAboutMenuList(supportUpload, supportRate, supportAgreement);
        view.updateViewWithAdapter(menuBeans);
    }

    public void onMenuItemClick(MenuBean menuBean) {
        IMenuBean data = menuBean.getData();
        // Dividers never route, and items without data or a target are ignored as well, so tapping
        // them does nothing.
        if (menuBean.isDivider()) return;
        if (data != null && data.getTarget() != null) {
            handleMenuTarget(data, menuBean);
        }
    }

    /**
     * Returns true when the target was handled and false for an unknown keyword, and
     * onMenuItemClick ignores the result. Prefix checks are case-sensitive. Keyword checks
     * lowercase both sides, except "rate": "CheckVersion" matches, but "Rate" does not.
     */
    private boolean handleMenuTarget(IMenuBean data, MenuBean menuBean) {
        String target = data.getTarget();
        L.d("AboutPresenter", "target " + target);
        if (target.startsWith("tuyaSmart")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            UrlRouter.execute(context, target, bundle);
            return true;
        } else if (target.startsWith("http://") || target.startsWith("https://") || target.startsWith("file://")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            // Web and file targets also forward the item's token setting under the "needTaken"
            // key.
            bundle.putString("needTaken", menuBean.getData().getNeedToken());
            UrlRouter.execute(context, target, bundle);
            return true;
        } else {
            if (TextUtils.equals(data.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
                checkAppVersion();
                return true;
            } else if (TextUtils.equals(target, "rate")) {
                // When goToMarket reports failure, a thank-you toast is shown instead, so the tap
                // always gives feedback.
                if (!TyCommonUtil.goToMarket(context)) {
                    ToastUtil.shortToast(context, R.string.ty_thanks);
                }
                return true;
            } else if (TextUtils.equals(target.toLowerCase(), "upload_log".toLowerCase())) {
                openLogUpload();
                return true;
            } else if (TextUtils.equals(data.getTarget().toLowerCase(), "version".toLowerCase())) {
                // Each tap cancels the pending reset and schedules a new one a second later.
                // Example: four taps each less than a second apart push the count to 4, which is
                // over 3, so it resets to 0 and no reset is scheduled.
                handlerNum++;
                mHandler.removeMessages(153);
                if (handlerNum > 3) {
                    handlerNum = 0;
                } else {
                    mHandler.sendEmptyMessageDelayed(153, 1000);
                }
                return true;
            }
            return false;
        }
    }

    private void openLogUpload() {
        // Log upload goes ahead only when SchemeService is registered and a module class is mapped
        // to "upload_log_action"; otherwise the tap does nothing.
        SchemeService schemeService = (SchemeService) MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
        if (schemeService == null) {
            return;
        }
        String clazz = schemeService.getModuleClassByTarget("upload_log_action");
        if (clazz == null) return;
        UrlBuilder urlBuilder = new UrlBuilder(context, "upload_log_action");
        Bundle bundle = new Bundle();
        bundle.putString("action", "showLogUploadDialog");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    private void checkAppVersion() {
        EventTracker.trackEvent(context, "about_new_version");
        // Cancelling this dialog destroys updateModel so the check stops. A finished check arrives
        // in onResult because this class is the UpdateCallback passed to checkUpdate.
        progressDialog = ProgressUtil.getSimpleProgressDialog(context, context.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateModel.onDestroy();
            }
        });
        progressDialog.show();
        updateModel.checkUpdate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // updateModel is also torn down here, so a running check stops with the screen.
        model.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        updateModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 153 is the delayed reset posted by the version-tap branch; it is consumed here, and
        // every other message goes to the base class.
        if (msg.what == 153) {
            handlerNum = 0;
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onResult(UpdateDOWrapper wrapper) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss(), unlike cancel(), skips the cancel listener, so updateModel stays usable
            // for the next check.
            progressDialog.dismiss();
        }
        // DOWNLOADED offers to install, DOWNLOADING and NONEWVERSION only show a toast, and
        // UNDOWNLOADING asks the user whether to download.
        switch (wrapper.status) {
            case DOWNLOADED: {
                UpdateUtil.showInstallDialog(context, wrapper.updateDO, null);
                break;
            }
            case DOWNLOADING: {
                ToastUtil.showToast(context, context.getString(R.string.update_downloading, wrapper.updateDO.version));
                break;
            }
            case UNDOWNLOADING: {
                //弹框提示用户下载
                UpdateUtil.showDonwloadDialog(context, wrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    //取消
                    @Override
                    public void onCancel() {
                        // When the user declines the download, the view is asked to refresh its
                        // menu list.
                        view.updateMenuList();
                    }

                    //确定
                    @Override
                    public void onSubmit(UpdateBean updateDO) {
                        // Confirming only shows the downloading toast, using the version taken
                        // from the bean handed to the listener.
                        ToastUtil.showToast(context, context.getString(R.string.update_downloading, updateDO.getVersion()));
                    }
                });
                break;
            }
            case NONEWVERSION: {
                ToastUtil.showToast(context, context.getString(R.string.update_no_new_version));
                break;
            }
        }
    }
}
