/*
 * Adds a member to a home through the home SDK. For a member created with role -1, it also saves
 * which rooms and scenes that member may use before reporting success. The two save calls run
 * concurrently, and each one counts down a shared latch of two on success, on failure or on null
 * input. A background task waits on that latch, hides the loading dialog on the main thread and
 * then passes the member to resultSuccess. The model also resolves a home's name, preferring the
 * SDK's cached HomeBean over a network fetch, and inherits the room and scene permission queries
 * from BaseRightModel.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddMemberModel extends BaseRightModel implements IAddMemberModel {
    public static final int WHAT_ADD_MEMBER_FAIL = 0x03;
    public static final int WHAT_ADD_MEMBER_SUC = 0x04;

    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 5;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 6;

    public AddMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void addMember(final MemberBean mBean, final List<RoomAuthBean> rooms, final List<String> scenes) {
        ProgressUtil.showLoading(mContext, "");
        // Copies the caller's home, member, name, avatar, country code, account and role into the
        // SDK request.
        MemberWrapperBean wrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(mBean.getHomeId())
                .setMemberId(mBean.getMemberId())
                .setNickName(mBean.getMemberName())
                .setHeadPic(mBean.getHeadUrl())
                .setCountryCode(mBean.getCountryCode())
                .setAccount(mBean.getAccount())
                .setRole(mBean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().addMember(wrapperBean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean memberBean) {
                // If the SDK returns null, an empty MemberBean is reported, and the permission
                // saves below then use its default home and member ids.
                MemberBean bean = new MemberBean();
                if (memberBean != null) {
                    bean.setHomeId(memberBean.getHomeId());
                    bean.setHeadUrl(memberBean.getHeadPic());
                    bean.setMemberName(memberBean.getNickName());
                    bean.setAdmin(memberBean.isAdmin());
                    bean.setMemberId(memberBean.getMemberId());
                    bean.setRole(memberBean.getRole());
                }
                //开始保存权限信息到服务端
                if (mBean.getRole() == -1) {
                    // The role check uses the caller's requested role, not the returned one. The
                    // count of 2 matches the two save calls, which count down once each; because
                    // await has no timeout, the waiting task finishes only after both callbacks
                    // have counted down.
                    final CountDownLatch latch = new CountDownLatch(2);
                    saveAuthRooms(latch, bean.getHomeId(), bean.getMemberId(), rooms);
                    saveAuthScenes(latch, bean.getHomeId(), bean.getMemberId(), scenes);

                    // Waiting happens on an executor thread so the current callback thread is not
                    // blocked while the saves complete.
                    TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // The dialog is hidden through a main-looper Handler because this
                                // code runs on the executor thread. Success is reported from the
                                // finally block, so it is reported even if the wait is
                                // interrupted.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });
                                resultSuccess(WHAT_ADD_MEMBER_SUC, bean);
                            }
                        }
                    });
                } else {
                    // Without role -1 no permissions are saved, so success is reported at once.
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_ADD_MEMBER_SUC, bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMsg);
            }
        });
    }

    private void saveAuthRooms(final CountDownLatch latch, long homeId, final long memberId, List<RoomAuthBean> rooms) {
        // A null list still counts down so the latch can reach zero, whereas an empty list sends
        // an empty id list to the server.
        if (rooms == null) {
            latch.countDown();
            return;
        }
        // The server call takes room ids only, so each RoomAuthBean is reduced to its id.
        List<Long> authRoomIds = new ArrayList<>();
        for (RoomAuthBean room : rooms) {
            authRoomIds.add(room.getRoomId());
        }
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, authRoomIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure is logged and still counts down, so an unsaved permission does not
                // stop the member from being reported as added.
                ProgressUtil.hideLoading();
                L.e("AddMemberModel", "code : " + errorCode + ", error : " + errorMsg);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    private void saveAuthScenes(final CountDownLatch latch, long homeId, final long memberId, List<String> scenes) {
        // Same null handling as saveAuthRooms; scene ids are sent as given.
        if (scenes == null) {
            latch.countDown();
            return;
        }
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, scenes, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                L.e("AddMemberModel", "code : " + errorCode + ", error : " + errorMsg);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });

    }

    @Override
    public void requestFamilyName(long familyId) {
        // The cached HomeBean avoids a network request; the home detail is fetched only when it is
        // null.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(familyId).getHomeBean();
        if (homeBean != null) {
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        } else {
            TuyaHomeSdk.newHomeInstance(familyId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }

}
