/*
 * Routes to the familyAction target with a bundle carrying the home id and the action string
 * add_member.
 */
package com.tuya.smart.sharedevice.business;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

public class ShareActionBusiness {
    public void gotoFamilyAdMember(Activity activity, long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        bundle.putString("action", "add_member");
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction", bundle));
    }
}
