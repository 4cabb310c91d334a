/*
 * Presenter for home page shortcut controls. It receives control events from the event bus between
 * onResume and onPause and turns them into device or group dp commands, or into a bottom sheet
 * dialog. Type 0 events act on the item's switch dp. For type 1 events, a bool dp is toggled right
 * away with a toast, while any other dp opens a dialog built by ShortcutDialogDataUtil. That
 * dialog fills the parsers list so that entry i matches dialog page i. Choices made in the dialog
 * come back through setCurrentDp, which picks the parser by page index and routes the resulting
 * dps string to the device or group path. A device dialog also queries the shown dps and applies
 * dp updates while it is open.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.utils.ShortcutDialogDataUtil;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public class DpControlPresenter extends BasePresenter implements DpControlEvent {

    private Context context;

    /**
     * Taken from the latest DpControlEventModel and later passed as hasDevice when a dialog choice
     * is dispatched to a group.
     */
    private boolean isAdmin = false;

    private IDpControlView view;

    private DpStatusModel statusModel;

    /**
     * Index i matches page i of the dialog data source. A new list is made each time a dialog is
     * built.
     */
    private List<BaseShortcutDataParser> parsers;

    /**
     * Parser of the dialog page the user last changed, chosen in setCurrentDp.
     */
    private BaseShortcutDataParser currentParser = null;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        this.context = context;
        this.view = view;
        statusModel = new DpStatusModel(context);
    }

    /**
     * Events are received only between onResume and onPause.
     */
    public void onResume() {
        TuyaSdk.getEventBus().register(this);
    }

    public void onPause() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DpControlEventModel dpControlEventModel) {
        // Stored before dispatching, so choices made later in a dialog use the same flag.
        isAdmin = dpControlEventModel.isAdmin();
        // Type 0 is a switch click and type 1 a dp click. Any other type is ignored, apart from
        // the stored isAdmin flag.
        if (dpControlEventModel.getType() == 0) {
            // The event's isGroup value becomes showDeviceDialog, which sends the click down the
            // group path.
            handleSwitchClick(dpControlEventModel.getUiId(), dpControlEventModel.isGroup(), dpControlEventModel.isAdmin());
        } else if (dpControlEventModel.getType() == 1) {
            handleDpClick(dpControlEventModel);
        }
    }

    @Override
    public void onEvent(DpsControlEventModel dpControlEventModel) {
        // An event without models opens no dialog.
        if (null == dpControlEventModel || null == dpControlEventModel.getModels()) return;
        parsers = new ArrayList<>();
        List<ContentViewPagerBean> dataSource = ShortcutDialogDataUtil.convertDialogData(statusModel, dpControlEventModel, parsers);
        showDpDialog(dataSource);
    }

    /**
     * Walks the pages, collecting the numeric dp id of each count-down, switch, single-choice and
     * seek-bar page, and finds a device id from that page parser's ui id. If any page has no view
     * bean, nothing is shown. If several pages belong to devices, the last one found wins. With no
     * device found, for example when all pages belong to groups, the dialog is shown without a
     * device.
     */
    private void showDpDialog(final List<ContentViewPagerBean> dataSource) {
        List<Integer> idList = new ArrayList<>();
        int size = dataSource.size();
        String devId = null;
        for (int i = 0; i < size; i++) {
            ContentViewPagerBean bean = dataSource.get(i);
            AbsContentTypeViewBean viewBean = bean.getContentTypeViewBean();
            if (null == viewBean) {
                return;
            } else if (viewBean instanceof ContentTypeCountDownBean
                    || viewBean instanceof ContentTypeSwitchBean
                    || viewBean instanceof ContentTypeSingleChooseBean
                    || viewBean instanceof ContentTypeSeekBarBean) {
                // parsers.get(i) relies on parsers being filled in the same order as dataSource.
                String data = parsers.get(i).getData().getDpId();
                String uiId = parsers.get(i).getId();
                idList.add(ShortcutDialogDataUtil.string2Int(data, -1));
                Object object = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                if (object instanceof DeviceBean) {
                    devId = ((DeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId)).getDevId();
                } else if (object instanceof GroupBean) {
                    L.e("DpStatusPresenter", "GroupBean none deal.");
                }
            }
        }
        // Only a found device gets the live query and the update listener.
        if (null != devId) {
            showDeviceDpDialog(dataSource, idList, devId);
        } else {
            view.showBottomSheetDpDialog(dataSource, null);
        }
    }

    /**
     * Asks the device for the collected dp ids, shows the dialog bound to that device, then
     * registers a listener that keeps the open pages in step. The query callback does not touch
     * the dialog.
     */
    private void showDeviceDpDialog(final List<ContentViewPagerBean> dataSource, List<Integer> idList, String devId) {
        ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(idList, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                L.e("DpStatusPresenter onError", code + " * " + error);
            }

            @Override
            public void onSuccess() {
                L.e("DpStatusPresenter", "onSuccess");
            }
        });
        // The dialog is shown right after the query is sent, without waiting for its reply.
        final CustomDialog bottomSheetDialog = view.showBottomSheetDpDialog(dataSource, mDevice);

        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Updates are ignored once the dialog is closed or if none was returned.
                if (null == bottomSheetDialog || !bottomSheetDialog.isShowing()) return;
                // dpStr is a JSON object of dp id to value. LinkedHashMap keeps the reported order.
                Map<String, Object> map = JSON.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {});
                // Each reported dp is matched against every parser, so each page with that dp id
                // is refreshed. Example: {"1":true,"7":300} updates the page whose dp id is "1"
                // with true, and sets the count-down page with id "7" to 300.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    int size = parsers.size();
                    for (int i = 0; i < size; i++) {
                        if (entry.getKey().equals(parsers.get(i).getData().getDpId())) {
                            ContentViewPagerBean bean = dataSource.get(i);
                            switch (bean.getContentType()) {
                                case TYPE_COUNT_DOWN:
                                case TYPE_COUNT_DOWN_HM:
                                    // The parsed value is unboxed and must be an Integer here.
                                    int time = (int) entry.getValue();
                                    L.e("DpStatusPresenter onDpUpdate", i + " count down * " + time);
                                    bottomSheetDialog.setCountDownTimer(i, time);
                                    break;
                                case TYPE_SWITCH:
                                case TYPE_SINGLECHOOSE:
                                case TYPE_SEEKBAR:
                                    L.e("DpStatusPresenter onDpUpdate", i + " data * " + entry.getValue());
                                    // The parser's current value is updated before the page is
                                    // redrawn with it.
                                    parsers.get(i).getData().updateCurDpValue(entry.getValue());
                                    bottomSheetDialog.setData(i, entry.getValue(), parsers.get(i).getData());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            // The remaining device callbacks leave the dialog unchanged.
            @Override
            public void onRemoved(String devId) {
                L.e("DpStatusPresenter onRemoved", devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                L.e("DpStatusPresenter onStatusChanged", devId + " * " + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                L.e("DpStatusPresenter onNetworkStatusChanged", devId + " * " + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                L.e("DpStatusPresenter onDevInfoUpdate", devId);
            }
        });
    }

    /**
     * A bool dp is sent at once. The toast reads device_off when the current value is true and
     * device_on otherwise. A missing bean or any other type opens a dialog for that single dp.
     */
    private void handleDpClick(DpControlEventModel dpControlEventModel) {
        if (null == dpControlEventModel) return;
        IClientParseBean clientParseBean = statusModel.getDeviceParseBean(dpControlEventModel.getUiId());
        IDpParseBean bean = ShortcutDialogDataUtil.getDpParseBean(clientParseBean, dpControlEventModel.getDpId());
        if (null != bean && bean.getType().equals("bool")) {
            view.showToast(bean.getCurDpValue().equals(true) ? R.string.device_off : R.string.device_on);
            dispatchDpOperate(dpControlEventModel.getUiId(), bean.getDps(), dpControlEventModel.isAdmin());
        } else {
            parsers = new ArrayList<>();
            // This overload also fills the new parsers list, so setCurrentDp works on this dialog.
            List<ContentViewPagerBean> dataSource = ShortcutDialogDataUtil.convertDialogData(statusModel, parsers, new ArrayList<>(), dpControlEventModel);
            showDpDialog(dataSource);
        }
    }

    /**
     * 本地去切换开关
     *
     * @param uiId
     */
    private void handleSwitchClick(String uiId, boolean showDeviceDialog, boolean isAdmin) {
        // Needs the item's parse bean and its switch dp parse bean. Without a parse bean, only the
        // statistic below runs.
        IClientParseBean clientParseBean = statusModel.getDeviceParseBean(uiId);
        if (null != clientParseBean) {
            String dps = clientParseBean.getSwitchDpParseBean().getDps();
            if (showDeviceDialog) {
                dealGroupDp(uiId, dps, isAdmin);
            } else {
                requestDeviceDpOperate(uiId, dps);
            }
        } else {
            L.d("DpStatusPresenter", "onSwitchClick can not found data.");
        }
        // Recorded on every switch click, including when no data was found.
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");
    }

    /**
     * Picks parsers[index] as the current parser and dispatches on its dp type. The object must be
     * a Boolean for "bool" and an Integer for "enum" and "value". A null object does nothing. An
     * index outside the list keeps the previous current parser. Example: index 2 and object 3 on
     * an enum page call onEnumChoose(3), which sends EnumParser.getDps(3).
     */
    public void setCurrentDp(int index, Object object) {
        if (parsers == null || parsers.isEmpty()) return;
        if (null != object) {
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                if (index == i) {
                    currentParser = parsers.get(i);
                    break;
                }
            }
            switch (currentParser.getData().getType()) {
                case "bool":
                    onBooleanSwitch((boolean) object);
                    break;
                case "enum":
                    onEnumChoose((int) object);
                    break;
                case "value":
                    onNumSeek((int) object);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only when the current parser is an EnumParser, and sends the dps for the chosen
     * position.
     */
    public void onEnumChoose(int position) {
        if (null == currentParser) return;
        if (currentParser instanceof EnumParser) {
            String dps = ((EnumParser) currentParser).getDps(position);
            dispatchDpOperate(currentParser.getId(), dps, isAdmin);
        }
    }

    /**
     * Acts only when the current parser is a NumParser, and turns the seek position into a dps
     * string.
     */
    public void onNumSeek(int position) {
        if (null == currentParser) return;
        if (currentParser instanceof NumParser) {
            String dps = ((NumParser) currentParser).getDps(position);
            dispatchDpOperate(currentParser.getId(), dps, isAdmin);
        }
    }

    /**
     * Acts only when the current parser is a BoolParser.
     */
    public void onBooleanSwitch(boolean isOpen) {
        if (null == currentParser) return;
        if (currentParser instanceof BoolParser) {
            String dps = ((BoolParser) currentParser).getDps(isOpen);
            dispatchDpOperate(currentParser.getId(), dps, isAdmin);
        }
    }

    /**
     * Routes by the kind of ui id: devices go to the model directly, groups go through
     * GroupDpsDeal, and other ids are dropped.
     */
    private void dispatchDpOperate(String uiId, String dps, boolean hasDevice) {
        L.e("DpStatusPresenter clientDpOperate", dps);
        if (HomeItemUIBean.isDevice(uiId)) {
            requestDeviceDpOperate(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            dealGroupDp(uiId, dps, hasDevice);
        } else {
            L.e("DpStatusPresenter", "unknown operate uiId, " + uiId);
        }
    }

    /**
     * A result of -2 shows env_wrong_tip. Every other result is ignored here.
     */
    private void requestDeviceDpOperate(String uiId, String dps) {
        int isDpsEmpty = statusModel.requestDpOperate(uiId, dps);
        if (-2 == isDpsEmpty) {
            ToastUtil.showToast(context, R.string.env_wrong_tip);
        }
    }

    /**
     * The original data for the ui id must be a GroupBean. A new GroupDpsDeal is made for each
     * operation.
     */
    private void dealGroupDp(String uiId, String dps, boolean hasDevice) {
        GroupBean bean = (GroupBean) statusModel.getOriginalData(uiId);
        GroupDpsDeal groupDpsDeal = new GroupDpsDeal(context, statusModel, dps, uiId, hasDevice);
        groupDpsDeal.onDeal(bean);
    }

    /**
     * Only the status model is released here. Event bus unregistering happens in onPause.
     */
    @Override
    public void onDestroy() {
        if (null != statusModel) {
            statusModel.onDestroy();
        }
    }
}
