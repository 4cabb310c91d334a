package unnamed;

import android.content.Context;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.service.FamilyServiceImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;
import com.tuya.smart.scene.api.SceneMainService;

/**
 * Ends the user's session: the cloud logout, and the cleanup of what the user who left holds in the
 * app (the family service's homes, the home and Smart tabs' pages), so that the next login starts afresh.
 */
public class LogoutHelper {

    public static void logout(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    public static void onLogout(Context context) {
        ((FamilyServiceImpl) MicroContext.findServiceByInterface(AbsFamilyService.class.getName())).onLogout();
        MicroContext.findServiceByInterface(AbsHomePageViewService.class.getName()).onDestroy();
        MicroContext.findServiceByInterface(SceneMainService.class.getName()).onDestroy();
    }
}
