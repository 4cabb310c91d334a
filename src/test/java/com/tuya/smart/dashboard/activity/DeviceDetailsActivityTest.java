/*
 * Drives the dashboard screen with the demo session logged in and reads its rows back as text. One
 * test long-clicks the third row and expects the first id in the stored order request to be that
 * row's. The other sends a temperature-unit action through the router and checks the shared unit
 * helper.
 */
package com.tuya.smart.dashboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.cloud.TuyaCloud;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.panel.PanelTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

/** The home dashboard's values: listed, one moved to the top (stored order), and the profile's temperature unit. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {

    /**
     * Collects the text of every TextView in the tree depth-first, parent before children, so
     * labels come out in layout order; a view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void valuesAreListedAndReordered() {
        PanelTestSupport.loggedIn();
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class).setup().get();
        PanelTestSupport.idle();
        ViewGroup rows = details.findViewById(R.id.ll_panel_rows);
        // The text list is the failure message, so a failing run shows what the rows actually
        // held.
        assertTrue(texts(rows).toString(), texts(rows).contains("22\u2103") && rows.getChildCount() == 3);

        // The first entry of the order sent to the cloud must then be id "3".
        rows.getChildAt(2).performLongClick();
        PanelTestSupport.idle();
        assertEquals("3", TuyaCloud.get().getRecords("tuya.m.location.dashboard").get(0).getString("id"));
    }

    @Test
    public void profileTemperatureUnitReachesTheDashboard() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "temperature_update");
        bundle.putString("unit", TempUnitHelper.FAHRENHEIT);
        // No dashboard screen is open here, so the route handler alone must update the helper's
        // unit.
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "DashboardAction", bundle));
        assertEquals(TempUnitHelper.FAHRENHEIT, TempUnitHelper.getTempUnit());
    }
}
