/*
 * Maps a route name to one of the family activities and starts it with the caller's bundle as
 * extras. The generic "familyAction" route is first rewritten to the bundle's "action" value, and
 * then page resolves the name. Names it does not know are dropped silently. A string homeId
 * becomes a long extra for every page except FamilyMemberActivity.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.family.activity.AddAreaActivity;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.LinkAccountActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;

/**
 * The family screens by route (FamilyRouter): homes, a home's settings, rooms, members; the
 * "familyAction" route picks one by its "action" extra (add_member, member_info, no_family...).
 */
public class FamilyApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if ("familyAction".equals(target)) {
            // A missing action gives "", which matches no case, so nothing starts.
            target = bundle.getString("action", "");
        }
        Class<? extends Activity> page = page(target);
        if (page == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        intent.putExtras(bundle);
        Object homeId = bundle.get("homeId");
        // putExtra with the same key overwrites the copied string, so "42" becomes 42L; a
        // non-numeric string makes Long.parseLong throw NumberFormatException.
        if (homeId instanceof String && page != FamilyMemberActivity.class) {
            intent.putExtra("homeId", Long.parseLong((String) homeId));
        }
        // A result is requested only from an Activity and only for a positive requestCode; in
        // every other case the page starts without one.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Several route names share a page; for example, both setting routes open
     * FamilySettingActivity. Unknown names give null.
     */
    private static Class<? extends Activity> page(String target) {
        switch (target) {
            case FamilyRouter.ACTIVITY_FAMILY_MANAGE:
                return FamilyManageActivity.class;
            case FamilyRouter.ACTIVITY_ROOM_MANAGE:
                return RoomManageActivity.class;
            case FamilyRouter.ACTIVITY_ADD_AREA:
                return AddAreaActivity.class;
            case FamilyRouter.ACTIVITY_ADD_FAMILY:
            case FamilyRouter.ACTIVITY_COMPLETE_FAMILY:
            case FamilyRouter.ACTION_UPDATE_LOCATION:
                return AddFamilyActivity.class;
            case FamilyRouter.ACTIVITY_FAMILY_SETTING:
            case FamilyRouter.ACTIVITY_TYSH_FAMILY_SETTING:
                return FamilySettingActivity.class;
            case FamilyRouter.ACTION_ADD_MEMBER:
            case FamilyRouter.ACTION_RN_ADD_MEMBER:
            case FamilyRouter.ACTION_TYSH_FAMILY_ADD_MEMBER_RN:
                return AddMemberActivity.class;
            case FamilyRouter.ACTION_TYSH_FAMILY_LINK_MEMBER_RN:
                return LinkAccountActivity.class;
            case FamilyRouter.ACTION_FAMILY_MEMBER_RN:
                return FamilyMemberActivity.class;
            case FamilyRouter.ACTION_NO_FAMILY:
                return NoFamilyActivity.class;
            default:
                return null;
        }
    }
}
