/*
 * RecyclerView adapter for function entries, each showing a title and an icon from resource ids.
 * setData either copies the given entries into the adapter's list or, when given null, fills it
 * with one default entry per position of the two parallel resource arrays. One click listener is
 * shared by all rows, and each row's tag carries its entry index so the listener can tell which
 * row was tapped. Text and icon are only filled while the style is TYPE_FEW.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.bean.Style;

import java.util.List;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {

    private LayoutInflater inflater;
    private List<FuncItemBean> items;
    private Context context;
    /**
     * Defaults to TYPE_FEW, the only style for which bind fills text and icon.
     */
    private Style style = Style.TYPE_FEW;
    private View.OnClickListener clickListener;

    public static final int INDEX_SCENE_MANAGER = 0;
    public static final int INDEX_SCENE_LOG = 1;

    /**
     * Parallel to the icon array: entry i here pairs with entry i there, and setData reads both up
     * to the length of this one, so they must stay the same length.
     */
    public static int[] RES_FUNC_NAME_STYLE_MULTI = {
            R.string.ty_menu_device,
            R.string.ty_menu_area,
            R.string.ty_menu_secene,
            R.string.ty_menu_schedule,
            R.string.ty_menu_member
    };

    public static int[] RES_FUNC_ICON_STYLE_MULTI = {
            R.drawable.scene_lighting_add_device,
            R.drawable.scene_lighting_add_area,
            R.drawable.scene_lighting_add_scene,
            R.drawable.scene_lighting_add_schedule,
            R.drawable.scene_lighting_add_member
    };



    public FuncAdapter(Context context, List<FuncItemBean> funcItems, View.OnClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.context = context;
        // Kept by reference, so setData clears and refills the very list the caller passed in.
        this.items = funcItems;
    }

    public void setData(List<FuncItemBean> items) {
        this.items.clear();

        // With null, builds the five defaults; for example i = 2 yields index 2, the
        // ty_menu_secene name and the scene_lighting_add_scene icon.
        if (items == null) {
            for (int i = 0; i < RES_FUNC_NAME_STYLE_MULTI.length; i++) {
                FuncItemBean funcItemBean = new FuncItemBean();
                funcItemBean.index = i;
                funcItemBean.funcName = RES_FUNC_NAME_STYLE_MULTI[i];
                funcItemBean.funcIcon = RES_FUNC_ICON_STYLE_MULTI[i];

                this.items.add(funcItemBean);
            }
        } else {
            this.items.addAll(items);
        }
    }

    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FuncViewHolder holder = new FuncViewHolder(inflater.inflate(R.layout.scene_item_pop_window_func,parent,false));
        // Set once per created holder, not per bind; rows differ only by the tag set in bind.
        if (null != clickListener){
            holder.itemView.setOnClickListener(clickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FuncViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        holder.bind(items.get(position), style);
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    /**
     * Only stores the style; already bound rows keep their look until they are bound again.
     */
    public void updateStyle(Style style) {
        this.style = style;
    }

    static class FuncViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView icon;

        public FuncViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_func_title);
            icon = itemView.findViewById(R.id.iv_func_icon);
        }

        public void bind(FuncItemBean content, Style style) {
            if (content == null) {
                return;
            }
            itemView.setTag(content.index);
            if (style == Style.TYPE_FEW) {
                title.setText(content.funcName);
                icon.setImageResource(content.funcIcon);
            }
        }
    }

    public static class FuncItemBean {
        public int index;

        @StringRes
        public int funcName;

        @DrawableRes
        public int funcIcon;

        @StringRes
        public int funcMultName;

        @DrawableRes
        public int funcMultIcon;

    }
}
