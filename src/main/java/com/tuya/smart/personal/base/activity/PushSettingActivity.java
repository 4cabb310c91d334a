/*
 * One activity serves two push screens, chosen by a boolean intent extra. The main mode lists an
 * all-push switch followed by NodisturbSwitchModel's rows. The "more" mode shows only
 * NoDisturbMoreSettingModel's rows. The model of the current mode reports through a SafeHandler
 * into handleMessage, which rebuilds the rows. Switch changes are routed to the model by the row's
 * tag, and taps open the do-not-disturb list or this same screen in "more" mode.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbListActivity;
import com.tuya.smart.personal.base.model.nodisturb.NoDisturbMoreSettingModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbSwitchModel;
import com.tuya.smart.personal.base.utils.PushStatusUtils;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Push notifications: all pushes, then alarms (with do-not-disturb), family and notices, and
 * "more" (the other pushes, the "more" extra).
 */
public class PushSettingActivity extends BaseMenuActivity implements Handler.Callback {
    /**
     * Intent key read in onCreate; onRowClick sets it to true when it reopens this activity.
     */
    private static final String EXTRA_MORE = "more";
    /**
     * onCreate creates exactly one of these two models, chosen by the extra, and the other stays
     * null; refresh and onDestroy pick whichever one is set.
     */
    private NodisturbSwitchModel switchModel;
    private NoDisturbMoreSettingModel moreModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is given to the model and calls back into handleMessage on this activity.
        SafeHandler handler = new SafeHandler(this, this);
        if (getIntent().getBooleanExtra(EXTRA_MORE, false)) {
            setTitle(R.string.ty_message_more);
            moreModel = new NoDisturbMoreSettingModel(this, handler);
        } else {
            setTitle(R.string.set_news);
            switchModel = new NodisturbSwitchModel(this, handler);
        }
        refresh();
    }

    private void refresh() {
        if (moreModel != null) {
            showRows(moreModel.getNoDisturbMoreSettingList());
            return;
        }
        List<MenuBean> rows = new ArrayList<>();
        MenuBean all = new MenuBean();
        all.setTitle(getString(R.string.personal_push_all));
        all.setTag("TAG_PUSH");
        // Switch mode 1 shows the row on and 2 shows it off: a local status of 1 turns it on, and
        // any other value turns it off.
        all.setSwitchMode(PushStatusUtils.getLocalPushStatus() == 1 ? 1 : 2);
        rows.add(all);
        rows.addAll(switchModel.getNodisturbSwitchList());
        showRows(rows);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message whose what is -100 carries a Result whose error is shown. Whatever the
        // message, the rows are then rebuilt from the model's current lists.
        if (msg.what == -100) {
            ToastUtil.showToast(this, ((Result) msg.obj).getError());
        }
        refresh();
        return true;
    }

    @Override
    protected void onRowSwitch(MenuBean bean, boolean checked) {
        String tag = bean.getTag();
        if ("TAG_PUSH".equals(tag)) {
            switchModel.switchPushStatus(checked);
        } else if ("TAG_ALARM".equals(tag)) {
            switchModel.switchPushStatusByType(PushType.PUSH_ALARM, checked);
        } else if ("TAG_FAMILY".equals(tag)) {
            switchModel.switchPushStatusByType(PushType.PUSH_FAMILY, checked);
        } else if ("TAG_NOTIFY".equals(tag)) {
            switchModel.switchPushStatusByType(PushType.PUSH_NOTIFY, checked);
        } else if ("TAG_OTHER".equals(tag)) {
            // The other-pushes switch goes to the more model, so this branch serves the "more"
            // mode, where switchModel is null.
            moreModel.switchPushStatusByType(PushType.PUSH_MARKETING, checked);
        }
    }

    @Override
    protected void onRowClick(MenuBean bean) {
        if ("TAG_ALARM_DND".equals(bean.getTag())) {
            startActivity(new Intent(this, NoDisturbListActivity.class));
        } else if ("TAG_MORE".equals(bean.getTag())) {
            startActivity(new Intent(this, PushSettingActivity.class).putExtra(EXTRA_MORE, true));
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys whichever model onCreate built; the cast lets a single call serve both model
        // types.
        super.onDestroy();
        ((BaseModel) (switchModel != null ? switchModel : moreModel)).onDestroy();
    }
}
