/*
 * Loads the home list from the home SDK and converts each home into a FamilyBean, with its rooms
 * as TRoomBeans. The whole list is then reported under WHAT_GET_FAMILY_DATA. A loading dialog is
 * shown when loading starts, and the error callback hides it without reporting anything.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {
    public static final int WHAT_GET_FAMILY_DATA = 0x01;
    public static final int WHAT_SAVE_FAMILY_SUC = 0x02;
    public static final int WHAT_SAVE_FAMILY_FAIL = 0x03;

    public FamilyManageModel(Context context, SafeHandler handler){
        super(context, handler);
    }

    public FamilyManageModel(Context ctx) {
        super(ctx);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getFamilyBean() {

        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The list keeps the SDK's order with one FamilyBean per HomeBean; for example,
                // three homes give three FamilyBeans, and a home with an empty room list gets an
                // empty TRoomBean list.
                List<FamilyBean> familySet = new ArrayList<>();
                for (HomeBean homeBean : homeBeans) {
                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyName(homeBean.getName());
                    familyBean.setAddress(homeBean.getGeoName());
                    familyBean.setHomeId(homeBean.getHomeId());
                    familyBean.setLat(homeBean.getLat());
                    familyBean.setLon(homeBean.getLon());
                    // Unlike the conversion in AddFamilyModel, this one also copies the inviter
                    // name and the home status.
                    familyBean.setInviteName(homeBean.getInviteName());
                    familyBean.setFamilyStatus(homeBean.getHomeStatus());
                    List<RoomBean> rooms = homeBean.getRooms();
                    List<TRoomBean> tRoomBeans = new ArrayList<>();
                    for (RoomBean room : rooms) {
                        // Each room keeps only its id and its name.
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setRoomId(room.getRoomId());
                        tRoomBean.setName(room.getName());
                        tRoomBeans.add(tRoomBean);
                    }
                    familyBean.setRooms(tRoomBeans);
                    familySet.add(familyBean);
                }
                resultSuccess(WHAT_GET_FAMILY_DATA, familySet);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the dialog is hidden and no result is reported, so receivers get
                // neither data nor an error code.
                ProgressUtil.hideLoading();
            }
        });

    }

    @Override
    public void saveFamily(List<FamilyBean> familyBeans) {
        if (familyBeans.size() > 0) {
            List<Long> familyIds = new ArrayList<>();
            for (FamilyBean familyBean : familyBeans) {
                familyIds.add(familyBean.getHomeId());
            }
        }
    }

}
