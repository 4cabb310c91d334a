/*
 * Binds a list of MenuBean items to adaptive rows. Each row is faded or given an arrow based on
 * its disabled flag and on whether its tag is among the tags set through setDps. A subtitle
 * starting with RGB: is drawn as a color swatch instead of text. The nested ViewHolder caches
 * child views per row, so recycled rows skip repeated lookups.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SceneMenuItemListAdapter extends BaseAdapter {
    private List<MenuBean> menuItems;
    private Context context;
    private AdaptiveItemView adaptiveItemView;
    private List<String> dps;

    public SceneMenuItemListAdapter(Context context, ArrayList<MenuBean> items) {
        this.menuItems = items;
        this.context = context;
        dps = new ArrayList<>();
    }

    /**
     * Refills the same list object that was given to the constructor, so the caller's list changes
     * too; the adapter does not refresh itself here.
     */
    public void setData(List<MenuBean> menuBeanList) {
        menuItems.clear();
        menuItems.addAll(menuBeanList);
    }

    public int getCount() {
        return menuItems.size();
    }

    /**
     * Appends without clearing, so tags from earlier calls stay and duplicates are kept.
     */
    public void setDps(List<String> itemDps) {
        dps.addAll(itemDps);
    }

    public MenuBean getItem(int position) {
        return menuItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.scene_menu_list_item_adaptive, null);
        }
        adaptiveItemView = ViewHolder.get(convertView, R.id.aiv_menu);
        View mDisableView = ViewHolder.get(convertView, R.id.iv_disable_action_right);
        // Rows are recycled, so visibility and alpha are reset before each bind; otherwise a faded
        // state from another position would carry over.
        mDisableView.setVisibility(View.GONE);
        convertView.setAlpha(1f);

        MenuBean item = getItem(position);
        adaptiveItemView.setTitle(item.getTitle());
        adaptiveItemView.isImgColorMode(false);
        adaptiveItemView.setAlpha(1f);
        adaptiveItemView.replaceArrow(R.drawable.uispecs_scene_grey_arrow);
        if (item.isDisable()) {
            // The tag must parse as a long or this throws NumberFormatException. Only the tag
            // 12348 gets the disable icon at 0.4 alpha; any other disabled row fades entirely to
            // 0.2.
            if (Long.parseLong(item.getTag()) == 12348) {
                adaptiveItemView.setAlpha(0.4f);
                adaptiveItemView.hideArrow();
                mDisableView.setVisibility(View.VISIBLE);
            } else {
                convertView.setAlpha(0.2f);
                adaptiveItemView.hideArrow();
            }
        } else {
            if (dps.contains(item.getTag())) {
                adaptiveItemView.hideArrow();
            } else {
                adaptiveItemView.showArrow();
            }
            convertView.setAlpha(dps.contains(item.getTag())?0.2f:1f);
        }

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            String colorStr = item.getSubTitle().toString();
            // For a subtitle of RGB:FF8800 the split yields FF8800, which is turned into a color
            // filter for the image; any other subtitle is shown as text.
            if (colorStr.startsWith("RGB:")) {
                String colorPick = colorStr.split("RGB:")[1];
                adaptiveItemView.isImgColorMode(true);
                adaptiveItemView.setImgColorFilter(ColorTemperatureUtils.hexStringToColor(colorPick));
            } else {
                adaptiveItemView.isImgColorMode(false);
                adaptiveItemView.setSubtitle(String.valueOf(item.getSubTitle()));
            }
        } else {
            adaptiveItemView.setSubtitle("");
        }

        return convertView;
    }

    public static class ViewHolder {
        /**
         * The row's tag holds a SparseArray from view id to child, so findViewById runs once per
         * id per row; a row whose tag already holds another type fails the cast.
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }


}
