/*
 * Drives the screen where a scene's notification actions are picked: app push, phone call or SMS.
 * The constructor reads the scene id from the intent and the scene being edited from shared state,
 * to learn which of phone and SMS are already chosen and any expired-package tips. getOperatorList
 * asks the model for the voice and SMS remaining counts and the third-party service info.
 * handleMessage reacts to the result codes, caching counts and URLs and handing lists and data to
 * the view. saveOperators turns the chosen entries into scene tasks, writes them to the shared
 * scene manager and closes the activity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.PushOperatorModel;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {
    /**
     * Codes for messages on the handler given to the model; handleMessage switches on them, and
     * codes without a case, such as the count failures, go only to the superclass.
     */
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_FAIL = 5010;
    public static final int WHAT_OPERATOR_SMS_TIMER_COUNT_SUC = 5009;
    public static final int WHAT_SMS_THIRD_PART_URL = 5008;
    public static final int WHAT_CALL_THIRD_PART_URL = 5005;
    public static final int WHAT_THIRD_PART_INFO = 5004;
    public static final int WHAT_OPERATOR_TIMER_COUNT_FAIL = 5003;
    public static final int WHAT_OPERATOR_TIMER_COUNT_SUC = 5002;
    public static final int GET_PUSH_OPERATOR_SUC = 5001;

    public static final int WHAT_VOICE_USER_FAIL = 5007;
    public static final int WHAT_VOICE_USER_SUC = 5006;

    public static final int WHAT_SMS_USER_SUC = 5011;
    public static final int WHAT_SMS_USER_FAIL = 5012;

    private PushOperatorModel model;

    private IPushOperatorView view;

    private Activity activity;

    /**
     * Third-party URLs for phone and SMS, returned by getUrl and getSmsUrl; they stay empty until
     * a message carrying a non-null, non-empty URL arrives.
     */
    private String phoneUrl = "";
    private String smsUrl = "";

    /**
     * Set only in initSceneState, true when the edited scene already has a task with executor
     * mobileVoiceSend (chooseSms likewise for smsSend); nothing resets it later.
     */
    private boolean choosePhone;

    private boolean chooseSms;

    /**
     * Latest voice remaining-times count; null until WHAT_OPERATOR_TIMER_COUNT_SUC arrives, and
     * read by both the choose-list expired check and phoneNotice.
     */
    private MobileTimesCountBean mobileTimesCount;

    /**
     * Expired-package text copied from an existing task's display map; while it is empty, no
     * expired subtitle is shown and no expired display is written.
     */
    private String voicePackageExpiredTip = "";

    private MobileTimesCountBean smsTimesCount;

    private String smsPackageExpiredTip = "";

    /**
     * Taken from the intent extra extra_scene_id; when it is missing or empty, the voice and SMS
     * user queries are skipped.
     */
    private String sceneId;



    public PushOperatorPresenter(Context context, IPushOperatorView view){
        // The context must be an Activity, or this cast fails; the activity supplies the intent
        // and strings and is finished after a save.
        activity = (Activity) context;
        this.view = view;
        // Passing the handler lets the model report back through handleMessage with the codes
        // above.
        model = new PushOperatorModel(context, mHandler);

        // Must run after activity is set, because it reads the intent.
        initSceneState() ;

    }

    private void initSceneState() {
        // 如果增加新的推送方式，相关监测放在这里
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        // When no scene is under edit, both choose flags stay false and both tips stay empty.
        SmartSceneBean  curSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (curSmartSceneBean != null) {
            List<SceneTask> taskList = curSmartSceneBean.getActions();
            if (taskList != null && !taskList.isEmpty()) {
                for (SceneTask sceneTask : taskList) {
                    if (TextUtils.equals(sceneTask.getActionExecutor(), "mobileVoiceSend")) {
                        choosePhone = true;
                    }
                    if (TextUtils.equals(sceneTask.getActionExecutor(), "smsSend")) {
                        chooseSms = true;
                    }

                    // Only the first string of each list is kept; e.g. a mobileVoiceSend task
                    // whose display map holds voice_package_has_expired -> [tip] sets
                    // voicePackageExpiredTip to tip, and a later matching task overwrites it.
                    if (sceneTask.getActionDisplayNew() != null  && !sceneTask.getActionDisplayNew().isEmpty()) {
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "mobileVoiceSend")) {
                            List<String> voicePackageExpiredTipList = (List<String>) sceneTask.getActionDisplayNew().get("voice_package_has_expired");
                            if (voicePackageExpiredTipList != null) {
                                voicePackageExpiredTip = voicePackageExpiredTipList.get(0);
                            }
                        }

                        if (TextUtils.equals(sceneTask.getActionExecutor(), "smsSend")) {
                            List<String> smsPackageExpiredTipList = (List<String>) sceneTask.getActionDisplayNew().get("package_has_expired");
                            if (smsPackageExpiredTipList != null) {
                                smsPackageExpiredTip = smsPackageExpiredTipList.get(0);
                            }
                        }
                    }

                }
            }
        }
    }


    public boolean isChoosePhone() {
        return choosePhone;
    }


    public boolean isChooseSms() {
        return chooseSms;
    }

    /**
     * 获取推送列表 包括三个： push （app 推送，一直展示） phone（电话通知,三方需要） message（短信通知，三方需要）
     */
    public void getOperatorList() {
        getMobileTimesCount();
        getNoteTimesCount();
        model.getPhoneBuyServiceInfo();
    }

    public void getMobileTimesCount() {
        model.getMobileTimesCount();
    }


    public void getNoteTimesCount() {
        model.getSmsTimesCount();


    }

    public void getVoiceUser() {

        // No request is made when the intent carried no scene id.
        if (!TextUtils.isEmpty(sceneId)) {
            model.getVoiceUser(sceneId);
        }

    }


    public void getSmsUser() {
        if (!TextUtils.isEmpty(sceneId)) {
            model.getSmsUser(sceneId);
        }
    }


    private OperateBean createOperateBean(String isChooseString , String key, int title ,int icon) {
        // The initial selection comes from the boolean intent extra named by isChooseString,
        // defaulting to false when absent.
        boolean choose = activity.getIntent().getBooleanExtra(isChooseString, false);
        OperateBean pushOperatorBean = new OperateBean();
        pushOperatorBean.setKey(key);
        pushOperatorBean.setTitle(activity.getString(title));
        pushOperatorBean.setChoose(choose);
        pushOperatorBean.setIconRes(icon);

        return pushOperatorBean;
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GET_PUSH_OPERATOR_SUC://获取推送方式成功
                Result  result = (Result) msg.obj;
                // Here the result object is already the finished list of entries and goes to the
                // view unchanged.
                List<OperateBean> pushOperatorBeanList = (List<OperateBean>) result.getObj();
                view.showChooseList (pushOperatorBeanList);
                break;
            case WHAT_THIRD_PART_INFO:
                Result operatorBeanResult = (Result) msg.obj;
                ThirdPartInfoBean thirdPartInfoBean = (ThirdPartInfoBean)operatorBeanResult.getObj();
                // Push is always offered first; phone and SMS entries are added only when the
                // third-party info reports that service.
                List<OperateBean> chooseList = new ArrayList<>();
                chooseList.add(createOperateBean("isChoosePush", "push", R.string.scene_push_message_phone, R.drawable.scene_action_message));
                if (thirdPartInfoBean.isHasPhoneService()) {
                    OperateBean phoneBean = createOperateBean("isChoosePhone", "phone", R.string.scene_phone_notice, R.drawable.scene_action_phone);
                    chooseList.add(phoneBean);
                    // The entry is marked errored only when a tip exists and the count is missing
                    // or exhausted. E.g. a non-empty tip with remaining 0 gives subtitle = tip and
                    // serviceError = true; remaining 5 leaves the entry plain. A count that is
                    // still null is treated like zero here.
                    if (!TextUtils.isEmpty(voicePackageExpiredTip) && (mobileTimesCount == null || mobileTimesCount.getRemainingTimes() <= 0)) {
                        phoneBean.setSubTitle(voicePackageExpiredTip);
                        phoneBean.setServiceError(true);
                    }
                }
                if (thirdPartInfoBean.isHasNoteService()) {
                    OperateBean noteBean = createOperateBean("isChooseSms", "sms", R.string.scene_note_notice, R.drawable.scene_action_sms);
                    chooseList.add(noteBean);
                    // Same rule as the phone entry, using the SMS tip and SMS count.
                    if (!TextUtils.isEmpty(smsPackageExpiredTip) && (smsTimesCount == null || smsTimesCount.getRemainingTimes() <= 0)) {
                        noteBean.setSubTitle(smsPackageExpiredTip);
                        noteBean.setServiceError(true);
                    }
                }

                view.showChooseList (chooseList);
                break;
            case WHAT_CALL_THIRD_PART_URL:
                // Concatenating with "" turns a null object into the text null, which the check
                // below rejects; a null or empty URL therefore keeps the previous value.
                String url = "" + ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "null")) {
                    phoneUrl = url;
                }
                break;
            case WHAT_OPERATOR_TIMER_COUNT_SUC:
                // Cached as well as shown, because the choose list and phoneNotice both test it.
                mobileTimesCount = (MobileTimesCountBean) ((Result) msg.obj).getObj();
                view.showTimesCountData(mobileTimesCount);
                break;

            case WHAT_VOICE_USER_SUC:
                Result voiceResult = (Result) msg.obj;
                VoiceUserBean voiceUserBean = (VoiceUserBean) voiceResult.obj;
                view.showVoiceUser(voiceUserBean);

                break;
            case WHAT_VOICE_USER_FAIL:
                Result fail = (Result) msg.obj;
                break;
            case WHAT_SMS_THIRD_PART_URL:
                String smsThirdPart = "" + ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(smsThirdPart) && !TextUtils.equals(smsThirdPart, "null")) {
                    smsUrl = smsThirdPart;
                }
                break;
            case WHAT_OPERATOR_SMS_TIMER_COUNT_SUC:
                smsTimesCount = (MobileTimesCountBean) ((Result) msg.obj).getObj();
                view.showSmsTimesCountData(smsTimesCount);
                break;

            case WHAT_SMS_USER_SUC:
                Result smsUserRes = (Result) msg.obj;
                UserBean user = (UserBean) smsUserRes.obj;
                view.showSmsUser(user);
                break;
        }
        // Every message, whether handled above or not, is also passed to the superclass.
        return super.handleMessage(msg);
    }


    public String getUrl() {
        return phoneUrl;
    }

    public String getSmsUrl() {
        return smsUrl;
    }




    /**
     * The three task builders share the same base task and differ in label, executor and expired
     * display; the executor string is what initSceneState matches when the scene is edited again.
     */
    public SceneTask pushMessage() {
        HashMap<String, Object> action = new HashMap<>();
        action.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", action);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        sceneTask.setEntityName(activity.getString(R.string.scene_push_message_phone));
        sceneTask.setActionExecutor("appPushTrigger");
        return sceneTask;
    }

    public SceneTask phoneNotice() {
        HashMap<String, Object> action = new HashMap<>();
        action.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", action);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        // Writes the tip under voice_package_has_expired, the key initSceneState reads back, only
        // when the count is known and at most zero. Unlike the choose list, a null count writes
        // nothing. E.g. remaining 0 with a tip stores {voice_package_has_expired: [tip]}.
        if (!TextUtils.isEmpty(voicePackageExpiredTip)) {
            if (mobileTimesCount != null && mobileTimesCount.getRemainingTimes() <= 0) {
                List<String> phoneContent = new ArrayList<>();
                phoneContent.add(voicePackageExpiredTip);
                Map<String, List<String>> actionDispaly = new HashMap<>();
                actionDispaly.put("voice_package_has_expired", phoneContent);
                sceneTask.setActionDisplayNew(actionDispaly);
            }
        }
        sceneTask.setEntityName(activity.getString(R.string.scene_phone_notice));
        sceneTask.setActionExecutor("mobileVoiceSend");
        return sceneTask;
    }

    public SceneTask noteNotice() {
        HashMap<String, Object> action = new HashMap<>();
        action.put("-1", "-1");
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask("", action);
        sceneTask.setExecutorProperty(null);
        sceneTask.setEntityId("");
        // Same rule as phoneNotice, using the SMS tip and count and the key package_has_expired.
        if (!TextUtils.isEmpty(smsPackageExpiredTip)) {
            if (smsTimesCount != null && smsTimesCount.getRemainingTimes() <= 0) {
                List<String> phoneContent = new ArrayList<>();
                phoneContent.add(smsPackageExpiredTip);


                Map<String, List<String>> actionDispaly = new HashMap<>();
                actionDispaly.put("package_has_expired", phoneContent);
                sceneTask.setActionDisplayNew(actionDispaly);
            }
        }
        sceneTask.setEntityName(activity.getString(R.string.scene_note_notice));
        sceneTask.setActionExecutor("smsSend");
        return sceneTask;
    }


    @Override
    public void onEvent(PhoneBuyResultModel buyResultEvent) {
        // After a successful purchase both counts are requested again; their handlers refresh the
        // cached counts and the view, while the choose list is rebuilt only by a later third-party
        // info message.
        if (buyResultEvent.isSuc()) {
            model.getMobileTimesCount();
            model.getSmsTimesCount();
        }

    }


    public void saveOperators(List<OperateBean> operateBeanList) {
        List<SceneTask> actionList = new ArrayList<>();

        // Each chosen entry becomes one task: key phone gives phoneNotice, sms gives noteNotice,
        // and any other chosen key, such as push, gives pushMessage; unchosen entries are dropped.
        for (OperateBean operateBean : operateBeanList) {
            if (operateBean.isChoose()) {
                if (TextUtils.equals("phone", (String) operateBean.getKey())) {
                    actionList.add(phoneNotice());
                    continue;
                }
                if (TextUtils.equals("sms", (String) operateBean.getKey())) {
                    actionList.add(noteNotice());
                    continue;
                }

                actionList.add(pushMessage());
            }
        }
        // With nothing chosen the method returns early: the scene is not updated, no events are
        // sent and the activity stays open.
        if (actionList.isEmpty()) {
            return;
        }
        // The chosen tasks go to the shared scene manager under this scene id, then the scene-task
        // and close events are sent before this activity is finished.
        SceneDataModelManager.getInstance().multiTaskUpdate(sceneId, actionList, 1);
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();

        ActivityNavigator.finishActivity(activity);
    }
}
