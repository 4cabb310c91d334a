/*
 * Shows a room-grouped list of devices and groups that the user reorders by dragging, moving an
 * item into another room or to another position and saving the move through the presenter. The
 * list arrives later in getCurrentDeviceList, which builds the adapter and drag support. A
 * successful save marks the data as changed and takes a new snapshot, while a failed save restores
 * the previous snapshot. Leaving the screen returns whether any save succeeded.
 */
package com.tuya.smart.homepage.view.light.mvp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.view.light.R;
import com.tuya.smart.homepage.view.light.adapter.DraggableController;
import com.tuya.smart.homepage.view.light.adapter.ItemDragAndSwipeCallback;
import com.tuya.smart.homepage.view.light.adapter.listener.OnItemDragListener;
import com.tuya.smart.homepage.view.light.bean.ItemBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class DeviceAdjustActivity extends BaseActivity implements IDeviceAdjustView, SubTypeAdapter.OnItemClickListener {

    private DeviceAdjustPresenter presenter;

    private RecyclerView roomListView;

    private DeviceAdjustAdapter adapter;

    private int currentRoomPosition;


    /**
     * Set at drag start so that drag end can skip drops that land where they began.
     */
    private int dragStartPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_light_activity_device_adjust);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        // Index later passed to changeItemStatus once the adapter exists; defaults to 0.
        currentRoomPosition = getIntent().getIntExtra("currentRoomPosition", 0);
        initToolbar();

        setToolBarColor(Color.WHITE);
        setTitle(R.string.ty_light_lamp_management);

        roomListView = findViewById(R.id.rv_room_list);
        presenter = new DeviceAdjustPresenter(this, this);
        // The data comes back later through getCurrentDeviceList, so adapter stays null until
        // then.
        presenter.getDeviceList();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roomListView.setLayoutManager(layoutManager);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The done button sends the update event and then leaves through onBackPressed, so
                // it returns the same result as the back key.
                presenter.sendUpdateEvent();
                onBackPressed();
            }
        });
    }

    //通知刷新
    private boolean dataChanged;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isChanged", dataChanged);
        // Result code 388 carries the isChanged flag to the calling screen.
        setResult(388, intent);
        super.onBackPressed();
        finish();
    }

    private void initDragAndSwipe() {
        DraggableController draggableController = adapter.getDraggableController();
        draggableController.setOnItemDragListener(new OnItemDragListener() {

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                dragStartPosition = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                L.d("jdoe", "onItemDragMoving from : " + from + "     to : " + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                L.d("jdoe", "onItemDragEnd pos : " + position);
                // A drop at its starting index changes nothing and is neither moved nor saved.
                if (dragStartPosition == position) {
                    return;
                }
                List<ItemBean> currentDatas = adapter.getData();
                if (position == -1 || adapter.getData().size() <= position) {
                    return;
                }
                ItemBean currentItem = adapter.getData().get(position);
                ItemBean oldItem = null;
                if (adapter.getOldDatas().size() > position) {
                    oldItem = adapter.getOldDatas().get(position);
                }
                //下級になっている
                for (int i = position - 1; i >= 0; i--) {
                    if (currentDatas.get(i).getRoomId() > 0) {
                        if (currentItem.getData() != null) {


                            // Removes the item from the sub list of the header whose room id
                            // matches the item's current room, then gives the item the new room's
                            // id.
                            for (ItemBean item : currentDatas) {
                                if (item.getRoomId() == currentItem.getData().getRoomId()) {
                                    item.getSubItem().remove(currentItem);
                                }
                            }
                            currentItem.getData().setRoomId(currentDatas.get(i).getRoomId());

                        } else if (currentItem.getGroupBean() != null) {
                            for (ItemBean item : currentDatas) {
                                if (item.getRoomId() == currentItem.getGroupBean().getRoomId()) {
                                    item.getSubItem().remove(currentItem);
                                }
                            }

                            currentItem.getGroupBean().setRoomId(currentDatas.get(i).getRoomId());

                        }

                        // The index within the room follows from the distance to the header: with
                        // the header at 2 and a drop at 5, desPosition is 5 - 2 - 1 = 2.
                        int desPosition = position - i - 1;

                        // A closed header gets the item at the front of its sub list, the item
                        // leaves the flat list, changeItemStatus is called for the header and the
                        // saved position becomes 0; an open header takes the item at the computed
                        // index.
                        if (!currentDatas.get(i).isOpen()) {
                            currentDatas.get(i).getSubItem().add(0, currentItem);
                            currentDatas.remove(currentItem);
                            adapter.changeItemStatus(i);
                            desPosition = 0;
                        } else {
                            currentDatas.get(i).getSubItem().add(desPosition, currentItem);
                        }

                        // The full refresh is posted rather than run here, so it happens after the
                        // drag callback returns.
                        roomListView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });

                        if (currentItem.getData() != null) {
                            // Saves with the room id already changed above, so the move is sent
                            // for the new room.
                            presenter.saveData(currentItem.getData().getRoomId(), currentItem.getData().getDevId(), desPosition);
                        } else if (currentItem.getGroupBean() != null) {
                            presenter.saveGroup(currentItem.getGroupBean().getRoomId(), currentItem.getGroupBean().getId(), desPosition);
                        }
                        return;
                    }
                }
            }
        });

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(draggableController);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(roomListView);

        // enable drag items
        draggableController.enableDragItem(itemTouchHelper, R.id.item_iv_drag, false);

        //先折叠
        adapter.changeItemStatus(currentRoomPosition);
    }

    @Override
    public String getPageName() {
        return DeviceAdjustActivity.class.getName();
    }

    @Override
    public void saveDataSuccess() {
        dataChanged = true;
        // The current data becomes the snapshot that a later failed save rolls back to.
        adapter.setOldDatas(adapter.getData());
    }

    @Override
    public void saveDataFailure(String errorMsg) {
        ToastUtil.showToast(this, errorMsg);
        List<ItemBean> oldItemList = adapter.getOldDatas();
        // Restores the last successfully saved snapshot, undoing the local move.
        adapter.setData(oldItemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCurrentDeviceList(List<ItemBean> itemBeans) {
        adapter = new DeviceAdjustAdapter(this, itemBeans);
        // initDragAndSwipe reads adapter, so it must follow the assignment.
        initDragAndSwipe();
        roomListView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNameClick(ItemBean itemBean) {
        presenter.editName(itemBean);

    }

    @Override
    public void onOpen(ItemBean itemBean) {
        presenter.open(itemBean);
    }

    @Override
    public void onClose(ItemBean itemBean) {
        presenter.close(itemBean);
    }
}
