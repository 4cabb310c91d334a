/*
 * Hosts the Bluetooth config popup. It reads a list of device JSON strings from the intent, wraps
 * it in a BluetoothConfigPopupFragment and shows that fragment in the frame container. A
 * ConcurrentHashMap tracks the fragments it places, keyed by the same string used as their
 * FragmentManager tag. showFragment clears tracked fragments before replacing, back presses first
 * ask each tracked fragment through onBackDown, and onDestroy clears them again.
 */
package com.tuya.smart.popup.ui;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.popup.R;
import com.tuya.smart.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

public class ConfigPopupWindowsActivity extends BaseActivity {

    private static final String TAG = "WifiDevConfigActivity";

    /**
     * Keys are each fragment's toString value, which showFragment also uses as the transaction
     * tag, so findFragmentByTag can find them again.
     */
    private ConcurrentHashMap<String, BaseFragment> fragments = new ConcurrentHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_config_container);
        // Stays an empty list only when there is no intent; if the intent lacks the extra,
        // getStringArrayListExtra returns null and null is passed on.
        ArrayList<String> json = new ArrayList<>();
        if (null != getIntent()) {
            json = getIntent().getStringArrayListExtra("key_device_json");
        }
        initFragment(BluetoothConfigPopupFragment.newInstance(json));
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT, true, true);
    }

    private void showFragment(BaseFragment targetFragment,
                              int enter,
                              int exit,
                              int popEnter,
                              int popExit
    ) {
        // Removes the earlier tracked fragments first, then records the new one under its tag.
        clearFragments();
        fragments.put(targetFragment.toString(), targetFragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // initFragment passes 0 for all four values, so no transition animation is used.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);

        transaction.replace(R.id.frame_layout_container, targetFragment, targetFragment.toString())
                .commit();
    }


    public void initFragment(BaseFragment fragment) {
        showFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Each tracked fragment that is found by tag and not detached is removed in its own
     * transaction, and its map entry is dropped; entries whose fragment cannot be found stay in
     * the map.
     */
    public void clearFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            L.d(TAG, "fragment size:" + fragmentList.size());
            Iterator<Map.Entry<String, BaseFragment>> iterator = fragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Fragment fragment = fragmentManager.findFragmentByTag(iterator.next().getKey());
                if (fragment != null && !fragment.isDetached()) {
                    fragmentManager.beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends back presses through cancelConfigFlow so a fragment can refuse them.
        cancelConfigFlow();
    }

    public void cancelConfigFlow() {
        // When any tracked fragment refuses, the back press is swallowed and the default handling
        // never runs.
        if (!canGoBack()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        L.d(TAG, "backStackEntryCount: " + fragmentManager.getBackStackEntryCount());
        super.onBackPressed();
    }

    /**
     * Checks if the Fragments in this Activity can go back.
     *
     * @return true if the Fragment can go back, false otherwise.
     */
    private boolean canGoBack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            L.d(TAG, "fragment size:" + fragmentList.size());

            Iterator<Map.Entry<String, BaseFragment>> iterator = fragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iterator.next();
                // The cast holds because only BaseFragment instances are put under these tags. The
                // method returns false on the first attached fragment whose onBackDown returns
                // false, and true when the map is empty.
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(entry.getKey());
                if (fragment != null && !fragment.isDetached() && !fragment.onBackDown()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, where clearFragments' commitAllowingStateLoss avoids failing
        // on already-saved state.
        clearFragments();
    }

    @Override
    public String getPageName() {
        return "WifiDevConfigActivity";
    }
}
