/*
 * Queries the home list through the home SDK, then builds a dialog from the result. Homes that can
 * be switched to come first, with the current one prefixed by a tick, and the last row is the
 * management entry. Two lists are filled in the same loop: the homes and the names shown. Because
 * they share indices, a tapped row maps straight back to a home. Switching is done through the
 * family service found at the start of show.
 */
package com.tuya.smart.familylist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilyRouter;
import com.tuya.smart.family.R;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The home switcher behind the family title of the tabs: the user's homes (those joined), the
 * current one ticked; choosing one makes it current, the last item opens the home management.
 */
public class FamilyListServiceImpl extends AbsFamilyListService {
    /** homeStatus of a home whose invitation is unanswered (1) or refused (3): not one to switch to. */
    private static final int STATUS_WAITING = 1;
    private static final int STATUS_REFUSED = 3;

    @Override
    public void show(final Context context, final Activity activity) {
        // The service is looked up once per show and used both for the tick and for the switch on
        // tap.
        final AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The query answers asynchronously, so the screen may be gone by then; building a
                // dialog on a finishing activity is skipped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                final List<HomeBean> homes = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (HomeBean home : homeBeans) {
                    // Waiting and refused homes are left out of both lists, so indices stay
                    // aligned.
                    if (home.getHomeStatus() == STATUS_WAITING || home.getHomeStatus() == STATUS_REFUSED) {
                        continue;
                    }
                    homes.add(home);
                    // If no family service is found, no home gets the tick.
                    boolean current = familyService != null && familyService.getCurrentHomeId() == home.getHomeId();
                    names.add((current ? "✓ " : "") + home.getName());
                }
                // This entry sits at index homes.size(), just past the last home.
                names.add(activity.getString(R.string.family_manage_title));
                new AlertDialog.Builder(activity)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For example, with three homes of which one is waiting, homes has
                                // 2 entries and names has 3. Taps on rows 0 and 1 switch home, and
                                // a tap on row 2 opens home management.
                                if (which < homes.size()) {
                                    familyService.shiftCurrentFamily(homes.get(which).getHomeId());
                                } else {
                                    UrlRouter.execute(UrlRouter.makeBuilder(activity, FamilyRouter.ACTIVITY_FAMILY_MANAGE));
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onError(String errorCode, String error) {
                // The toast uses the passed context, not the activity, and shows the server's
                // message.
                ToastUtil.shortToast(context, error);
            }
        });
    }
}
