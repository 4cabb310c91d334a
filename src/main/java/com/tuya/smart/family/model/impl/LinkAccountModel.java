/*
 * Adds an account as a member of a home. For role -1 it also saves which rooms and scenes that
 * member may use before reporting. linkAccount shows a loading indicator and calls
 * addMemberAccount. On success it either reports at once or starts the two authorisation saves,
 * which share a CountDownLatch of 2 and the mAuthError field. A background task waits for both
 * saves, hides the loading indicator on the main thread, then reports the account as success or
 * reports the stored error. requestFamilyName returns the cached home name and asks the server
 * only when no cached HomeBean exists.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LinkAccountModel extends BaseRightModel implements ILinkAccountModel {

    public final static int WHAT_LINK_ACCOUNT_SUC = 1;
    public final static int WHAT_LINK_ACCOUNT_FAIL = 0;
    public final static int WHAT_REQUEST_FAMILY_NAME_SUC = 2;
    public final static int WHAT_REQUEST_FAMILY_NAME_FAIL = 3;

    /**
     * Written by either save's error callback and read once the latch opens. It is volatile so the
     * waiting thread sees the write. If both saves fail, the later write wins. It is reset to null
     * before each pair of saves.
     */
    private volatile String[] mAuthError;

    public LinkAccountModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void linkAccount(final Long memberId, final long homeId, String countryCode, final String account, final int role, final List<RoomAuthBean> checkedRoomBeans, final List<String> checkedSceneIds) {
        // The loading indicator is hidden on every path: add failure, direct success, or after
        // both authorisation saves.
        ProgressUtil.showLoading(mContext,"");
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, countryCode, account, role, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_LINK_ACCOUNT_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // Only role -1 triggers the room and scene saves; any other role is reported as
                // success right after the account is added.
                if (role == -1) {
                    mAuthError = null;
                    // The count of 2 matches one countDown per save. A skipped save counts down at
                    // once, so await returns as soon as each save's callback has run.
                    final CountDownLatch latch = new CountDownLatch(2);
                    saveAuthRooms(latch, memberId, homeId, checkedRoomBeans);
                    saveAuthScenes(latch, memberId, homeId, checkedSceneIds);

                    // The wait runs on an executor thread so the SDK callback thread is not
                    // blocked by latch.await.
                    TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // This code runs on the executor thread, so hiding the loading
                                // indicator is posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });

                                // Runs in finally, so a result is reported even if the wait was
                                // interrupted; a failed save is reported as an error. It is sent
                                // from the executor thread.
                                String[] authError = mAuthError;
                                if (authError != null) {
                                    resultError(WHAT_LINK_ACCOUNT_FAIL, authError[0], authError[1]);
                                } else {
                                    // The success payload is the linked account string, the same
                                    // as on the direct path.
                                    resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                                }
                            }
                        }
                    });
                } else {
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                }
            }
        });
    }

    @Override
    public void requestFamilyName(long homeId) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {   //直接调用缓存数据
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        } else {  //调用接口拉取数据
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }

    private void saveAuthRooms(final CountDownLatch latch, final Long memberId, final long homeId, List<RoomAuthBean> roomAuthBeans) {
        // A null list or null memberId counts as done without any request and sets no error. An
        // empty list is still sent.
        if (roomAuthBeans == null || memberId == null) {
            latch.countDown();
            return;
        }

        // Only the room ids are sent, in the same order as the checked rooms.
        List<Long> roomIdList = new ArrayList<>();
        for (RoomAuthBean roomAuth : roomAuthBeans) {
            roomIdList.add(roomAuth.getRoomId());
        }

        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, roomIdList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Keeps the error so the link is reported as failed once both saves end.
                mAuthError = new String[]{errorCode, errorMsg};
                L.e("LinkAccountModel", "code : " + errorCode + ", error : " + errorMsg);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    private void saveAuthScenes(final CountDownLatch latch, Long memberId, long homeId, List<String> checkedSceneIds) {
        if (checkedSceneIds == null || memberId == null) {
            latch.countDown();
            return;
        }

        // Scene ids are sent exactly as given. This error path stores its code and message in
        // mAuthError the same way the room save does.
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, checkedSceneIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                mAuthError = new String[]{errorCode, errorMessage};
                L.e("LinkAccountModel", "code : " + errorCode + ", error : " + errorMessage);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }


    /**
     * Nothing is cancelled here; a running wait task still reports when both saves finish.
     */
    @Override
    public void onDestroy() {

    }

}
