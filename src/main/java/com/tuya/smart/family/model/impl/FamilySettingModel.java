/*
 * Backs the family settings screen. It queries and converts a home's members, dismisses or leaves
 * a home, and removes members through the AbsFamilyService looked up once at construction. It also
 * renames the home, updates a member's admin flag and role, and builds a FamilyBean for the
 * current home from the SDK's cached HomeBean. Results reach the handler through resultSuccess and
 * resultError under the WHAT_ codes below. removeMember is the exception: on success it reloads
 * the member list, so that success arrives as WHAT_MEMBERS. Methods that need familyService return
 * silently, or return null, when the lookup found no service. convertRooms turns each SDK room
 * into a TRoomBean whose groups and devices are merged into one list sorted by display order.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {

    public final static int WHAT_ROOM_COUNT = 1;
    public final static int WHAT_MEMBERS = 2;
    public final static int WHAT_MEMBERS_FAIL = 3;
    public final static int WHAT_REMOVE_FAMILY_SUC = 4;
    public final static int WHAT_REMOVE_FAMILY_FAIL = 5;
    public final static int WHAT_LEAVE_FAMILY_SUC = 6;
    public final static int WHAT_LEAVE_FAMILY_FAIL = 7;

    public final static int WHAT_UPDATE_FAMILY_SUC = 8;
    public final static int WHAT_UPDATE_FAMILY_FAIL = 9;

    private static final String TAG = FamilySettingModel.class.getSimpleName();

    public final static int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public final static int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;

    /**
     * Resolved once in the constructor and may be null. When it is, removeFamily, removeMember and
     * leaveFamily post nothing, and getDefaultFamilyBean returns null.
     */
    private final AbsFamilyService familyService;

    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);

        this.familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    /**
     * 获取房间count
     *
     */
    @Override
    public void getRoomCount() {
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getMembers(long tuyaHome) {
        // The home id is passed straight to the SDK; both outcomes are posted from the SDK
        // callback.
        TuyaHomeSdk.getMemberInstance().queryMemberList(tuyaHome, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> members) {
                List<com.tuya.smart.family.bean.MemberBean> list = new ArrayList<>();

                // Copies each SDK MemberBean field by field into the family module's own
                // MemberBean and keeps the SDK's order.
                for (MemberBean member : members) {
                    // Members with status 3 are dropped, so the posted list can be shorter than
                    // the query result. For example, 4 members with one at status 3 give 3 beans.
                    if (member.getMemberStatus() == 3) {
                        //filter refuse member
                        L.d(TAG, "update Member data member account=" + member.getAccount() + " is refuseStatus so filter");
                        continue;
                    }
                    com.tuya.smart.family.bean.MemberBean familyBean = new com.tuya.smart.family.bean.MemberBean();
                    familyBean.setMemberName(member.getNickName());
                    familyBean.setAccount(member.getAccount());
                    familyBean.setAdmin(member.isAdmin());
                    familyBean.setHomeId(member.getHomeId());
                    familyBean.setMemberId(member.getMemberId());
                    familyBean.setHeadUrl(member.getHeadPic());
                    familyBean.setUid(member.getUid());
                    familyBean.setMemberStatus(member.getMemberStatus());
                    familyBean.setRole(member.getRole());
                    list.add(familyBean);
                }

                // An empty member list is still posted as a success, with an empty list.
                resultSuccess(WHAT_MEMBERS, list);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_MEMBERS_FAIL, errorCode, error);
            }
        });

    }

    /**
     * 解散家庭
     *
     * @param homeId
     */
    @Override
    public void removeFamily(long homeId) {
        // No error is posted when the service is missing, so the caller gets no message at all.
        if (familyService == null) {
            return;
        }

        L.d(TAG, "removeFamily is called homeId=" + homeId);

        familyService.dismissHome(homeId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The payload is null; the code alone signals success.
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }
        });
    }

    /**
     * 移除家庭成员
     *
     * @param homeId
     * @param memberId
     */
    @Override
    public void removeMember(final long homeId, long memberId) {
        if (familyService == null) {
            return;
        }

        L.d(TAG, "removeMember is called homeId=" + homeId + " memberId=" + memberId);

        // The home stays: a failure shows its error, a removal reloads the members.
        familyService.removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The outcome of this removal reaches the handler through getMembers, as
                // WHAT_MEMBERS or WHAT_MEMBERS_FAIL. homeId is declared final so this callback can
                // capture it.
                getMembers(homeId);
            }
        });
    }

    /**
     * 离开家庭
     *
     * @param tuyaHome
     */
    @Override
    public void leaveFamily(final long tuyaHome, long memberId) {
        if (familyService == null) {
            return;
        }
        L.d(TAG, "leaveFamily is called homeId=" + tuyaHome + " memberId=" + memberId);

        familyService.leaveHome(tuyaHome, memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // The result is posted before the leave event is sent. The event is sent only when
                // an AbsFamilyBusinessService is registered.
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                AbsFamilyBusinessService absFamilyBusinessService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if (null != absFamilyBusinessService) {
                    absFamilyBusinessService.sendLeaveFamilyEvent(tuyaHome);
                }
            }
        });
    }

    /**
     * 获取家庭详情
     *
     * @param homeId
     */
    @Override
    public void getHomeBean(long homeId) {
        // A cached HomeBean is used when present. Otherwise home details are requested, and the
        // fetched bean is only logged; neither path posts to the handler.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        // 如果没有缓存数据重新拉取一次家庭详情
        if (homeBean == null) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    L.d("FamilySettingModel", bean.toString());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
        }
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        if (familyService == null) {
            return null;
        }

        // getCurrentHomeId is read here and again below. The home id is set from the service
        // first, so it is filled even when no cached HomeBean exists, and is then overwritten with
        // the bean's own id.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(familyService.getCurrentHomeId());
        if (homeBean != null) {
            List<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();
            // convertRooms iterates the room list directly, so the cached HomeBean must have a
            // non-null rooms list.
            List<TRoomBean> tRoomBeans = convertRooms(homeBean.getRooms(), deviceInRoomBeans);

            familyBean.setRooms(tRoomBeans);
            familyBean.setLat(homeBean.getLat());
            familyBean.setLon(homeBean.getLon());
            familyBean.setAddress(homeBean.getGeoName());
            familyBean.setFamilyName(homeBean.getName());
            familyBean.setHomeId(homeBean.getHomeId());
        }
        return familyBean;
    }

    @Override
    public void updateFamilyName(final FamilyBean familyBean) {
        // updateHome receives all four values, so whatever coordinates and address the bean holds
        // are sent along with the name.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(),
                familyBean.getLat(), familyBean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(WHAT_UPDATE_FAMILY_FAIL, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // The payload is a fresh placeholder Object, so receivers should rely on
                        // the code only.
                        resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
                    }
                });

    }


    /**
     * 更新用户角色
     *
     * @param memberBean
     */
    @Override
    public void updateMemberBean(final com.tuya.smart.family.bean.MemberBean memberBean) {
        // Only id, admin flag and role are set; no nickname is sent.
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder().setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The payload is the same bean that was passed in, made final so the callback can
                // capture it.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }
        });

    }

    /**
     * For each room, adds its groups first and then its devices as DeviceInRoomBeans tagged with
     * the room name and a BizParentTypeEnum type. Each entry also goes into deviceInRoomBeanList,
     * which collects the entries of all rooms, before the room's own list is sorted.
     */
    private List<TRoomBean> convertRooms(List<RoomBean> rooms, List<DeviceInRoomBean> deviceInRoomBeanList) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        for (RoomBean roomBean : rooms) {
            TRoomBean tRoomBean = new TRoomBean();
            // A null background is not copied, so the TRoomBean keeps its default value.
            if (roomBean.getBackground() != null) {
                tRoomBean.setBackground(roomBean.getBackground());
            }

            List<GroupBean> groupBeans = roomBean.getGroupList();
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();

            List<DeviceInRoomBean> allDevices = new ArrayList<>();
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean group : groupBeans) {
                    DeviceInRoomBean family = new DeviceInRoomBean();
                    // Group ids are numeric and are turned into strings so they share one id field
                    // with device ids.
                    family.setId(String.valueOf(group.getId()));
                    family.setName(group.getName());
                    family.setRoomName(roomBean.getName());
                    family.setType(BizParentTypeEnum.GROUP.getType());
                    family.setIconUrl(group.getIconUrl());
                    family.setDisplayOrder(group.getDisplayOrder());

                    allDevices.add(family);
                    deviceInRoomBeanList.add(family);
                }
            }

            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean device : deviceBeans) {
                    DeviceInRoomBean family = new DeviceInRoomBean();
                    family.setId(device.getDevId());
                    family.setName(device.getName());
                    family.setRoomName(roomBean.getName());
                    family.setType(BizParentTypeEnum.DEVICE.getType());
                    family.setIconUrl(device.getIconUrl());
                    family.setDisplayOrder(device.getDisplayOrder());

                    allDevices.add(family);
                    deviceInRoomBeanList.add(family);
                }
            }

            // Sorts each room's list in ascending display order. Collections.sort is stable, so
            // entries with equal order keep groups ahead of devices. For example, a group at 2 and
            // devices at 1 and 2 sort as device 1, group 2, device 2.
            Collections.sort(allDevices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareDisplayOrder((DeviceInRoomBean)o1, (DeviceInRoomBean)o2);
                }
                public int compareDisplayOrder(DeviceInRoomBean p1, DeviceInRoomBean p2) {
                    return p1.getDisplayOrder() - p2.getDisplayOrder();
                }
            });
            // The sorted group-and-device list becomes the room's ids.
            tRoomBean.setIds(allDevices);

            tRoomBean.setName(roomBean.getName());
            tRoomBean.setRoomId(roomBean.getRoomId());

            tRoomBeans.add(tRoomBean);
        }

        return tRoomBeans;
    }

    /**
     * Nothing is held that needs releasing, and pending callbacks are not cancelled.
     */
    @Override
    public void onDestroy() {

    }
}
