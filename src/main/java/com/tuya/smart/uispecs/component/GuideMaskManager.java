/*
 * Process-wide singleton that queues guide masks into one MaskFragment and shows it once per
 * batch. addMask creates or reuses the fragment and records each mask's layout id; show presents
 * that fragment and relies on addMask having run first. A dismiss callback removes ids, and when
 * none remain it clears the showing flag and drops the strong reference, leaving only the weak one
 * so the fragment can be collected.
 */
package com.tuya.smart.uispecs.component;

import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.fragment.MaskFragment;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import unnamed.PortraitBaseActivity;

public final class GuideMaskManager {

    private static final GuideMaskManager instance = new GuideMaskManager();

    public static GuideMaskManager getInstance() {
        return instance;
    }

    private WeakReference<MaskFragment> maskFragment = null;

    /**
     * Strong reference held until the last queued mask is dismissed.
     */
    private MaskFragment heldMaskFragment = null;

    private HashSet<Integer> layoutIds = new HashSet<>();

    private boolean maskShowing = false;

    public GuideMaskManager addMask(MaskBean mask, DismissListener dismissListener) {
        ensureMaskFragment();
        // Masks are skipped when null, when the fragment is already added, when the layout id is
        // 0, or when the same id is already queued.
        if (mask != null && !maskFragment.get().isAdded() && !layoutIds.contains(mask.getLayoutId()) &&  mask.getLayoutId()!= 0) {
            layoutIds.add(mask.getLayoutId());
            maskFragment.get().addMask(mask, dismissListener);
        }
        return this;
    }

    public void show(PortraitBaseActivity activity) {
        // Further show calls are ignored until every queued mask has been dismissed.
        if (maskShowing) return;
        maskShowing = true;
        maskFragment.get().show(activity.getSupportFragmentManager(), "mask");
    }

    private void ensureMaskFragment() {
        if (heldMaskFragment == null && maskFragment != null) {
            // A fragment not yet collected is reused, and held again until its masks are dismissed.
            heldMaskFragment = maskFragment.get();
        }
        if (heldMaskFragment == null) {
            heldMaskFragment = new MaskFragment();
            maskFragment = new WeakReference<>(heldMaskFragment);
            heldMaskFragment.addMaskDismissCallback(new MaskDismissCallback() {
                @Override
                public void onMaskDismiss(int layoutId) {
                    layoutIds.remove(layoutId);
                    // Example: with ids 5 and 7 queued, dismissing 5 leaves {7} and the mask stays
                    // marked showing; dismissing 7 empties the set and resets both fields.
                    if (layoutIds.size() == 0) {
                        maskShowing = false;
                        heldMaskFragment = null;
                    }
                }
            });
        }
    }

}
