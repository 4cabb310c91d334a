/*
 * Abstract Fragment base that gives subclasses a shared toolbar plus helpers for the title, the
 * menu icons, the left title, toasts, loading views and closing the host activity. initToolbar
 * must run first with the fragment's root view, because every toolbar helper reads the cached
 * toolbar field it sets. The title helpers check that field for null and do nothing without it.
 * The icon helpers and showLeftTitle use it, and the icon view they look up, without a check, so
 * they need both to exist. Subclasses must supply getPageName.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.base.R;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.ToastUtil;

public abstract class BaseToolbarFragment extends Fragment {
    /**
     * 标题栏
     */
    protected Toolbar toolbar;

    //the title color
    protected int titleColor = -1;

    public BaseToolbarFragment() {}

    /**
     * 初始化标题栏
     *
     * @param view View
     */
    protected void initToolbar(View view) {
        //init toolbar
        if (toolbar == null) {
            // The lookup happens only while the field is null, so later calls keep the first
            // toolbar even when given another view.
            toolbar = view.findViewById(R.id.toolbar_top_view);
            if (toolbar == null) {
                // On a missing toolbar only a warning is logged; toolbar stays null and titleColor
                // keeps its -1 default.
                L.w("InternalFragment", "BaseActivity.getToolbarTopView().Must include ToolbarTopView layout in content view");
            } else {
                //title color
                titleColor = -13619152;

                // The centred title TextView is preferred; without one the color goes to the
                // Toolbar's built-in title instead.
                TextView toolbarTitleText = toolbar.findViewById(R.id.toolbar_title);
                if (toolbarTitleText != null) {
                    //set title text color
                    toolbarTitleText.setTextColor(titleColor);
                } else {
                    //set title text color
                    toolbar.setTitleTextColor(titleColor);
                }
            }
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /**
     * 默认 title 为居中的 title_text
     */
    protected void setToolbarTitle(String text) {
        if (toolbar != null) {
            // Same fallback as initToolbar, so the text lands wherever the color was applied.
            TextView toolbarTitleText = toolbar.findViewById(R.id.toolbar_title);
            if (toolbarTitleText != null) {
                toolbarTitleText.setText(text);
            } else {
                toolbar.setTitle(text);
            }
        }
    }

    protected ImageView setMenuIcon(int resId, View.OnClickListener clickListener) {
        ImageView moreSettingIv = toolbar.findViewById(R.id.iv_menu_ipc);
        moreSettingIv.setImageResource(resId);
        moreSettingIv.setVisibility(View.VISIBLE);
        // A null listener leaves any listener set earlier on this icon in place.
        if (clickListener != null) {
            moreSettingIv.setOnClickListener(clickListener);

        }
        return moreSettingIv;
    }

    /**
     * 用于设置第一个菜单图标
     */
    protected ImageView setFirstMenuIcon(ToolbarIcon jsMenuType, View.OnClickListener clickListener) {
        ImageView moreSettingIv = toolbar.findViewById(R.id.iv_menu_first);
        moreSettingIv.setImageResource(jsMenuType.getResId());
        moreSettingIv.setVisibility(View.VISIBLE);
        // Only ADD_PRIMARY_COLOR is tinted with the primary button color; other icons keep their
        // own colors, and a tint set earlier is not cleared here.
        if (jsMenuType == ToolbarIcon.ADD_PRIMARY_COLOR) {
            moreSettingIv.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        }
        if (clickListener != null) {
            moreSettingIv.setOnClickListener(clickListener);
        }
        return moreSettingIv;
    }

    /**
     * 设置第二个菜单图标
     */
    protected ImageView setSecondMenuIcon(ToolbarIcon jsMenuType, View.OnClickListener clickListener) {
        ImageView secondMenuIv = toolbar.findViewById(R.id.iv_menu_second);
        secondMenuIv.setImageResource(jsMenuType.getResId());
        if (jsMenuType == ToolbarIcon.ADD_PRIMARY_COLOR) {
            secondMenuIv.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        }
        secondMenuIv.setVisibility(View.VISIBLE);
        // Unlike the first icon, the listener is set even when null, which replaces any earlier
        // one.
        secondMenuIv.setOnClickListener(clickListener);
        return secondMenuIv;
    }

    /**
     * 设置第三个菜单图标
     */
    protected ImageView setThirdMenuIcon(ToolbarIcon jsMenuType, View.OnClickListener clickListener) {
        ImageView thirdMenuIv = toolbar.findViewById(R.id.iv_menu_third);
        thirdMenuIv.setImageResource(jsMenuType.getResId());
        thirdMenuIv.setVisibility(View.VISIBLE);
        // As with the second icon, a null listener replaces the earlier one.
        thirdMenuIv.setOnClickListener(clickListener);
        return thirdMenuIv;
    }

    /**
     * 标题点击
     */
    protected void setTitleClickListener(View.OnClickListener clickListener) {
        if (toolbar != null) {
            // With no centred title view, the whole toolbar takes the click.
            View toolbarTitleText = toolbar.findViewById(R.id.toolbar_title);
            (toolbarTitleText != null ? toolbarTitleText : toolbar).setOnClickListener(clickListener);
        }
    }

    /**
     * 设置左侧title
     */
    protected TextView showLeftTitle(View.OnClickListener clickListener) {
        // This only makes the left title visible and clickable; its text comes from setLeftTitle
        // or setLeftTitleTruncated.
        TextView headerTitleTx = toolbar.findViewById(R.id.toolbar_left_title);
        headerTitleTx.setVisibility(View.VISIBLE);
        if (clickListener != null) {
            headerTitleTx.setOnClickListener(clickListener);
        }
        return headerTitleTx;
    }

    /**
     * 设置左侧title，超过8个字符时截断
     */
    public void setLeftTitle(String title) {
        // For example, "LivingRoomLamp" (14 chars) shows as "LivingRo...", while a title of 8
        // chars or fewer is shown unchanged.
        setLeftTitleTruncated(title, 8);
    }

    /**
     * 设置左侧title
     *
     * @param title
     * @param start 截取的长度  10 --->  10...
     */
    protected void setLeftTitleTruncated(String title, int start) {
        // Empty or null titles return early and leave the text shown before.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (toolbar != null) {
            TextView headerTitleTx = toolbar.findViewById(R.id.toolbar_left_title);
            if (headerTitleTx != null) {
                if (title.length() > start) {
                    // The "..." is added after the cut, so the shown text is start + 3 chars long.
                    title = title.substring(0, start) + "...";
                }
                headerTitleTx.setText(title);
            } else {
                // The fallback puts the full, uncut title on the Toolbar.
                toolbar.setTitle(title);
            }
        }
    }

    protected ImageView setLeftMenuIcon(ToolbarIcon jsMenuType, View.OnClickListener clickListener) {
        ImageView secondMenuIv = toolbar.findViewById(R.id.iv_menu_left_1);
        secondMenuIv.setImageResource(jsMenuType.getResId());
        secondMenuIv.setVisibility(View.VISIBLE);
        // As with the second and third icons, the listener is set even when null.
        secondMenuIv.setOnClickListener(clickListener);
        return secondMenuIv;
    }

    public void showToast(int resId) {
        // Unlike the String overload, this one does not check for an empty value or a missing
        // activity before showing.
        ToastUtil.showToast(getActivity(), resId);
    }

    public void showToast(String resId) {
        // Empty text and a detached fragment both skip the toast.
        if (!TextUtils.isEmpty(resId) && getActivity() != null) {
            ToastUtil.showToast(getActivity(), resId);
        }
    }

    public void showLoading(int resId) {
        // getString resolves the resource through the fragment, so it needs the fragment attached.
        ProgressUtils.showLoadViewInPage(getActivity(), getString(resId));
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(getActivity());
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A null activity, as when the fragment is detached, makes this do nothing.
            activity.finish();
        }
    }

    public abstract String getPageName();

    public boolean onBackDown() {

        // The default always answers true; a subclass overrides this to answer otherwise.
        return true;
    }


}
