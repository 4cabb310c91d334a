/*
 * Shows an on/off row whose icon and label follow switchOn. A click flips the state only when the
 * listener is a ConfirmReturnListener. It then updates the bean, records whether the state now
 * differs from the initial one, reports onChange and redraws.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentSwitchManager extends IContentManager {

    /**
     * Starts from the bean's chosen status. getData and updateView read this field, not the bean.
     */
    private boolean switchOn;
    private ImageView switchIcon;
    private TextView statusText;

    private LinearLayout switchLayout;

    private IDialogListener listener;
    private ContentTypeSwitchBean switchBean;

    public ContentSwitchManager(Context context, ContentTypeSwitchBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_switch, null);
        this.switchBean = bean;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        switchLayout = (LinearLayout) contentView.findViewById(R.id.ll_switch);
        switchIcon = (ImageView) contentView.findViewById(R.id.iv_switch);
        statusText = (TextView) contentView.findViewById(R.id.tv_status);
        switchOn = switchBean.isChooseStatus();
        updateView();
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Without a ConfirmReturnListener, a click is only tracked and the switch does not
                // change.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    switchOn = !switchOn;
                    switchBean.setChooseStatus(switchOn);
                    // If the initial value is true, one click stores false in currentObject, and a
                    // second click clears it to null.
                    if (switchBean.getFirst() != (boolean)getData()) {
                        switchBean.setCurrentObject(getData());
                    } else {
                        switchBean.setCurrentObject(null);
                    }
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(switchBean.getPosition()
                            , getData());
                    updateView();
                }
            }
        });
    }

    @Override
    public Object getData() {
        return switchOn;
    }

    @Override
    public void setData(Object data, IDpParseBean parseBean) {
        if (data != null && data instanceof Boolean) {
            setSwitchStatus((Boolean) data);
        }
    }

    /**
     * Changes only the view and the field. It neither updates the bean's chooseStatus nor notifies
     * the listener.
     */
    public void setSwitchStatus(boolean switchStatus) {
        this.switchOn = switchStatus;
        updateView();
    }

    private void updateView() {
        if (switchOn) {
            switchIcon.setImageResource(R.drawable.uispecs_switch_open);
        } else {
            switchIcon.setImageResource(R.drawable.uispecs_switch_close);
        }
        // The label is looked up in the bean's status map using the boxed switch state as the key.
        statusText.setText((CharSequence) switchBean.getSwitchStatus().get(switchOn));
    }
}
