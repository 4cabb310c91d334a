/*
 * Shows the outcome of a pairing run and lets the user place the added devices into rooms before
 * leaving. The page is fed through updateDevList and updateRoomList, and it keeps both lists
 * itself for the inner adapter to read. Room picks live only in devToRoom until Done. At that
 * point onDone maps each device the presenter reports as successful to its picked room, or to the
 * first room, and hands the map to the presenter. finishConfigDevsToRoom then closes the flow when
 * it is called. With no rooms or no successful device, Done closes at once.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.DeviceEventSender;

/**
 * The result page of a pairing run: the devices added (tap a name to rename it, a room to change
 * it) and those that failed (tap for feedback). "Done" puts the added devices in their rooms and
 * closes the flow.
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    protected BindDeviceSuccessPresenter presenter;
    protected View rootView;
    protected Activity activity;
    protected TextView titleView;
    protected View mainContentView;
    protected CharSequence titleText;
    protected RecyclerView deviceListView;
    protected LoadingButton doneButton;
    protected TextView resultTitle;

    /**
     * Rows in the order last received. The adapter reads this list directly, so each change has to
     * be followed by notifyDataSetChanged, as updateDevList does.
     */
    private final List<DevConfigFacadeBean> devices = new ArrayList<>();
    /**
     * Empty means there is no room choice: room labels are hidden, chooseRoom does nothing and
     * Done closes without assigning rooms.
     */
    private final List<RoomBean> rooms = new ArrayList<>();
    /**
     * Maps a device id to the picked room id and is filled only by chooseRoom. Devices missing
     * here fall back to the first room in roomOf.
     */
    private final HashMap<String, Long> devToRoom = new HashMap<>();
    private DeviceAdapter adapter;

    /** The presenter that lists the run's devices; variants list theirs. */
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new BindDeviceSuccessPresenter(context, view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_fragment_bind_success, container, false);
        // Order matters: initViews sets the listener on doneButton and initAdapter uses
        // deviceListView, and findViews must find both first.
        findViews(rootView);
        initViews(rootView);
        initAdapter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this view only after the views and adapter exist, so its calls to
        // updateDevList or updateRoomList find them ready.
        presenter = getPresenter(getActivity(), this);
    }

    protected void findViews(View view) {
        deviceListView = view.findViewById(R.id.rv_bind_success_devices);
        doneButton = view.findViewById(R.id.btn_bind_success_done);
        resultTitle = view.findViewById(R.id.tv_bind_success_title);
    }

    protected void initViews(View view) {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onDone();
            }
        });
    }

    protected void initAdapter() {
        adapter = new DeviceAdapter();
        deviceListView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceListView.setAdapter(adapter);
    }

    private void onDone() {
        // Worked case: rooms Living (id 1) and Bed (id 2), devices A and B, only A in the success
        // ids, and devToRoom {A: 2}. chosen becomes {A: 2}. Without a pick for A it would be {A:
        // 1}, the first room. B is left out.
        HashMap<String, Long> chosen = new HashMap<>();
        if (presenter != null && !rooms.isEmpty()) {
            for (DevConfigFacadeBean bean : devices) {
                if (presenter.getSuccessDevIds().contains(bean.getDevId())) {
                    chosen.put(bean.getDevId(), roomOf(bean.getDevId()).getRoomId());
                }
            }
        }
        // An empty map means no rooms, no presenter or no successful device, and the pages then
        // close without a room update. A non-empty map implies presenter was non-null, so the else
        // branch can use it directly.
        if (chosen.isEmpty()) {
            finishAndBackActivity();
        } else {
            presenter.setDeviceToRoom(chosen);
        }
    }

    private RoomBean roomOf(String devId) {
        // Precondition: rooms is not empty, because the get(0) fallback would throw
        // IndexOutOfBoundsException. Both callers check this first.
        Long roomId = devToRoom.get(devId);
        for (RoomBean room : rooms) {
            if (roomId != null && room.getRoomId() == roomId) {
                return room;
            }
        }
        // Reached when the device has no pick, or when its picked id is no longer in rooms, for
        // example after updateRoomList replaced the list.
        return rooms.get(0);
    }

    /** "Done": closes the pages of the flow (a Bluetooth config's result page also answers the device). */
    public void finishAndBackActivity() {
        finishAndBackActivity(false);
    }

    /** Closes the pages of the flow (and opens the panel of the first added device when asked). */
    public void finishAndBackActivity(boolean enterDevicePanel) {
        // With no presenter the bean is null, and then no panel event is sent even when
        // enterDevicePanel is true.
        DevConfigFacadeBean bean = presenter == null ? null : presenter.getDevConfigFacadeBeanCanUse();
        DeviceEventSender.closeBeforeActivity();
        if (enterDevicePanel && bean != null) {
            DeviceEventSender.sendDevControlPanelOpenedEvent(bean.getDevId());
        }
        finishActivity();
    }

    public void finishActivity() {
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> list) {
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
        // A device counts as added when its fail status is empty. For example, three devices of
        // which one has a fail status give a count of 2. A null list clears the rows and shows 0.
        int added = 0;
        for (DevConfigFacadeBean bean : devices) {
            if (TextUtils.isEmpty(bean.getFailStatus())) {
                added++;
            }
        }
        resultTitle.setText(getString(R.string.config_bind_success_count, added));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateRoomList(List<RoomBean> roomList) {
        rooms.clear();
        if (roomList != null) {
            rooms.addAll(roomList);
        }
        // Every row is redrawn because each row's room label, and whether it shows, depends on
        // rooms.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getRoomListFail(String error) {
        FamilyDialogUtils.simpleTipDialog(getContext(), error, null);
    }

    @Override
    public void finishConfigDevsToRoom(boolean isDoorSensor) {
        finishAndBackActivity();
    }

    @Override
    public void showButtonLoading(boolean isLoading) {
        doneButton.setLoading(isLoading);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    private void chooseRoom(final DevConfigFacadeBean bean) {
        if (rooms.isEmpty()) {
            return;
        }
        // Names are built in rooms order, so the chosen position indexes straight back into rooms.
        String[] names = new String[rooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).getName();
        }
        FamilyDialogUtils.showBottomChooseDialog(getContext(), names, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                // The pick is only recorded here and shown on redraw. It reaches the presenter
                // when Done runs onDone.
                devToRoom.put(bean.getDevId(), rooms.get(position).getRoomId());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. Views are
            // looked up again on each bind rather than cached in the holder.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item_bind_success_device, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DevConfigFacadeBean bean = devices.get(position);
            View item = holder.itemView;
            final TextView name = item.findViewById(R.id.tv_dev_name);
            TextView status = item.findViewById(R.id.tv_dev_status);
            TextView room = item.findViewById(R.id.tv_dev_room);
            SimpleDraweeView icon = item.findViewById(R.id.iv_dev_icon);
            name.setText(bean.getName());
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                icon.setImageURI(Uri.parse(bean.getIconUrl()));
            }
            // A non-empty fail status marks a failed device: its status text shows and its room
            // label is hidden.
            boolean failed = !TextUtils.isEmpty(bean.getFailStatus());
            status.setVisibility(failed ? View.VISIBLE : View.GONE);
            status.setText(bean.getFailStatus());
            room.setVisibility(failed || rooms.isEmpty() ? View.GONE : View.VISIBLE);
            // roomOf needs a non-empty rooms list. The text is set on failed rows too, where the
            // label stays hidden.
            if (!rooms.isEmpty()) {
                room.setText(roomOf(bean.getDevId()).getName());
            }
            room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    chooseRoom(bean);
                }
            });
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Failed devices open feedback instead of the rename dialog.
                    if (!TextUtils.isEmpty(bean.getFailStatus())) {
                        presenter.goToFeedBackActivity(bean.getDevId());
                        return;
                    }
                    presenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                        @Override
                        public void onSuccess(String newName) {
                            // The new name is written into the bean held in devices, so later
                            // rebinds of this row keep it.
                            bean.setName(newName);
                            name.setText(bean.getName());
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
