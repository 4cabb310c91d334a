/*
 * Loads a device's motion messages for one day, page by page, from CameraMessageBusiness. It also
 * keeps a pending-delete selection over the loaded messages, caches the days that have messages
 * for each month, and holds the message categories. Results never return directly; each request
 * ends by sending a code on mHandler (2081 page, 2083 selection, 2085 delete, 8000/8001 month
 * dates, 8100/8101 categories), and the receiver then reads the live lists back through the
 * getters. offset is shared paging state: queryOtherDayMessageList resets it and the list, and
 * later queryCameraMessageList calls with the same range fetch the following pages.
 */
package com.tuya.smart.ipc.messagecenter.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.utils.TimeZoneUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import unnamed.MessageFactory;

public class MoreMotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {

    /**
     * Only stored here; the presenter reads it to decide whether taps select messages.
     */
    private IMoreMotionPanelModel.SelectModeEnum selectMode;

    /**
     * Count of messages already appended for the current day and filter, sent as the request
     * offset. After two full pages of 30 it is 60, so the third request starts at message 60.
     */
    private int offset = 0;

    private CameraMessageBusiness business = new CameraMessageBusiness();

    /**
     * The page requests of the current day; queryOtherDayMessageList drops them.
     */
    private CompositeDisposable pageRequests = new CompositeDisposable();

    /**
     * Keyed by the year followed by a two-digit month (month 5 gives the year digits then "05"),
     * each holding the day strings returned for that month.
     */
    protected Map<String, List<String>> dateMap = new HashMap<>();

    /**
     * Accumulated across pages and returned live by getCameraMessageList, so callers see later
     * appends and deletions.
     */
    protected List<CameraMessageBean> messageList = new ArrayList<>();

    /**
     * Beans chosen for deletion; each bean here also has its delete flag set, and the two are kept
     * in step by every method that changes the list.
     */
    private List<CameraMessageBean> waitingDeleteList = new ArrayList<>();

    private List<CameraMessageClassifyBean> classifyList = new ArrayList<>();

    public MoreMotionPanelModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * Requests one page of at most 30 messages from offset for the given range in seconds; the
     * msgType and keepOrig values are sent as fixed.
     */
    @Override
    public void queryCameraMessageList(int startTime, int endTime, String[] msgCodes) {
        if (business != null) {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgSrcId", device.getDevId());
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("msgType", 4);
            jsonObject.put("limit", 30);
            jsonObject.put("keepOrig", true);
            jsonObject.put("offset", offset);
            // A null code array leaves the filter out of the request entirely.
            if (msgCodes != null) {
                jsonObject.put("msgCodes", msgCodes);
            }
            L.d("MoreMotionPanelModel", "getCameraMessageList offset " + offset);
            // The request is made on the io scheduler with no observeOn; the business answers on the
            // main thread, where the reply is handled. It reaches the UI only through mHandler.
            pageRequests.add(business.getMotionMessageList(jsonObject.toJSONString())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JSONObject msgList = (JSONObject) o;
                            handleMessageList(msgList);
                        }

                        private void handleMessageList(JSONObject o) {
                            L.d("MoreMotionPanelModel", "getCameraMessageList o" + o);
                            // A parse failure leaves tempList null, which takes the failure
                            // branch.
                            List<CameraMessageBean> tempList = null;
                            try {
                                tempList = JSONArray.parseArray(o.getString("datas"), CameraMessageBean.class);
                            } catch (Exception e) {
                                // unparsable data is reported as a failure below
                            }
                            // An empty array still counts as success: nothing is appended, offset
                            // stays the same and arg1 0 is sent.
                            if (tempList != null) {
                                messageList.addAll(tempList);
                                offset += tempList.size();
                                mHandler.sendMessage(MessageFactory.createMessage(2081, 0));
                            } else {
                                mHandler.sendMessage(MessageFactory.createMessage(2081, 1));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request changes neither the list nor offset, so the same
                            // page can be asked for again.
                            mHandler.sendMessage(MessageFactory.createMessage(2081, 1));
                        }
                    }));
        }
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes) {
        // A new day or filter drops the pages still on their way and the accumulated list, and
        // restarts paging from zero before fetching.
        pageRequests.clear();
        messageList.clear();
        offset = 0;
        this.queryCameraMessageList(startTime, endTime, msgCodes);
    }

    @Override
    public void addDeleteCameraMessage(CameraMessageBean bean) {
        if (waitingDeleteList.contains(bean)) {
            bean.setDelete(false);
            waitingDeleteList.remove(bean);
        } else {
            bean.setDelete(true);
            waitingDeleteList.add(bean);
        }
        // Sent on every toggle so the presenter redraws the list and the selected count.
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void deleteCameraMessage() {
        // Joins the ids with commas and no trailing separator; ids a, b and c give "a,b,c".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < waitingDeleteList.size(); i++) {
            ids.append(waitingDeleteList.get(i).getId());
            if (i != waitingDeleteList.size() - 1) {
                ids.append(",");
            }
        }
        business.deleteMotionMessageList(ids.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createMessage(2085, 1));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean object, String errorMessage) {
                // Only on success are the deleted beans removed from the shown list; on failure
                // both lists stay as they were, so the same selection can be sent again.
                messageList.removeAll(waitingDeleteList);
                waitingDeleteList.clear();
                mHandler.sendMessage(MessageFactory.createMessage(2085, 0));
            }
        });

    }

    @Override
    public void queryDatesByMonth(int year, int month) {
        // Built the same way as the presenter's key, so both look up the same dateMap entry.
        final String dateKey;
        String mYear = String.valueOf(year);
        if (month < 10) {
            dateKey = mYear + "0" + month;
        } else {
            dateKey = mYear + String.valueOf(month);
        }
        // A cached month answers at once with 8000 and makes no request.
        if (dateMap.containsKey(dateKey)) {
            mHandler.sendEmptyMessage(8000);
        } else {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgSrcId", device.getDevId());
            jsonObject.put("timeZone", TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()));
            // The month is sent unpadded as year-month, unlike the zero-padded cache key.
            jsonObject.put("month", year + "-" + month);
            business.queryMotionDaysByMonth(jsonObject.toJSONString(), new Business.ResultListener<JSONArray>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, JSONArray object, String errorMessage) {
                    mHandler.sendEmptyMessage(8001);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONArray object, String errorMessage) {
                    // Only a successful reply is cached; after a failure nothing is stored, so the
                    // next call for that month asks again.
                    List<String> dates = JSONArray.parseArray(object.toJSONString(), String.class);
                    dateMap.put(dateKey, dates);
                    mHandler.sendEmptyMessage(8000);
                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDateMap() {
        return dateMap;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        if (business != null) {
            business.queryCameraMessageClassify(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> object, String errorMessage) {
                    mHandler.sendEmptyMessage(8101);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<CameraMessageClassifyBean> object, String errorMessage) {
                    // The first category is marked selected before the list is replaced.
                    if (object != null && object.size() > 0){
                        object.get(0).setSelected(true);
                    }
                    // The category list is replaced rather than appended; a null reply leaves it
                    // empty.
                    classifyList.clear();
                    if (object != null) {
                        classifyList.addAll(object);
                    }
                    mHandler.sendEmptyMessage(8100);
                }


            });
        }
    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        return classifyList;
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return waitingDeleteList.size();
    }

    @Override
    public void addAllDeleteMessageList() {
        waitingDeleteList.clear();
        waitingDeleteList.addAll(messageList);
        for (CameraMessageBean bean : messageList) {
            bean.setDelete(true);
        }
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return messageList;
    }

    @Override
    public void clearDeleteMessageList() {
        waitingDeleteList.clear();
        for (CameraMessageBean bean : messageList) {
            bean.setDelete(false);
        }
    }

    @Override
    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return selectMode;
    }
}
