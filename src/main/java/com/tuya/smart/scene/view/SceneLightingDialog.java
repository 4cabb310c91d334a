/*
 * Shows a lighting content manager inside a CustomDialog that fills the screen. Builder sets the
 * starting percent (80 by default) and the manager. show() passes the percent to either known
 * manager type before the dialog appears. It then shows the dialog and only after that starts the
 * manager's entry animation. It returns null instead of a dialog when the host activity is
 * finishing.
 */
package com.tuya.smart.scene.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.util.Utils;

public class SceneLightingDialog {
    protected boolean canceledOnTouchOutside = false;
    protected boolean cancelable = false;
    protected IContentManager contentManager;
    protected int percent=80;

    /**
     * The cast needs the view's LayoutParams to be MarginLayoutParams, which holds once
     * setContentView has attached it. Width and height are set to the full screen display size.
     */
    private void fitViewToScreen(View viewById) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
        marginLayoutParams.width = Utils.getScreenDispalyWidth(viewById.getContext());
        marginLayoutParams.height = Utils.getScreenDispalyHeight(viewById.getContext());
        viewById.setLayoutParams(marginLayoutParams);
    }

    public CustomDialog show(Context context) {

        // A finishing activity cannot host a dialog, so callers must handle a null result.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        CustomDialog customDialog = new CustomDialog(context, R.style.FamilyDialog);
        if (contentManager != null) {
            View contentView = contentManager.getContentView(customDialog);
           // The percent is applied before showing, so the first frame already has the right icons
           // and label; any other IContentManager type gets no percent.
           if(contentManager instanceof SceneLightingManager){
               ((SceneLightingManager)contentManager).updataPercent(percent);
           }else if(contentManager instanceof SceneCustomerLightingManager){
               ((SceneCustomerLightingManager)contentManager).updataPercent(percent);
           }
            customDialog.setContentView(contentView);
            fitViewToScreen(contentView);
        }
        customDialog.getWindow().setGravity(Gravity.CENTER);
        customDialog.getWindow().setWindowAnimations(R.style.dialogAlphaAnimation);
        customDialog.setIsCenter(true);
        customDialog.show();
        // The entry animation starts only after show(), so it runs on views that are already
        // visible.
        if(contentManager instanceof SceneLightingManager){
            ((SceneLightingManager)contentManager).showView();
        }else if(contentManager instanceof SceneCustomerLightingManager){
            ((SceneCustomerLightingManager)contentManager).showView();
        }
        // Both flags default to false and the Builder sets neither, so by default the dialog
        // ignores back presses and outside taps.
        customDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        customDialog.setCancelable(cancelable);
        return customDialog;
    }

    /**
     * The Builder wraps a single dialog instance that each setter changes, and build() returns
     * that same object, so reusing one Builder shares its state.
     */
    public static class Builder {
        private SceneLightingDialog sceneLightingDialog;

        public static Builder create() {
            SceneLightingDialog dialog = new SceneLightingDialog();
            Builder builder = new Builder();
            builder.setDialog(dialog);
            return builder;
        }

        private void setDialog(SceneLightingDialog dialog) {
            sceneLightingDialog = dialog;
        }

        public Builder PercentBuild(int percent) {
            sceneLightingDialog.percent = percent;
            return this;
        }

        public Builder ContentBuild(IContentManager manager) {
            sceneLightingDialog.contentManager = manager;
            return this;
        }

        public SceneLightingDialog build() {
            return sceneLightingDialog;
        }
    }
}
