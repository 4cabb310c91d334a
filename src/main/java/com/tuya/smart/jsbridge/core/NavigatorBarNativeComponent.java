/*
 * Translates navigator-bar action ids into calls on the container held by the HybridContext: title
 * text, toolbar show and hide, close icon, right option menu and toolbar background. The title
 * field remembers a title that was set explicitly, or taken from a URL's _ty_navTitle query
 * parameter. While it is set, later page-default title requests are ignored. Every handler returns
 * quietly when the context is null, and doAction always returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavigatorBarNativeComponent implements INativeComponent {
    /**
     * 明确设置过的标题；不为空时页面默认标题不再生效；
     */
    private String title;

    @Override
    public Object doAction(HybridContext context, int actionId, Object param) {
        if (actionId == R.id.navigator_set_title_action) {
            setTitle(context, (String) param);
        } else if (actionId == R.id.navigator_show_toolbar_action) {
            showToolbar(context);
        } else if (actionId == R.id.navigator_hide_toolbar_action) {
            hideToolbar(context);
        } else if (actionId == R.id.navigator_rest_title_by_page_action) {
            setDefaultTitle(context, (String) param);
        } else if (actionId == R.id.navigator_close_icon_display_action) {
            setCloseIconVisible(context, (Boolean) param);
        } else if (actionId == R.id.navigator_set_righturl_clickurl_action) {
            // An array of the wrong length does nothing, and a param of the wrong type throws a
            // cast exception that the catch swallows.
            try {
                Object[] objs = (Object[]) param;
                if (null != objs && objs.length == 2) {
                    // The two-element form is [drawable URL, click listener] and always passes
                    // isMsg as false.
                    setRightOption(context, (String) objs[0], false, (View.OnClickListener) objs[1]);
                }
            } catch (Exception e) {
                //ignore
            }
        } else if (actionId == R.id.navigator_set_toolbar_bg_color_action) {
            setToolbarBgColor(context, (String) param);
        } else if (actionId == R.id.navigator_start_title_page_action) {
            setTitleFromUrl(context, (String) param);
        } else if (actionId == R.id.navigator_set_righturl_notification_clickurl_action) {
            try {
                Object[] objs = (Object[]) param;
                if (null != objs && objs.length == 3) {
                    // The three-element form puts the isMsg flag in the middle: [URL, Boolean,
                    // listener].
                    setRightOption(context, (String) objs[0], (boolean) objs[1], (View.OnClickListener) objs[2]);
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    private void setTitle(HybridContext context, String newTitle) {
        if (null != context) {
            // The title is stored before the container is updated, so setDefaultTitle skips page
            // titles from now on.
            title = newTitle;
            context.getContainerInstance().setTitle(newTitle);
        }
    }

    private void setTitleFromUrl(HybridContext context, String url) {
        if (null != context) {
            //支持_ty_navTitle参数
            Uri uri = Uri.parse(url);
            // A URL with no query string leaves both the stored title and the shown title
            // untouched.
            if (null == uri || TextUtils.isEmpty(uri.getQuery())) {
                return;
            }
            // The stored title is overwritten even with null when the parameter is absent, which
            // re-enables page default titles. For example, ?a=1 clears it, while
            // ?_ty_navTitle=Home sets and shows Home.
            title = uri.getQueryParameter("_ty_navTitle");
            if (null != title) {
                context.getContainerInstance().setTitle(title);
            }
        }
    }

    private void setDefaultTitle(HybridContext context, String pageTitle) {
        // Only applies while no title has been set explicitly or from a URL.
        if (null != context && null == title) {//如果被明确设置過标题；url的title肯定是无效的；
            context.getContainerInstance().setTitle(pageTitle);
        }
    }

    private void showToolbar(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().showToolbar();
        }
    }

    private void hideToolbar(HybridContext context) {
        if (null != context) {
            context.getContainerInstance().hideToolbar();
        }
    }

    private void setRightOption(HybridContext context, String drawableUrl, boolean isMsg, View.OnClickListener listener) {
        if (null != context) {
            // A null or empty URL is passed as an empty string with isNetAddr false.
            boolean isNetAddr = !TextUtils.isEmpty(drawableUrl);
            String url = isNetAddr ? drawableUrl : "";
            context.getContainerInstance().updateOptionMenu(isNetAddr, url, isMsg, listener);
        }
    }

    private void setToolbarBgColor(HybridContext context, String color) {
        if (null != context) {
            context.getContainerInstance().setTitleBgColor(color);
        }
    }

    private void setCloseIconVisible(HybridContext context, boolean visible) {
        if (null != context) {
            // A false value uses GONE rather than INVISIBLE, so the icon also gives up its layout
            // space.
            context.getContainerInstance().getCloseIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
