/*
 * Shows a collapsible two-level list in a RecyclerView. data is one flat list in which head rows
 * (view type 0) are followed, while open, by their sub rows (view type 1). Tapping a head calls
 * changeItemStatus, which inserts or removes its sub rows in both data and oldDatas before a full
 * refresh. Sub rows show a device or a group, tag each clickable view with its ItemBean, and route
 * name, open and close taps through one shared listener to OnItemClickListener. Backgrounds and
 * bottom margins are chosen from neighbouring rows so that each open head and its subs form one
 * rounded block, and subclasses add their own binding through bindHeadItem and bindSubItem.
 */
package com.tuya.smart.homepage.view.light.mvp;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.homepage.view.light.adapter.BaseAdapter;
import com.tuya.smart.homepage.view.light.adapter.BaseViewHolder;
import com.tuya.smart.homepage.view.light.adapter.DraggableController;
import com.tuya.smart.homepage.view.light.bean.ItemBean;

import java.util.List;

public abstract class SubTypeAdapter extends BaseAdapter<ItemBean, BaseViewHolder> {
    protected OnItemClickListener itemClickListener;
    protected Context context2;
    private DraggableController draggableController;
    /**
     * One listener serves every sub row: the clicked view's id picks the callback, and its tag,
     * set in onBindViewHolder, supplies the ItemBean. Nothing happens when no OnItemClickListener
     * is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            ViewTrackerAgent.onClick(view);
            if (view.getId() == R.id.item_tv_title) {
                if (itemClickListener != null) {
                    itemClickListener.onNameClick((ItemBean) view.getTag());
                }
            } else if (view.getId() == R.id.fl_close) {
                if (itemClickListener != null) {
                    itemClickListener.onClose((ItemBean) view.getTag());
                    // The close button shows a pressed background, then reverts to its normal one
                    // after 300 ms.
                    view.setBackgroundResource(R.drawable.homepage_light_shape_close_bg);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackgroundResource(R.drawable.homepage_light_left_close_bg);
                        }
                    }, 300);
                }
            } else if (view.getId() == R.id.fl_open) {
                if (itemClickListener != null) {
                    itemClickListener.onOpen((ItemBean) view.getTag());
                    // The open button gets the same 300 ms pressed feedback.
                    view.setBackgroundResource(R.drawable.homepage_light_shape_open_bg);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setBackgroundResource(R.drawable.homepage_light_right_open_bg);
                        }
                    }, 300);
                }
            }
        }
    };


    public SubTypeAdapter(Context context, List<ItemBean> dataList) {
        super(context);
        this.context2 = context;
        draggableController = new DraggableController(this);
        draggableController.setToggleDragOnLongPress(false);
        // data is the caller's list itself, while oldDatas receives new ItemBean objects built
        // from each entry.
        this.data = dataList;
        setOldDatas(this.data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 0 marks a head row, matching getItemViewType.
        if (type == 0) {
            return new HeadViewHolder(LayoutInflater.from(context2).inflate(R.layout.homepage_light_item_adjust_title, viewGroup, false));
        } else {
            return new SubItemViewHolder(LayoutInflater.from(context2).inflate(R.layout.homepage_light_item_adjust_sub_content, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position).isHead()) {
            return 0;
        } else {
            return 1;
        }
    }

    public DraggableController getDraggableController() {
        return draggableController;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        draggableController.initView(holder, 0);
        final ItemBean item = data.get(position);
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder itemViewHolder = (HeadViewHolder) holder;
            // An open head with sub rows gets only its top corners rounded and no bottom margin,
            // so it joins the first sub row below. A closed or empty head is fully rounded with a
            // 30 px gap.
            if (item.isOpen() && item.getSubItem() != null && !item.getSubItem().isEmpty()) {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.homepage_light_item_top_circle_corner);
                ((ViewGroup.MarginLayoutParams) itemViewHolder.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.homepage_light_item_all_circle_corner);
                ((ViewGroup.MarginLayoutParams) itemViewHolder.itemView.getLayoutParams()).bottomMargin = 30;
            }
            itemViewHolder.titleView.setText(item.getTitle());
            // The arrow appears only when the head has sub rows, and it points up while the head
            // is open.
            if (item.getSubItem() != null && !item.getSubItem().isEmpty()) {
                itemViewHolder.operateIcon.setVisibility(View.VISIBLE);
                itemViewHolder.operateIcon.setImageResource(item.isOpen() ? R.drawable.homepage_light_icon_up : R.drawable.homepage_light_icon_down);
            } else {
                itemViewHolder.operateIcon.setVisibility(View.GONE);
            }
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every row, so the listeners pick up positions shifted by the insert or
                    // removal.
                    changeItemStatus(position);
                    notifyDataSetChanged();
                }
            });
            bindHeadItem(holder, position);
        } else {
            SubItemViewHolder itemViewHolder = (SubItemViewHolder) holder;
            // A sub row followed by another sub row keeps plain corners and no margin. The last
            // sub row before a head or the end of the list is rounded at the bottom and gets the
            // 30 px gap, which closes the block.
            if (position + 1 < data.size() && !data.get(position + 1).isHead()) {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.homepage_light_item_default_corner);
                ((ViewGroup.MarginLayoutParams) itemViewHolder.itemView.getLayoutParams()).bottomMargin = 0;
            } else {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.homepage_light_item_bottom_circle_corner);
                ((ViewGroup.MarginLayoutParams) itemViewHolder.itemView.getLayoutParams()).bottomMargin = 30;
            }

            // A row carries either a device bean, shown with a fixed light icon, or a group bean,
            // shown with the icon loaded from its URL.
            if (item.getData() != null) {
                itemViewHolder.titleView.setText(item.getData().getName());
                itemViewHolder.iconView.setImageResource(R.drawable.homepage_light_icon_light_adjust);
            } else if (item.getGroupBean() != null) {
                itemViewHolder.titleView.setText(item.getGroupBean().getName());
                itemViewHolder.iconView.setImageURI(Uri.parse(item.getGroupBean().getIconUrl()));
            }
            itemViewHolder.titleView.setTag(item);
            itemViewHolder.titleView.setOnClickListener(clickListener);
            itemViewHolder.closeView.setTag(item);
            itemViewHolder.closeView.setOnClickListener(clickListener);
            itemViewHolder.openView.setTag(item);
            itemViewHolder.openView.setOnClickListener(clickListener);
            itemViewHolder.update(item);
            bindSubItem(holder, position);
        }
    }

    /**
     * Both lists get the same toggle so that oldDatas stays in step with data.
     */
    public void changeItemStatus(int position) {
        generalItem(data, position);
        generalItem(oldDatas, position);
    }

    /**
     * Precondition: position points at a head whose sub list is not null. Opening inserts the subs
     * right after the head in order; for example, a head at 2 with three subs puts them at 3, 4
     * and 5. Closing removes each sub with List.remove(Object), which matches by equals.
     */
    public void generalItem(List<ItemBean> goods, int position) {
        ItemBean title = goods.get(position);
        // 修改title的状态
        boolean isOPen = !title.isOpen();
        title.setOpen(isOPen);
        // 根据title的新状态是status，来修改其下item的显示状态
        if (isOPen) {
            for (int i = 0; i < title.getSubItem().size(); i++) {
                goods.add(position + i + 1, title.getSubItem().get(i));
            }
        } else {
            for (ItemBean item : title.getSubItem()) {
                goods.remove(item);
            }
        }
    }

    protected abstract void bindHeadItem(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindSubItem(RecyclerView.ViewHolder holder, int position);


    public static class HeadViewHolder extends BaseViewHolder {
        TextView titleView;
        ImageView operateIcon;

        public HeadViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_title);
            operateIcon = itemView.findViewById(R.id.item_iv_operate);
        }

        @Override
        public void update(ItemBean item) {
        }
    }


    static class SubItemViewHolder extends BaseViewHolder {
        TextView titleView;
        SimpleDraweeView iconView;
        ImageView dragView;
        FrameLayout closeView;
        FrameLayout openView;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_title);
            iconView = itemView.findViewById(R.id.item_sdv_icon);
            dragView = itemView.findViewById(R.id.item_iv_drag);
            closeView = itemView.findViewById(R.id.fl_close);
            openView = itemView.findViewById(R.id.fl_open);
        }

        @Override
        public void update(ItemBean item) {
        }
    }

    /**
     * Replaces the contents of data in place with new ItemBean objects built from each entry
     * rather than the caller's list entries, and does not notify the RecyclerView.
     */
    @Override
    public void setData(List<ItemBean> dataList) {
        data.clear();
        for (ItemBean item : dataList) {
            ItemBean temp = new ItemBean(item);
            data.add(temp);
        }
    }

    /**
     * Uses the same copy scheme for oldDatas, the list kept alongside data and toggled with it.
     */
    public void setOldDatas(List<ItemBean> dataList) {
        oldDatas.clear();
        for (ItemBean item : dataList) {
            ItemBean temp = new ItemBean(item);
            oldDatas.add(temp);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClose(ItemBean bean);

        void onOpen(ItemBean bean);

        void onNameClick(ItemBean bean);
    }

}
