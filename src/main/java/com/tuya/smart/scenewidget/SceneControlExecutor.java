/*
 * Runs widget commands on a background thread and pushes the results back to the widget as
 * broadcasts. A widget intent reaches onStartIntent, is queued on a HandlerThread, and
 * handleStartCommand reads its operate extra to pick a presenter call, a scene click or an app
 * launch. The presenter calls back through the SceneContract.View methods. Each of those stores
 * state in SceneDataManager and then broadcasts an update type to SceneControlWidgetProvider,
 * which reads that state back.
 */
package com.tuya.smart.scenewidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;
import com.tuya.smart.scenewidget.iview.SceneContract;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.utils.Constant;

import java.util.List;

/**
 * 单例模式，维护一个presenter
 */

public class SceneControlExecutor implements SceneContract.View {
    private Context mContext;
    private SceneContract.Presenter mPresenter;
    private volatile IntentHandler mIntentHandler;
    private static volatile SceneControlExecutor sInstance = null;

    public SceneControlExecutor(Context context) {
        mContext = context;
        initComponents();
    }

    /**
     * Double-checked lock on the volatile field, so at most one instance is built. The context
     * passed on the first call is the one kept; contexts passed later are ignored.
     */
    public static SceneControlExecutor newInstance(Context context) {
        if (sInstance == null) {
            synchronized (SceneControlExecutor.class) {
                if (sInstance == null) {
                    sInstance = new SceneControlExecutor(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void setPresenter(SceneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Runs on the HandlerThread, one intent at a time. A null intent or an empty widget list does
     * nothing beyond logging. An operate value that matches none of the four constants is ignored.
     */
    private void handleStartCommand(@Nullable Intent intent) {
        List<Integer> widgetIds = SceneWidgetHelper.getWidgetIdList();
        L.i("SceneControlExecutor", "onStartCommand: intent = " + intent + ", size = " + widgetIds);
        if (intent != null && widgetIds != null && widgetIds.size() != 0) {
            String operate = intent.getStringExtra(Constant.WIDGET_OPERATE_KEY);
            if (TextUtils.equals(operate, Constant.WIDGET_OPERATE_UPDATE)) {
                mPresenter.requestSceneList();
            } else if (TextUtils.equals(operate, Constant.WIDGET_OPERATE_CLICK)) {
                handleOperateClick(intent);
            } else if (TextUtils.equals(operate, Constant.WIDGET_OPERATE_EVENT)) {
                mPresenter.onAccountChanged();
            } else if (TextUtils.equals(operate, Constant.WIDGET_OPERATE_START_APP)) {
                startAppFromWidget(mContext);
            }
        } else {
            L.i("SceneControlExecutor", "onStartCommand: stopSelf()");
        }
    }

    /**
     * The launch is posted to the main looper because this is reached from the background thread.
     */
    private void startAppFromWidget(final Context ctx) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The URI is only the router scheme in lower case plus "://", and setPackage keeps
                // the VIEW intent inside this app.
                Intent appStartIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(UrlRouter.getScheme().toLowerCase() + "://"));
                // NEW_TASK is required because the context may not be an Activity.
                appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appStartIntent.setPackage(ctx.getApplicationInfo().packageName);
                ctx.startActivity(appStartIntent);
            }
        };
        handler.post(runnable);
    }

    /**
     * Only queues the intent; handleMessage reads msg.obj alone, so arg1 has no effect. A null
     * intent is queued too and dropped later in handleStartCommand.
     */
    public void onStartIntent(@Nullable Intent intent) {
        Message msg = mIntentHandler.obtainMessage();
        msg.arg1 = 0;
        msg.obj = intent;
        mIntentHandler.sendMessage(msg);
    }

    /**
     * The presenter instance is not kept here, so mPresenter is only set when setPresenter is
     * called.
     */
    private void initComponents() {
        new SceneWidgetPresenter(mContext, this);
        L.d("SceneControlExecutor", "onCreate getPackageName " + mContext.getPackageName());
        HandlerThread thread = new HandlerThread("SceneIntentService");
        // The thread must be started before getLooper, which otherwise returns null. It is never
        // quit, so it lives as long as the process.
        thread.start();

        mIntentHandler = new IntentHandler(thread.getLooper());
    }

    final class IntentHandler extends Handler {
        public IntentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleStartCommand((Intent) msg.obj);
        }
    }

    /**
     * The click extra must hold JSON for a ShortcutCommandBean; an empty extra or a null parse
     * result only logs an error.
     */
    private void handleOperateClick(Intent intent) {
        String command = intent.getStringExtra(Constant.WIDGET_OPERATE_CLICK_DATA);
        if (!TextUtils.isEmpty(command)) {
            ShortcutCommandBean bean = JSONObject.parseObject(command, ShortcutCommandBean.class);
            L.d("SceneControlExecutor", "operateDeal: bean = " + bean);
            if (bean != null) {
                mPresenter.operateOpenScene(bean);
            } else {
                L.e("SceneControlExecutor", "can not found ShortcutCommandBean.");
            }
        } else {
            L.e("SceneControlExecutor", "none command.");
        }
    }

    @Override
    public void updateTitle(String title) {
        L.d("SceneControlExecutor", "updateTitle ." + title);
        SceneDataManager.getInstance().updateWidgetTitle(title);
        sendUiUpdateBroadcast(Constant.WIDGET_UI_UPDATE_NAME);
    }

    @Override
    public void noHome() {
        L.d("SceneControlExecutor", "updateNoneContentTip: ");
        SceneDataManager.getInstance().updateWidgetTip(mContext.getString(R.string.widget_scene_no_home));
        sendUiUpdateBroadcast(Constant.WIDGET_UI_UPDATE_TIP);
    }

    @Override
    public void updateExecuteStatus() {
        sendUiUpdateBroadcast(Constant.WIDGET_UI_UPDATE_GRID);
    }

    @Override
    public void updateGridView(List<WidgetItemBean> data) {
        L.d("SceneControlExecutor", "updateGridView ." + "title = " + SceneDataManager.getInstance().getWidgetTitle() + ", data size = " + data.size());
        SceneDataManager.getInstance().updateData(data);
        sendUiUpdateBroadcast(Constant.WIDGET_UI_UPDATE_GRID);
    }

    /**
     * setClass makes the broadcast explicit, so only SceneControlWidgetProvider receives it; the
     * extra tells it which part (title, tip, grid) to refresh.
     */
    private void sendUiUpdateBroadcast(String updateType) {
        Intent action = new Intent(Constant.WIDGET_ACTION_UI_UPDATE);
        action.putExtra(Constant.WIDGET_UI_UPDATE_KEY, updateType);
        action.setClass(mContext, SceneControlWidgetProvider.class);
        mContext.sendBroadcast(action);
    }
}
