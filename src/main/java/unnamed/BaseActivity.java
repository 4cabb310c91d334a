/*
 * Subclasses must call initToolbar after setContentView: until then mToolBar is null, the toolbar
 * helpers do nothing and the icon helpers return null. onCreate only sets the status bar colour,
 * through the overridable initSystemBarColor. Titles reach the toolbar through onTitleChanged, so
 * the activity's setTitle fills the toolbar_title view. Meanwhile the toolbar's own title is
 * blanked so it does not appear as well.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * Base of the pages whose layout includes the shared top toolbar (layout toolbar_top_view):
 * title, back and menu icons, toast and loading.
 */
public abstract class BaseActivity extends PortraitBaseActivity {
    private static final String TAG = "BaseActivity";

    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the subclass sets its content, so a page that
        // overrides initSystemBarColor gets its own colour from the start.
        initSystemBarColor();
    }

    /** A white status bar with dark text; pages with another top colour override it. */
    protected void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.white), true, false);
    }

    /** Looks up the toolbar once the content view is set. */
    protected void initToolbar() {
        // Looks the toolbar up only once; later calls keep the toolbar found first, and a failed
        // lookup is retried on the next call because mToolBar stays null.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
            if (mToolBar == null) {
                // Only a warning: the page still runs, but the toolbar helpers become no-ops.
                L.w(TAG, "Must include toolbar_top_view layout in content view: " + getClass().getName());
            } else {
                mToolBar.setTitle("");
            }
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title set before initToolbar is not copied over later, so set it again after the
        // toolbar is found.
        if (mToolBar != null) {
            TextView titleView = mToolBar.findViewById(R.id.toolbar_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    /** A back arrow that closes the page. */
    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** A back arrow with its own click. */
    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayLeftFirstIcon(ToolbarIcon.BACK, listener);
    }

    public ImageView setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener listener) {
        if (mToolBar == null) return null;
        // Requires the included toolbar layout to contain iv_menu_left_1; the view is used without
        // a null check.
        ImageView left = mToolBar.findViewById(R.id.iv_menu_left_1);
        left.setImageResource(icon.getResId());
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
        return left;
    }

    /** A red "Save" at the right of the toolbar. */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        if (mToolBar == null) return null;
        // Requires toolbar_right_save in the toolbar layout; like the left icon, it is used
        // without a null check.
        TextView save = mToolBar.findViewById(R.id.toolbar_right_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(listener);
        return save;
    }

    public void hideTitleBarLine() {
        // Searched in the whole page rather than the toolbar, so it works even if initToolbar was
        // never called; if the view is absent, nothing happens.
        View line = findViewById(R.id.v_title_down_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    /** Hides the soft keyboard. */
    public void hideIMM() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with none, the keyboard is left as it is.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing, while the resource form always passes its id on.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, msg);
        }
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(this);
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }
}
