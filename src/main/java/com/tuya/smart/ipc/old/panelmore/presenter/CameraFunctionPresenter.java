/*
 * Runs the camera function settings list. Clicks and switches look up a function by id in the
 * model and run it with this presenter's handler, and the function replies through handler
 * messages. Those messages refresh the list with a success or failure toast, open the talk mode
 * screen, or open a bottom sheet for night mode. Picking a night mode in the sheet calls the
 * model, and the model replies through the handler again.
 */
package com.tuya.smart.ipc.old.panelmore.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.activity.TalkModeActivity;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.model.CameraFuncModel;
import com.tuya.smart.ipc.old.panelmore.model.ICameraFuncModel;
import com.tuya.smart.ipc.old.panelmore.utils.WidgetUtil;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

import unnamed.PanelMenuAdapter;

public class CameraFunctionPresenter extends BasePresenter {

    private IBaseListView listView;
    private ICameraFuncModel model;
    /**
     * Kept for toasts and the dialog, and cast to Activity for the night mode sheet, so it has to
     * be an Activity.
     */
    private Context context;

    public CameraFunctionPresenter(Context ctx, IBaseListView view, String mDevId) {
        super(ctx);
        this.context=ctx;
        this.listView = view;
        model = new CameraFuncModel(ctx, mHandler, mDevId);
    }

    public void onClick(String id) {
        ICameraFunc cameraFunc = model.getCameraFuncById(id);
        // An id that no function owns is ignored; loading is shown only when a function is found.
        if (cameraFunc != null) {
            listView.showLoading();
            cameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    public void onSwitched(String id, boolean isOpen) {
        ICameraFunc cameraFunc = model.getCameraFuncById(id);
        // Switches show no loading.
        if (cameraFunc != null) {
            cameraFunc.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes handled here return true and skip the base handler; any other code goes to it.
        switch (msg.what) {
            case 109:
                listView.hideLoading();
                // Loading is hidden before the sheet opens, and choosing an item shows it again.
                showNightModeDialog((Activity) context);

                break;
            // Consumed so that this code never reaches the base handler.
            case 110:
                // consumed without further action
                break;
            case 121:
                listView.gotoActivity(TalkModeActivity.getGotoTalkModeActivityIntent(model.getDevId(), context));
                listView.hideLoading();

                break;
            case 120:
                ToastUtil.shortToast(context,R.string.success);
                // The list is reloaded after success or failure so the rows match the model's
                // current state.
                listView.updateSettingList(model.getListShowData());
                listView.hideLoading();
                break;
            case 119:
                ToastUtil.shortToast(context,R.string.fail);
                listView.updateSettingList(model.getListShowData());
                listView.hideLoading();
                break;
            case 112:
                listView.updateSettingList(model.getListShowData());
                listView.hideLoading();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void updateSettingList() {
        listView.updateSettingList(model.getListShowData());
    }

    private void showNightModeDialog(Activity activity) {
        // Menu item ids 0, 2 and 4 map to auto, close and open in the item listener.
        final ArrayList<PanelMenuBean> menus = WidgetUtil.getCameraSetNightModeMenu();
        LinearLayout menuLayout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.dialog_action_sheet, null);
        ListView menuListView = (ListView) menuLayout
                .findViewById(R.id.dialog_action_sheet);
        final TextView cancel = (TextView) menuLayout.findViewById(R.id.dialog_action_sheet_cancel);

        final PanelMenuAdapter adapter = new PanelMenuAdapter(menus, activity);
        menuListView.setAdapter(adapter);
        final Dialog dialog = WidgetUtils.createBottomDialog(context, menuLayout, R.style.Theme_BottomDialog);

        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewTrackerAgent.onItemClick(adapterView, view, i, l);
                PanelMenuBean panelMenuBean = adapter.getItemAt(i);
                int menuId = panelMenuBean.getId();
                NightStatusMode mode = null;
                // Loading is shown for any item; an id other than 0, 2 or 4 leaves mode null and
                // sends nothing.
                listView.showLoading();

                switch (menuId) {
                    case 0:
                        mode = NightStatusMode.AUTO;
                        break;
                    case 2:
                        mode = NightStatusMode.CLOSE;
                        break;
                    case 4:
                        mode = NightStatusMode.OPEN;
                        break;
                }
                if (mode != null) {
                    model.chooseNightMode(mode);
                }
            }
        };

        // Runs the mode choice first, then closes the sheet.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewTrackerAgent.onItemClick(parent, view, position, id);
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and leaves the night mode unchanged.
                ViewTrackerAgent.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
