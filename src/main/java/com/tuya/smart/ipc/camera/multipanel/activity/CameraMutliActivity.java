/*
 * Lists a home's cameras in pages of four rows, with the shared control rows below them. The
 * presenter, built from the intent, loads the cameras and reports back through initDataSuccess.
 * After that, the page containing the focused camera is shown and its cameras preview. render
 * rebuilds every row from the presenter's camera list, the current page, the record and talk
 * labels and the set of sleeping devices, so each callback that changes one of these re-renders.
 * Turning a page tells the presenter about the old page and then the new one before the new page's
 * cameras start previewing.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.ipc.camera.multipanel.bean.MutilCamera;
import com.tuya.smart.ipc.camera.multipanel.presenter.CameraMutliPanelPresenter;
import com.tuya.smart.ipc.camera.multipanel.view.ICameraMutliView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The multi-camera grid (route "camera_mutli_panel", the scene tab's camera icon: "homeId", or "subDeviceIds"):
 * the home's cameras four a page, each previewing; the selected one takes the buttons: snapshot, record, sound,
 * talk, turn.
 */
public class CameraMutliActivity extends BaseCameraActivity implements ICameraMutliView {
    private CameraMutliPanelPresenter presenter;
    /**
     * onResume restarts previews only after the first load has finished.
     */
    private boolean loaded;
    private int page = 1;
    /**
     * The record and talk labels follow the record and talk state; resetOperationView restores
     * both.
     */
    private String recordText;
    private String talkText;
    /**
     * Sleeping cameras are kept by device id, so the mark survives page turns; nothing removes an
     * id.
     */
    private final Set<String> asleep = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_multi_title));
        recordText = getString(R.string.ipc_panel_button_record);
        talkText = getString(R.string.ipc_panel_button_talk);
        presenter = new CameraMutliPanelPresenter(this, getIntent(), this);
    }

    private List<MutilCamera> cameras() {
        return presenter.getCameraDevices();
    }

    private void render() {
        clearRows();
        List<MutilCamera> all = cameras();
        // Rows cover indexes from (page - 1) * 4 up to the end of the list; for example, page 2
        // with 6 cameras gives indexes 4 and 5.
        for (int i = (page - 1) * 4; i < Math.min(page * 4, all.size()); i++) {
            MutilCamera camera = all.get(i);
            // The position is the camera's index in the full list, not on the page, and is
            // captured for the click.
            int position = i;
            String name = camera.getDeviceBean() == null ? getString(R.string.ipc_multi_empty) : camera.getDeviceBean().getName();
            if (asleep.contains(camera.getDevId())) name = name + " · " + getString(R.string.ipc_errmsg_device_sleep_tip);
            // A camera without a device bean gets a row labelled empty that has no click.
            addRow(camera.isFocused() ? getString(R.string.ipc_multi_selected, name) : name, camera.getDeviceBean() == null ? null
                    : v -> presenter.changeFocusNvrCamera(position));
        }
        if (page > 1) addRow(getString(R.string.ipc_multi_previous), v -> turnPage(page - 1));
        // Next appears only while cameras remain past this page; for example, 8 cameras on page 2
        // give 8 < 8, so there is no next row.
        if (page * 4 < all.size()) addRow(getString(R.string.ipc_multi_next), v -> turnPage(page + 1));
        addRow(getString(R.string.ipc_panel_button_screenshot), v -> presenter.snapshotClick());
        addRow(recordText, v -> presenter.recordMp4Click());
        addRow(getString(R.string.ipc_panel_button_sound_on), v -> presenter.setMuteClick());
        addRow(talkText, v -> presenter.talkClick());
        if (Boolean.TRUE.equals(presenter.issupportPtz())) {
            addRow(getString(R.string.ipc_panel_button_left), v -> presenter.setPointDirection(PTZDirection.LEFT));
            addRow(getString(R.string.ipc_panel_button_right), v -> presenter.setPointDirection(PTZDirection.RIGHT));
        }
    }

    private void turnPage(int to) {
        // The presenter is told about the old page before the page changes and about the new page
        // after it, both with the value 2.
        presenter.changeCameraByPage(page, 2);
        page = to;
        presenter.changeCameraByPage(page, 2);
        render();
        // The new page's cameras start previewing after the rows are rebuilt.
        preview();
    }

    private void preview() {
        List<MutilCamera> all = cameras();
        for (int i = (page - 1) * 4; i < Math.min(page * 4, all.size()); i++) all.get(i).startPreview();
    }

    @Override
    public void initDataSuccess() {
        loaded = true;
        // The page holding the focused camera is computed as index / 4 + 1; for example, focus
        // index 5 gives page 2.
        page = presenter.getCurrentFocusPostion() / 4 + 1;
        presenter.changeCameraByPage(page, 2);
        // An empty camera list gives no focused camera, so the title is left as it was.
        MutilCamera focus = cameras().isEmpty() ? null : cameras().get(presenter.getCurrentFocusPostion());
        if (focus != null && focus.getDeviceBean() != null) setTitle(focus.getDeviceBean().getName());
        status(getString(R.string.ipc_status_stream));
        render();
        preview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loaded) preview();
    }

    @Override
    protected void onPause() {
        // The presenter is paused before the activity's own pause runs.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override public void updateTitleName(String name) { setTitle(name); }
    @Override public void updateMutliCameraGridViewByItem(int lastFocusPosition, int focusPosition) { render(); }
    @Override public void resetOperationView() {
        recordText = getString(R.string.ipc_panel_button_record);
        talkText = getString(R.string.ipc_panel_button_talk);
        render();
    }
    @Override public void updateTabLayout(boolean preview) { status(getString(preview ? R.string.ipc_status_live : R.string.ipc_status_stream)); }
    @Override public void isEnabledPreViewTab(boolean enabled) { presenter.isPreview(); }
    @Override public void showSnapShotView(String path, String tip) { status(tip); }
    /**
     * The status shows the mute label when muteState is 1, and the sound-on label for any other
     * value.
     */
    @Override public void muteView(int muteState) { status(getString(muteState == 1 ? R.string.ipc_panel_button_mute : R.string.ipc_panel_button_sound_on)); }
    @Override public void muteView() { }
    @Override public void startRecordRefresh() {
        recordText = getString(R.string.ipc_panel_button_record_stop);
        render();
    }
    @Override public void stopRecordRefresh() {
        recordText = getString(R.string.ipc_panel_button_record);
        render();
    }
    @Override public void otherControllerBtnEableByRecordState(boolean enabled) { }
    @Override public void talkOver() {
        talkText = getString(R.string.ipc_panel_button_talk);
        render();
    }
    @Override public void sleepStatus(int position) {
        // The position indexes the full camera list, and the device id is what is remembered.
        asleep.add(cameras().get(position).getDevId());
        render();
    }
}
