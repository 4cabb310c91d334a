package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * The dialog FamilyDialog shows. It keeps its content manager so that live data (device reports)
 * can be passed to the page it belongs to.
 */
public class CustomDialog extends Dialog {
    private IContentManager contentManager;
    private boolean isCenter = true;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentViewPagerManager(IContentManager contentManager) {
        this.contentManager = contentManager;
    }

    public IContentManager getContentManager() {
        return contentManager;
    }

    public void setIsCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }

    public boolean isCenter() {
        return isCenter;
    }

    /**
     * Sets the page at index to data; a single-page content takes it directly.
     */
    public void setData(int index, Object data, IDpParseBean bean) {
        if (contentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) contentManager).setData(index, data, bean);
        } else if (contentManager != null) {
            contentManager.setData(data, bean);
        }
    }

    /**
     * Restarts the countdown of the page at index with time seconds (0 or less stops it).
     */
    public void setCountDownTimer(int index, int time) {
        IContentManager page = contentManager instanceof ContentViewpagerManager
                ? ((ContentViewpagerManager) contentManager).getPageManager(index) : contentManager;
        if (page instanceof ContentNumberPickerManager) {
            ((ContentNumberPickerManager) page).resetCountDown(time);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (contentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) contentManager).onDismiss();
        }
    }
}
