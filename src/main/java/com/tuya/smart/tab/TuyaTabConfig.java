/*
 * Holds app-wide tab bar settings in a lazily created singleton: titles, title and icon colours,
 * per-tab icon overrides, the config file name, the switch animation flag and the tab item style.
 * Setters store raw values, and getters later turn them into Android objects: title strings, a
 * selected/normal ColorStateList and StateListDrawables built through TabUtils. Icon lookup tries
 * the supplied overrides first, then drawables found by name for the four built-in tabs. The nav
 * bar and the tab item view come from a tab style service found through MicroContext when one
 * exists, with built-in fallbacks otherwise.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

import unnamed.ResPair;

public class TuyaTabConfig {
    public static final String HOME = "home";
    public static final String SCENE = "scene";
    public static final String MALL = "mall";
    public static final String PROFILE = "profile";
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile TuyaTabConfig instance;
    private String tabConfigFile;
    private Map<String, Integer> titles;
    private int titleNormalColor;
    private int titleSelectedColor;

    private Map<String, ResPair<Integer, Integer>> customDrawables;
    private boolean showTabSwitchAnimation = false;
    private int iconNormalColor;
    private int iconSelectedColor;

    private String iconTabStyle;

    private TuyaTabConfig() {
        tabConfigFile = "tab_config.json";
    }

    public static TuyaTabConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TuyaTabConfig.class) {
                if (instance == null) {
                    instance = new TuyaTabConfig();

                }
            }
        }
        return instance;
    }

    public void setTabConfigFile(String jsonFile) {
        tabConfigFile = jsonFile;
    }

    public String getTabConfigFile() {
        return tabConfigFile;
    }

    public void initTitle(Map<String, Integer> titles) {
        this.titles = titles;
    }

    public void initTitleColor(int normalColor, int selectedColor) {
        this.titleNormalColor = normalColor;
        this.titleSelectedColor = selectedColor;
    }

    public ColorStateList getTitleColor(Context context) {
        // The two state sets are complementary, so a view gets titleNormalColor when not selected
        // and titleSelectedColor when selected; both colours stay 0, which is transparent, until
        // initTitleColor is called.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
        };
        int[] colors = new int[]{
                titleNormalColor,
                titleSelectedColor,
        };

        return new ColorStateList(states, colors);
    }

    public String getTitle(Context context, String tag) {
        // A missing map or tag yields an empty string instead of an exception; stored values are
        // string resource ids.
        if (titles == null || titles.get(tag) == null) {
            LogUtil.w("TabConfig", "no default title found: " + tag);
            return "";
        }
        return context.getString(titles.get(tag));
    }

    public void initDrawable(Map<String, ResPair<Integer, Integer>> drawable) {
        this.customDrawables = drawable;
    }

    public void initDrawableColor(int normalColor, int selectedColor) {
        this.iconNormalColor = normalColor;
        this.iconSelectedColor = selectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    public Drawable getCustomDrawable(Context context, String tag) {
        if (customDrawables != null) {
            ResPair<Integer, Integer> pair = customDrawables.get(tag);
            // An override is used only when both ids are non-null; a partial pair falls through to
            // the built-in lookup below.
            if (pair != null && pair.selected != null && pair.normal != null) {
                return TabUtils.makeTabDrawable(context, pair.normal, pair.selected);
            }
        }

        // selected also starts at 0, so an unknown tag leaves both ids at 0 and returns null
        // below.
        int normal = 0;
        int selected = normal;

        // tag must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (tag) {
            case HOME:
                normal = getResId(context, "drawable", "tabconfig_ty_nav_home_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_home_selected");
                break;
            case SCENE:
                normal = getResId(context, "drawable", "tabconfig_ty_nav_scene_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_scene_selected");
                break;
            case MALL:
                normal = getResId(context, "drawable", "tabconfig_ty_nav_mall_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_mall_selected");
                break;
            case PROFILE:
                normal = getResId(context, "drawable", "tabconfig_ty_nav_profile_normal");
                selected = getResId(context, "drawable", "tabconfig_ty_nav_profile_selected");
                break;
            default:
                break;
        }

        // getIdentifier returns 0 when no resource has that name, so a tab missing either image
        // gets null rather than a half-built drawable.
        if (normal == 0 || selected == 0) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + tag);
            return null;
        }

        return TabUtils.makeTabDrawable(context, normal, selected);
    }

    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    public void setShowTabSwitchAnimation(boolean show) {
        showTabSwitchAnimation = show;
    }

    public INavBar getNavBar() {
        // The service is looked up on every call, so a service registered later is still picked
        // up.
        AbsTabStyleService microService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        INavBar navBar = null;
        if (microService != null) {
            navBar = microService.getNavBar();
        }
        // FamilyNavBar is the fallback when no service exists or the service returns null.
        return navBar == null ? new FamilyNavBar() : navBar;
    }

    public void setIconTabStyle(String iconTabStyle) {
        this.iconTabStyle = iconTabStyle;
    }

    public ITabItemUi makeTabItem(Context context) {
        AbsTabStyleService microService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        // Precedence runs from an item view supplied by the service, to the service's style name,
        // to the style set through setIconTabStyle.
        if (microService != null) {
            ITabItemUi tabItemUi = microService.getTabItemUi(context);
            if (tabItemUi != null) {
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }
            // This overwrites the stored style, so any value from setIconTabStyle is lost once a
            // service exists, even when getTabStyle returns null.
            iconTabStyle = microService.getTabStyle();
            LogUtil.d("TabConfig", "get custom style: " + iconTabStyle);
        }

        // Only the exact string icon_style selects the icon-only item; null or any other value
        // gives the mixed item.
        if ("icon_style".equals(iconTabStyle)) {
            return new IconTabItemView(context);
        }

        return new MixedTabItemView(context);
    }

    private int getResId(Context context, String type, String resId) {
        // Any exception is logged and mapped to 0, the same value getIdentifier returns for a
        // missing resource, so callers handle both cases alike.
        try {
            return context.getResources().getIdentifier(resId, type, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("TuyaTabConfig", "getResId error", e);
            return 0;
        }
    }
}
