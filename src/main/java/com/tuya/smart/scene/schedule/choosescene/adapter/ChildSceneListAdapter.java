/*
 * Displays one room's scenes as rows showing an icon, a name and a check box, which is ticked only
 * for the scene whose code equals the selected code. The constructor copies the scene list and the
 * selected code once. Each bind fills the row through the holder and attaches a click handler that
 * forwards the scene and its position to the optional listener.
 */
package com.tuya.smart.scene.schedule.choosescene.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.schedule.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class ChildSceneListAdapter extends RecyclerView.Adapter<ChildSceneListAdapter.ChildSceneHolder> {

    public interface OnItemClickListener {
        void onItemClick(SmartSceneBean smartSceneBean, int position);
    }

    /**
     * Filled once by the constructor and never changed afterwards, so the row count stays fixed
     * for the adapter's life.
     */
    private final List<SmartSceneBean> sceneList = new ArrayList<>();
    private String selectedCode;
    private OnItemClickListener listener;

    public ChildSceneListAdapter(String selectedCode, List<SmartSceneBean> sceneList) {

        this.selectedCode = selectedCode;
        this.sceneList.addAll(sceneList);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChildSceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildSceneHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_schedule_recycle_item_child_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildSceneHolder holder, int position) {
        // Reads the holder's current adapter position instead of the argument; a -1 (no position)
        // ends the bind early without touching the row.
        int positionNow = holder.getAdapterPosition();
        if (positionNow < 0 || positionNow > sceneList.size()) {
            return;
        }
        SmartSceneBean sceneBean = sceneList.get(positionNow);
        holder.bind(sceneBean, selectedCode);
        // The scene and position are captured at bind time, but the listener field is read at
        // click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) {
                    listener.onItemClick(sceneBean, positionNow);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }

    static class ChildSceneHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iconView;
        private TextView nameView;
        private CheckBoxWithAnim checkBox;

        ChildSceneHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sdv_scene_img);
            nameView = itemView.findViewById(R.id.tv_scene_name);
            checkBox = itemView.findViewById(R.id.cb_check);
        }

        void bind(SmartSceneBean sceneBean, String selectedCode) {
            // An empty or null icon leaves the image view as it was, with no URI set.
            if (!TextUtils.isEmpty(sceneBean.getIcon())) {
                iconView.setImageURI(Uri.parse(sceneBean.getIcon()));
            }
            nameView.setText(sceneBean.getName());
            // TextUtils.equals treats two nulls as equal, so a null selected code ticks any scene
            // whose code is also null.
            checkBox.setChecked(TextUtils.equals(sceneBean.getCode(), selectedCode));
        }

    }
}
