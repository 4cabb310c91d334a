/*
 * Lists the members of a home in a sectioned list built on BaseTypeAdapter. A data row shows the
 * nickname, the avatar or a default image if there is none, and a wait label when the member
 * status is 1. setData also finds the signed-in user's row by uid and stores its role. Tapping a
 * row opens the "member_info" route with the member id, the current home id and that role. The
 * family service and the user id are fetched once in the constructor, so a user must be logged in
 * when the adapter is created.
 */
package com.tuya.smart.light.manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.bean.ListItemWrapper;

import java.util.List;

public class MemberAdapter extends BaseTypeAdapter<MemberBean> {

    private AbsFamilyService familyService;
    /**
     * Stays 0 until setData finds the current user. If later data lacks that user, the previous
     * role is kept.
     */
    private int role;
    private String userId;

    public MemberAdapter(Context context) {
        super(context);
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Requires getUser() to return a user; with no user this throws.
        userId = TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    @Override
    protected void bindDeviceView(DeviceViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
        final ListItemWrapper<MemberBean> item = dataList.get(holder.getAdapterPosition());
        // The nickname is read before the null check below, so data must be non-null here anyway.
        holder.nameText.setText(item.getData().getNickName());
        if (null != item.getData() && null != item.getData().getHeadPic() && !TextUtils.isEmpty(item.getData().getHeadPic())) {
            holder.iconView.setImageURI(item.getData().getHeadPic());

        } else {
            holder.iconView.setImageResource(R.drawable.light_manage_icon_default_member_head);
        }
        // Member status 1 shows the wait text; every other value hides it.
        if (item.getData().getMemberStatus() == 1) {
            holder.waitText.setVisibility(View.VISIBLE);
        } else {
            holder.waitText.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) holder.rightLayout.getLayoutParams();
        // Gives the right-hand block a 30 px left margin. The warn icon is hidden so the device
        // offline warning never shows for members.
        rightLayoutParams.leftMargin = 30;
        holder.rightLayout.setLayoutParams(rightLayoutParams);
        holder.warnIcon.setVisibility(View.GONE);
        if (item.isFoot()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_bottom);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#181818"));
        }
        layoutParams.topMargin = 0;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("memberId", String.valueOf(item.getData().getMemberId()));
                // The home id is read from the family service at click time, not at bind time.
                bundle.putString("homeId", String.valueOf(familyService.getCurrentHomeId()));
                bundle.putString("roleType", String.valueOf(role));
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "member_info", bundle));
            }
        });
    }

    @Override
    public void setData(List<ListItemWrapper<MemberBean>> data) {
        super.setData(data);
        // A null or empty list leaves the role as it was.
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        for (ListItemWrapper<MemberBean> item : dataList) {
            // The first row whose uid equals the signed-in user's uid sets the role, and the
            // search stops there.
            if (item.getData() == null || TextUtils.isEmpty(item.getData().getUid()) || !item.getData().getUid().equals(userId)) {
                continue;
            }
            this.role = item.getData().getRole();
            break;
        }
    }

    @Override
    protected void bindHeadView(HeadViewHolder holder, ViewGroup.MarginLayoutParams layoutParams) {
    }

    @Override
    protected void bindEmptyView(TextView emptyText) {

    }


}
