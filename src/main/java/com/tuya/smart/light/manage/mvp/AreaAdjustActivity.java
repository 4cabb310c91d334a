/*
 * Lets the user reorder and delete the rooms of one home in a draggable list, and reports the
 * changes when the screen is left. initData picks the home (from the intent or the presenter's
 * default) and asks RoomManagePresenter for its rooms. The presenter answers through the
 * IRoomManageView callbacks: updateData fills roomList, while saveSuc and deleteRoomSuc react to
 * finished server writes. A finished drag saves the whole roomList order. A delete goes through a
 * dialog in onDelete, records its row in deletePosition, and removes the row only when
 * deleteRoomSuc arrives. onBackPressed returns the list with result code 388 if a save succeeded
 * or the room count differs from the FamilyBean.
 */
package com.tuya.smart.light.manage.mvp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.presenter.RoomManagePresenter;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.light.manage.R;
import com.tuya.smart.light.manage.adapter.AreaAdjustAdapter;
import com.tuya.smart.light.manage.adapter.base.DraggableController;
import com.tuya.smart.light.manage.adapter.base.ItemDragAndSwipeCallback;
import com.tuya.smart.light.manage.adapter.base.listener.OnItemDragListener;
import com.tuya.smart.light.manage_api.AbsManageService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.button.ShadowButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyThemeDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;

public class AreaAdjustActivity extends BaseActivity implements IRoomManageView, AreaAdjustAdapter.OnDeleteListener {

    /**
     * The same list object is handed to the adapter in createAdapter, so it is refilled in place
     * rather than reassigned. It is also the list that gets saved after a drag and returned as the
     * activity result.
     */
    private List<TRoomBean> roomList = new ArrayList<>();
    /**
     * Copy of roomList as last loaded or saved. It is refreshed in updateData and saveSuc, and
     * pruned in deleteRoomSuc.
     */
    private List<TRoomBean> savedRoomList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ShadowButton doneButton;
    private AreaAdjustAdapter adapter;
    private AbsManageService manageService;
    /**
     * Becomes true after any successful save, or in onBackPressed when the room count no longer
     * matches the FamilyBean. It decides whether a result is set and the homepage service is told.
     */
    private boolean changed = false;
    private RecyclerView.LayoutManager layoutManager;
    private FamilyBean mFamilyBean;
    private RoomManagePresenter mPresenter;
    /**
     * Row where the current drag began. If the drop lands on the same row, no save request is
     * sent.
     */
    private int dragStartPosition;
    /**
     * Row of the room whose delete was confirmed. It stays -1 until a first confirmation, and
     * deleteRoomSuc ignores the callback while it is -1.
     */
    private int deletePosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_manage_activity_area_adjust);
        CommonUtil.initSystemBarColor(this, ContextCompat.getColor(this, R.color.uispecs_lighting_app_bg_color), true, false);
        initToolbar();
        initToolbarDescriptions();
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.srv_room_list);
        doneButton = (ShadowButton) findViewById(R.id.btn_done);
        setToolBarColor(Color.WHITE);
        setTitle(R.string.ty_light_manage_area);
        recyclerView.setContentDescription(getString(com.tuya.smart.family.R.string.auto_test_room_list));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });
    }

    /**
     * Sets a content description on the first child of each LinearLayoutCompat directly inside the
     * toolbar, giving that view a readable label.
     */
    private void initToolbarDescriptions() {
        if (mToolBar != null) {
            int childCount = mToolBar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mToolBar.getChildAt(i);
                if (child != null && child instanceof LinearLayoutCompat) {
                    View leftContainer = ((LinearLayoutCompat) child).getChildAt(0);
                    if (leftContainer != null) {
                        leftContainer.setContentDescription(getString(com.tuya.smart.family.R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initData() {
        // The layout manager and adapter are built before the presenter is asked for rooms, so
        // updateData can always reach the adapter whenever the answer arrives.
        layoutManager = createLayoutManager();
        adapter = createAdapter();

        // The FamilyBean comes from the "familybean" intent extra if present. Otherwise the
        // presenter is built for the current home and supplies its default FamilyBean.
        mFamilyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        manageService = MicroServiceManager.getInstance().findServiceByInterface(AbsManageService.class.getName());
        if (mFamilyBean == null) {
            AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            mPresenter = new RoomManagePresenter(this, this, absFamilyService.getCurrentHomeId());
            mFamilyBean = mPresenter.getDefaultFamilyBean();
        } else {
            mPresenter = new RoomManagePresenter(this, this, mFamilyBean.getHomeId());
        }
        // The room list arrives later through updateData or getRoomListFail.
        mPresenter.getRoomList(mFamilyBean.getHomeId());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnDeleteListener(this);

        DraggableController controller = adapter.getDraggableController();
        controller.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                dragStartPosition = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Example: a drag that starts at row 2 and ends at row 2 returns here and sends no
                // save. Ending at row 4 saves roomList as it stands after the drag.
                if (dragStartPosition == pos) {
                    return;
                }
                mPresenter.saveRoomList(mFamilyBean.getHomeId(),roomList);
            }
        });

        // The ItemTouchHelper drives drag gestures through the controller. enableDragItem hooks it
        // to the controller together with the rl_touch view id.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(controller, true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        controller.enableDragItem(itemTouchHelper,R.id.rl_touch);
    }

    /**
     * Protected factory, so a subclass can supply another layout manager. The default is a
     * vertical LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected AreaAdjustAdapter createAdapter() {
        return new AreaAdjustAdapter(this, roomList);
    }

    @Override
    public void updateData(List<TRoomBean> roomBeanList) {
        // Both lists are cleared and refilled, so a repeated load replaces the rows rather than
        // appending to them.
        roomList.clear();
        savedRoomList.clear();
        roomList.addAll(roomBeanList);
        savedRoomList.addAll(roomBeanList);
        adapter.notifyDataSetChanged(roomList);
    }

    @Override
    public void saveSuc() {
        changed = true;
        // Snapshots the order that was just saved, then tells the manage service that the area
        // sort changed.
        savedRoomList = new ArrayList<>(roomList);
        manageService.sendAreaSortChange();
    }

    @Override
    public void getRoomListFail(String errorCode, String error) {
        // getRoomListFail, deleteRoomFail and saveFail all show the error code in the toast, not
        // the error message.
        ToastUtil.shortToast(this, errorCode);
    }

    @Override
    public void deleteRoomSuc() {
        // Skips the callback when no delete was confirmed on this screen.
        if (deletePosition == -1) {
            return;
        }

        ProgressUtils.showSuccView(AreaAdjustActivity.this, true, R.string.ty_del_scene_succ, 3000);
        // The room id is read before the row is removed, since remove shifts later rows down. The
        // same object is then taken out of savedRoomList, and the adapter animates the single
        // removed row.
        manageService.sendAreaRemove(roomList.get(deletePosition).getRoomId());
        TRoomBean deleteItem = roomList.remove(deletePosition);
        savedRoomList.remove(deleteItem);
        adapter.notifyItemRemoved(deletePosition);
    }

    /**
     * Returns the current rooms under "roomSize" with result code 388 and finishes the activity.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("roomSize", (Serializable) roomList);
        setResult(388, intent);
        finish();
    }

    @Override
    public void deleteRoomFail(String errorCode, String error) {
        ToastUtil.shortToast(this, errorCode);
    }

    @Override
    public void saveFail(String errorCode, String error) {
        ToastUtil.shortToast(this, errorCode);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> errorCode) {
    }

    @Override
    public void onBackPressed() {
        // A room count that differs from the FamilyBean's, for example 5 rooms there and 4 here
        // after a delete, counts as a change even without a reorder save.
        if (mFamilyBean != null && mFamilyBean.getRooms() != null && mFamilyBean.getRooms().size() != roomList.size()) {
            changed = true;
        }

        if (changed) {
            returnResult();
            AbsHomepageService service = MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
            if (service != null) {
                service.onRoomRelationChanged();
            }
        }

        // The presenter is torn down on every exit from this screen, whether or not anything
        // changed.
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
        ActivityNavigator.finishActivity(this, ActivityNavigator.ANIM_SLIDE_RIGHT);
        super.onBackPressed();
    }

    @Override
    public void onDelete(final int position) {
        // Ignores positions outside roomList.
        if (roomList == null || position < 0 || roomList.size() <= position) {
            return;
        }

        final TRoomBean room = roomList.get(position);
        // Only a room whose getIds() is null or empty can be deleted. Any other room gets an
        // information dialog whose single Confirm button does nothing.
        if (room.getIds() == null || room.getIds().isEmpty()) {

            FamilyThemeDialogUtils.newInstance(2).showConfirmAndCancelDialog(AreaAdjustActivity.this, getString(R.string.ty_light_manage_area_delete_confirm), "", new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    // The row is recorded before the request so that deleteRoomSuc knows which row
                    // to drop.
                    deletePosition = position;
                    TRoomBean data = roomList.get(position);
                    mPresenter.deleteRoom(mFamilyBean.getHomeId(), data);
                    return true;
                }

                @Override
                public boolean onCancel(Object o) {
                    return true;
                }
            });
        } else {
            FamilyThemeDialogUtils.newInstance(2).showConfirmAndCancelDialog(AreaAdjustActivity.this, getString(R.string.ty_light_manage_area_delete_failure), getString(R.string.ty_light_manage_area_delete_tips), getString(R.string.Confirm), new FamilyThemeDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                }
            });

        }



    }

    @Override
    public String getPageName() {
        return AreaAdjustActivity.class.getSimpleName();
    }
}
