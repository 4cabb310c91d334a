/*
 * Drives the screen that creates or edits one alarm timer held in an AlarmTimerWrapperBean. The
 * constructor restores each data point's selected index from the saved timer value, hands the data
 * point list and the 12/24-hour mode to the view, and picks a model by whether a device id was
 * given. Option screens are opened for result, and onActivityResult writes the returned repeat
 * days or data point index back into the wrapper. saveData serialises the time and each data
 * point's chosen range key into the timer and asks the model to add or edit it. The model answers
 * through handler messages, and a success sends a timer event and closes the activity.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.android.mist.util.StringUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.DpAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.DeviceEventSender;

public class AddAlarmPresenter extends BasePresenter {

    /**
     * Request codes for the two option screens; onActivityResult tells their results apart by
     * these values.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    public static final int CHOOSE_ON_OFF = 1002;
    protected String devId = "";
    protected IAlarmSettingModel alarmModel;
    protected Activity activity;
    protected StatService statService;
    /**
     * Timer being created or edited. Mode 0 means a new timer and mode 1 an existing one, and
     * saveData branches on the same values.
     */
    private AlarmTimerWrapperBean wrapperBean;
    private IAddAlarmView view;
    /**
     * Subscription to the notification-support check, kept so it can be released after the first
     * value or an error.
     */
    private Disposable disposable;

    public AddAlarmPresenter(Activity context, IAddAlarmView alarmView, AlarmTimerWrapperBean wrapperBean, String devId) {
        this.activity = context;
        this.view = alarmView;
        this.wrapperBean = wrapperBean;
        applySchema();
        view.update(this.wrapperBean.getAlarmDpBeanList());
        // devId has to be assigned before initAlarmModel, which chooses the model from it;
        // applySchema runs earlier because it takes the device id from the wrapper instead.
        this.devId = devId;
        initAlarmModel();
        updateTimeMode();
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * An empty or null devId gives AlarmSettingModel, otherwise DpAlarmSettingModel bound to that
     * device; both get mHandler, so their results reach handleMessage.
     */
    protected void initAlarmModel() {
        if (TextUtils.isEmpty(devId)) {
            alarmModel = new AlarmSettingModel(activity, mHandler);
        } else {
            alarmModel = new DpAlarmSettingModel(activity, mHandler, devId);
        }
    }

    public boolean getSwitchStatus() {
        return wrapperBean.getAlarmTimerBean().isIsAppPush();
    }

    public void setSwitchStatus(boolean isAppPush) {
        wrapperBean.getAlarmTimerBean().setIsAppPush(isAppPush);
    }

    public String getRemark() {
        String remark = wrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        return remark;
    }

    /**
     * A missing or virtual device answers false without asking the model; otherwise the model's
     * boolean is passed to the view, and an error also reports false.
     */
    public void getIsSupportNotification(String devId) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev == null) {
            view.onGetIsSupportNotifition(false);
            return;
        }
        if (dev.isVirtual()) {
            view.onGetIsSupportNotifition(false);
            return;
        }
        alarmModel.getIsSupportNotifition(devId).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                // The observer is raw, so the value is cast to Boolean here.
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean isSupport) {
                // The subscription is released on the first value, so the view gets a single
                // answer per call.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
                view.onGetIsSupportNotifition(isSupport);
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
                view.onGetIsSupportNotifition(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void showSetRemarkDialog(final AdaptiveItemView subtitleView) {
        FamilyDialogUtils.SaveListener listener = new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String result) {
                // An empty entry clears both the subtitle and the alias and is not tracked; a
                // non-empty one is stored and tracked as event 1.
                if (TextUtils.isEmpty(result)) {
                    subtitleView.setSubtitle("");
                    wrapperBean.getAlarmTimerBean().setAliasName("");
                } else {
                    subtitleView.setSubtitle(result);
                    wrapperBean.getAlarmTimerBean().setAliasName(result);
                    trackEvent(result, 1);
                }
                return true;
            }

            @Override
            public void onCancel() {
            }
        };
        // Pre-fills the dialog with the current alias, or an empty string when there is none.
        String text = TextUtils.isEmpty(wrapperBean.getAlarmTimerBean().getAliasName()) ? "" : wrapperBean.getAlarmTimerBean().getAliasName();
        FamilyDialogUtils.showInputDialog(activity, activity.getResources().getString(R.string.ty_share_edit_alias), "", "", text, listener);
    }

    private void updateTimeMode() {
        if (CommonUtil.isTimeMode12Hour(activity)) {
            view.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            view.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }


    /**
     * 根据定时中保存的 dp 值恢复每个 dp 的选中项
     */
    private void applySchema() {
        // A new timer has no saved value to restore, so the selections stay as they are.
        if (wrapperBean.getMode() == 0) { //创建模式不需要schema
            return;
        }
        // The device's schema is the default; for a group it is replaced by the schema of the
        // group's product.
        Map<String, SchemaBean> map = TuyaHomeSdk.getDataInstance().getSchema(wrapperBean.getDevId());
        if (wrapperBean.getGroupId() != 0) {
            String productId = TuyaHomeSdk.getDataInstance().getGroupBean(wrapperBean.getGroupId()).getProductId();
            // When the group has no product id, the product of its first member device is used; a
            // group with no devices leaves every selection unchanged.
            if (TextUtils.isEmpty(productId)) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(wrapperBean.getGroupId());
                if (groupBean.getDeviceBeans().size() == 0) {
                    return;
                }
                productId = groupBean.getDeviceBeans().get(0).getProductBean().getId();
            }
            ProductBean.SchemaInfo schemaInfo = TuyaHomeSdk.getDataInstance().getProductBean(productId).getSchemaInfo();
            if (schemaInfo == null) {
                return;
            }
            map = schemaInfo.getSchemaMap();
        }

        if (map == null) {
            return;
        }
        // The saved value is a JSON object keyed by data point id, e.g. {"1":true,"3":"low"}; each
        // entry is matched against the data point bean with the same id.
        Map<String, Object> valueMap = JSONObject.parseObject(wrapperBean.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
        });

        for (Map.Entry<String, Object> vo : valueMap.entrySet()) {
            String dpId = vo.getKey();
            SchemaBean schema = map.get(dpId);
            Object value = vo.getValue();

            for (AlarmDpBean dpBean : wrapperBean.getAlarmDpBeanList()) {
                if (dpBean.getDpId().equals(dpId)) {
                    List<Object> rangeKeys = dpBean.getRangeKeys();
                    List<String> rangeValues = dpBean.getRangeValues();
                    // Bool points select the index whose range key equals the saved boolean,
                    // skipping null keys; keys [true,false] with saved false select index 1.
                    if (StringUtils.equals(schema.getSchemaType(), "bool")) {
                        boolean v = (boolean) value;
                        for (int i = 0; i < rangeKeys.size(); i++) {
                            Boolean selectValue = (Boolean) rangeKeys.get(i);
                            if (selectValue == null) continue;
                            if (selectValue.booleanValue() == v) {
                                // The loop does not stop at a match, so if several keys match, the
                                // last one wins.
                                dpBean.setRealSelected(i);
                            }
                        }
                    } else if (StringUtils.equals(schema.getSchemaType(), "enum") || StringUtils.equals(schema.getSchemaType(), "string")) {
                        String v = (String) value;
                        for (int i = 0; i < rangeKeys.size(); i++) {
                            if (StringUtils.equals((String) rangeKeys.get(i), v)) {
                                dpBean.setRealSelected(i);
                            }
                        }
                    } else if (StringUtils.equals(schema.getSchemaType(), "value")) {
                        // Numeric points parse both sides as ints, so a range key "25" matches a
                        // saved 25. Schema types other than these three leave the selection
                        // untouched.
                        int v = Integer.parseInt(value.toString());
                        for (int i = 0; i < rangeKeys.size(); i++) {
                            if (rangeKeys.get(i) == null) continue;
                            if (Integer.parseInt(rangeKeys.get(i).toString()) == v) {
                                dpBean.setRealSelected(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the day chooser with the current repeat string; its answer returns under CHOOSE_DAY_OK
     * and is stored as the timer's loops.
     */
    public void gotoRepeateActivity(String choosedDay) {
        Intent intent = new Intent(activity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", choosedDay);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", view.getTitleSegmentColor());
        ActivityNavigator.startActivityForResult(activity, intent, CHOOSE_DAY_OK, 0, false);
    }

    /**
     * The title travels under the "extra_choose_day_mode" key, the data point's place in the list
     * and its chosen value go there and back. The result comes back under CHOOSE_ON_OFF.
     */
    public void gotoRepeatActivity(ArrayList<String> rangeValues, String title, int location) {
        Intent intent = new Intent(activity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", title);
        intent.putExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, location);
        // location must be a valid index into the data point list, or get throws before the screen
        // opens.
        intent.putExtra(AlarmOnOffPresenter.EXTRA_ON_OFF, wrapperBean.getAlarmDpBeanList().get(location).getRealSelected());
        intent.putExtra("mode", "mode_on_off");
        intent.putStringArrayListExtra("extra_range_value", rangeValues);
        intent.putExtra("extra_title_background_color", view.getTitleSegmentColor());
        ActivityNavigator.startActivityForResult(activity, intent, CHOOSE_ON_OFF, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 12 and 14 succeed and also track the save event, 16 and 17 succeed without
        // tracking, and 13 and 15 carry a Result whose error text is toasted; any other code goes
        // to the base class.
        switch (msg.what) {
            case 12:
                onAlarmAdded((AlarmTimerBean) msg.obj);
                trackEvent((AlarmTimerBean) msg.obj, 2);
                break;
            case 14:
                onAlarmAdded((AlarmTimerBean) msg.obj);
                trackEvent((AlarmTimerBean) msg.obj, 2);
                break;
            case 13:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 15:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
            case 16:
                onAlarmAdded((AlarmTimerBean) msg.obj);
                break;
            case 17:
                onAlarmAdded((AlarmTimerBean) msg.obj);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Event 1 records the alias text and event 2 the timer's app-push flag; nothing is sent when
     * the stat service was not found.
     */
    private void trackEvent(Object o, int eventID) {
        Map<String, Object> maps = new HashMap<>();
        String eventId = "";
        switch (eventID) {
            case 1:  // 修改定时备注
                if (o instanceof String) {
                    maps.put("alias", o + "");
                    eventId = "38252ce844725667a077854e92516c7b";
                }
                break;
            case 2:  // 保存定时
                if (o instanceof AlarmTimerBean) {
                    maps.put("isOn", ((AlarmTimerBean) o).isIsAppPush());
                    eventId = "7eb0eec9c6683e4937b5c9e010c2c0f0";
                }
                break;
        }
        if (statService != null) {
            statService.eventObjectMap(eventId, maps);
        }
    }

    /**
     * The model's outcome comes back later as a message to handleMessage, not as a return value.
     */
    protected void saveNewTimer(AlarmTimerWrapperBean alarmWrapper) {
        alarmModel.addTimer(alarmWrapper);
    }

    protected void updateTimer(AlarmTimerWrapperBean alarmWrapper) {
        alarmModel.editTimer(alarmWrapper);
    }

    /**
     * Announces the saved timer through DeviceEventSender, then closes this screen.
     */
    protected void onAlarmAdded(AlarmTimerBean timer) {
        L.d("AddAlarmPresenter", "notifyAlarmList");
        DeviceEventSender.addTimer(timer);
        activity.finish();
    }

    public void saveData() {
        // Hour and minute from the view are each passed through CommonUtil.formatTimer and joined
        // with a colon.
        String time = CommonUtil.formatTimer(view.getHour()) + ":" + CommonUtil.formatTimer(view.getMinute());
        wrapperBean.getAlarmTimerBean().setTime(time);

        Map<String, Object> mValueMap = new HashMap<>();
        // Each bean's selected index must lie within its range keys; keys [true,false] with index
        // 1 store false under that data point's id.
        for (AlarmDpBean dpBean : wrapperBean.getAlarmDpBeanList()) {
            List<Object> dpIdList = dpBean.getRangeKeys();
            mValueMap.put(dpBean.getDpId(), dpIdList.get(dpBean.getRealSelected()));
        }
        wrapperBean.getAlarmTimerBean().setValue(JSONObject.toJSONString(mValueMap));

        // Mode 0 adds and mode 1 edits; with any other mode the bean is updated but nothing is
        // sent to the model.
        if (wrapperBean.getMode() == 0) {
            saveNewTimer(wrapperBean);
        } else if (wrapperBean.getMode() == 1) {
            updateTimer(wrapperBean);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or otherwise non-OK results are ignored, leaving the wrapper unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == CHOOSE_DAY_OK) {
            String day = data.getStringExtra("extra_choose_day");
            wrapperBean.getAlarmTimerBean().setLoops(day);
            view.setRepeatShowTime(day);
        } else if (requestCode == CHOOSE_ON_OFF) {
            // Missing extras default to 0, i.e. the first option of the first data point.
            int onOff = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_OFF, 0);
            int location = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, 0);
            AlarmDpBean dpBean = wrapperBean.getAlarmDpBeanList().get(location);
            dpBean.setRealSelected(onOff);
            // The activity's single tv_dpName view gets the label of the chosen option, whichever
            // data point was changed.
            AdaptiveItemView view = activity.findViewById(R.id.tv_dpName);
            view.setSubtitle(dpBean.getRangeValues().get(onOff));
        }
    }

    /**
     * The model is released by casting it to BaseModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmModel != null) {
            ((BaseModel) alarmModel).onDestroy();
        }
    }
}
