/*
 * Shared base for message screens: it routes toolbar action clicks through a list of listeners,
 * manages a "complete" button in the menu, and retitles the screen while messages are being
 * edited. bindToolbarClickListener installs one toolbar callback that walks menuItemListeners in
 * insertion order and stops at the first listener that returns true. setCompleteButtonVisible
 * inflates the complete menu on first use and adds its own listener to that same list. The
 * activity is on the event bus only between onResume and onPause, so MessageInEdit events update
 * the title and call refreshEditState only while it is in the foreground.
 */
package com.tuya.smart.personal.base.activity.message;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.event.MessageEditComplete;
import com.tuya.smart.personal.base.event.MessageInEdit;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseActivity;

public abstract class BaseMessageActivity extends BaseActivity {
    /**
     * Action item click listener list.
     * The first listener that handles a click stops the dispatch.
     */
    private List<Toolbar.OnMenuItemClickListener> menuItemListeners;

    /**
     * 更新编辑状态
     */
    protected abstract void refreshEditState();

    @Override
    public void onResume() {
        super.onResume();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Add action item click listener method.
     */
    protected void addMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        // The list is created lazily, so it stays null until the first listener is added; the
        // dispatcher treats null and empty the same way.
        if (menuItemListeners == null) {
            menuItemListeners = new ArrayList<>();
        }
        // Adding the same instance twice is ignored, so repeated setup cannot make one listener
        // run twice per click.
        if (!menuItemListeners.contains(listener)) {
            menuItemListeners.add(listener);
        }
    }

    protected void bindToolbarClickListener() {
        if (getToolBar() != null) {
            // The toolbar holds just this one callback. Listeners added later still take part,
            // because the list is read on each click rather than copied here.
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (menuItemListeners == null || menuItemListeners.size() <= 0) {
                        return false;
                    }
                    for (Iterator<Toolbar.OnMenuItemClickListener> iterator = menuItemListeners.iterator(); iterator.hasNext();) {
                        Toolbar.OnMenuItemClickListener listener = iterator.next();
                        if (listener.onMenuItemClick(item)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    protected void setCompleteButtonVisible(boolean visible) {
        MenuItem completeBtn = getToolBar().getMenu().findItem(R.id.complete);
        // A null lookup means the complete menu has not been inflated yet. Inflating and
        // registering the listener happen once, and later calls only toggle visibility.
        if (completeBtn == null) {
            if (getToolBar() != null) {
                getToolBar().inflateMenu(R.menu.personal_msg_center_edit_complete);
                addMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.complete) {
                            // Posts MessageEditComplete on the SDK event bus instead of handling
                            // it here, so any registered subscriber can end edit mode.
                            TuyaSdk.getEventBus().post(new MessageEditComplete());
                            return true;
                        }
                        return false;
                    }
                });
            }
            completeBtn = getToolBar().getMenu().findItem(R.id.complete);
            SpannableString spannableString = new SpannableString(completeBtn.getTitle());
            // Recolors the whole title, from index 0 to its length, with the primary button color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_button_bg_color)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            completeBtn.setTitle(spannableString);
        }

        setMenuItemVisible(completeBtn, visible);
    }

    protected void setMenuItemVisibleById(int id, boolean visible) {
        MenuItem menuItem = getToolBar().getMenu().findItem(id);
        setMenuItemVisible(menuItem, visible);
    }

    protected void setMenuItemVisible(MenuItem menuItem, boolean visible) {
        // Null items are ignored, and setVisible is called only when the state actually changes.
        if (menuItem != null && menuItem.isVisible() != visible) {
            menuItem.setVisible(visible);
        }
    }

    /**
     * 清空导航栏返回图标
     */
    protected void clearNavigationIcon() {
        if (getToolBar() != null)
            getToolBar().setNavigationIcon(null);
    }

    public void onEvent(MessageInEdit messageInEdit) {
        // For example, three selected messages give the selection string formatted with 3; zero
        // selected falls back to the plain edit label.
        String titleSuffix = messageInEdit.selectedNum > 0 ? String.format(getResources().getString(R.string.ty_message_item_selected), messageInEdit.selectedNum) : getString(R.string.edit);
        setTitle(titleSuffix);
        refreshEditState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events stop arriving once the screen leaves
        // the foreground.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (menuItemListeners != null) {
            // Drops the listeners, so the toolbar callback returns false for any later click.
            menuItemListeners = null;
        }
    }
}
