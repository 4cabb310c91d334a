/*
 * Shows queued full-screen mask layouts one at a time inside a dialog fragment, in the order they
 * were added. Callers queue masks with addMask and set an optional callback before the view is
 * created, and onViewCreated renders the first entry. A click on the background, or on a view
 * tagged with CLICK_VIEW_TAG, removes the head of the queue through dismissNext, which notifies
 * its listener and the callback. refreshMask then inflates the next layout, or dismisses the
 * dialog once the queue is empty.
 */
package com.tuya.smart.uispecs.component.mask.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.mask.bean.MaskBean;
import com.tuya.smart.uispecs.component.mask.listener.DismissListener;
import com.tuya.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseDialogFragment;

public class MaskFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Views whose String tag equals this value get this fragment as their click listener, and they
     * advance the queue even when the mask is not cancelable.
     */
    public static final String CLICK_VIEW_TAG = "click_and_dismiss_view";
    private MaskDismissCallback dismissCallback;
    /**
     * The LinkedHashMap keeps insertion order, so its first entry is the mask on screen. Adding an
     * equal MaskBean again replaces its listener but keeps its place.
     */
    private LinkedHashMap<MaskBean, DismissListener> maskQueue
            = new LinkedHashMap<>();
    private ViewGroup container;
    /**
     * Copies isCancelable of the mask on screen, and stays true until the first refreshMask.
     */
    private boolean cancelable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.UiSpec_Guide_Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = (ViewGroup) inflater.inflate(R.layout.uispec_guide_mask_fragment, container);
        this.container.setOnClickListener(this);
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so only the clicks handled in
        // onClick move the queue forward.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // 弹出蒙层时，不响应任何按键
                return true;
            }
        });
        // Masks must be queued before this point, otherwise refreshMask dismisses the dialog at
        // once.
        refreshMask();
    }

    public void addMaskDismissCallback(MaskDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public MaskFragment addMask(MaskBean maskBean, DismissListener dismissListener) {
        maskQueue.put(maskBean, dismissListener);
        return this;
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.root_view) {
            // 点击背景区，dismiss当前Mask
            dismissNext(true);
            // This runs even when dismissNext returned early, so a non-cancelable mask is just
            // re-inflated in place.
            refreshMask();
        } else if (v.getTag() != null && TextUtils.equals((String) v.getTag(), CLICK_VIEW_TAG)) {
            // 点击存在CLICK_VIEW_TAG标签的view时，dismiss当前Mask
            dismissNext(false);
            refreshMask();
        }
    }

    /**
     * Removes the head entry after calling its own listener and then the shared callback with its
     * layout id. With an empty queue it dismisses the dialog instead.
     */
    private void dismissNext(boolean dismissFromBackGround) {
        if (dismissFromBackGround && !cancelable) {
            // 不可取消
            return;
        }
        Iterator<Map.Entry<MaskBean, DismissListener>>  iterator = maskQueue.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<MaskBean, DismissListener> maskEntry = iterator.next();
            if (maskEntry.getValue() != null) {
                maskEntry.getValue().onMaskDismiss();
            }
            if (dismissCallback != null) {
                dismissCallback.onMaskDismiss(maskEntry.getKey().getLayoutId());
            }
            maskQueue.remove(maskEntry.getKey());
        } else {
            dismiss();
        }
    }

    private void refreshMask() {
        if (maskQueue.size() <= 0) {
            dismiss();
        } else {
            container.removeAllViews();
            Iterator<Map.Entry<MaskBean, DismissListener>>  iterator = maskQueue.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<MaskBean, DismissListener> maskEntry = iterator.next();
                MaskBean target = maskEntry.getKey();
                View view = LayoutInflater.from(getContext()).inflate(target.getLayoutId(), null);
                if (view != null) {
                    container.addView(view);
                    // 设置点击事件
                    bindClickListeners(view);
                }
                // Set after inflating, so the next background click is judged against this mask.
                cancelable = target.isCancelable();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Walks the inflated tree depth-first, so tagged views at any depth receive the click listener
     * and untagged views are left alone.
     */
    private void bindClickListeners(View view) {
        if (view.getTag() != null && TextUtils.equals((String) view.getTag(), CLICK_VIEW_TAG)) {
            // 设置点击事件
            view.setOnClickListener(MaskFragment.this);
        }
        if (view instanceof ViewGroup) {
            int len = ((ViewGroup)view).getChildCount();
            for (int i = 0; i < len; i++) {
                bindClickListeners(((ViewGroup)view).getChildAt(i));
            }
        }
    }

}
