/*
 * At start, asks the presenter for the service state, the known faces and the count of new faces,
 * and redraws from its callbacks. Each face row pairs a checkbox, which writes the face's select
 * flag, with a row that opens FaceDetailActivity for result 201. Any return from a started page
 * reloads the list and the new-face count. Merge and delete hand the whole list to the presenter,
 * and its answers replace the list.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetectView;
import com.tuya.smart.ipc.recognition.widget.FaceAddDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Face recognition (route "camera_face_detect", the settings' "Face recognition" row): the face service,
 * the new faces to confirm (a dialog offers them), the home's known faces (a face opens its page); the checked ones are merged or
 * deleted.
 */
public class FaceDetectActivity extends BaseCameraActivity implements IFaceDetectView {
    private FaceDetectPresenter presenter;
    /**
     * Refilled in place by updateFaceList; merge and delete pass this same list.
     */
    private final List<FaceDetectItem> faces = new ArrayList<>();
    private FaceAddDialog addDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_face_title));
        presenter = new FaceDetectPresenter(this, this, this, mDevId);
        presenter.getServiceState();
        presenter.getFaceList();
        presenter.checkHaveFace();
    }

    private void render() {
        clearRows();
        LinearLayout list = findViewById(R.id.camera_list);
        for (FaceDetectItem face : faces) {
            LinearLayout row = new LinearLayout(this);
            CheckBox select = new CheckBox(this);
            select.setChecked(face.isSelect());
            // The checkbox writes straight into the item, so the choice lasts until the list is
            // replaced.
            select.setOnCheckedChangeListener((v, checked) -> face.setSelect(checked));
            row.addView(select);
            list.addView(row);
            // A null or empty name shows a placeholder.
            String name = face.getName() == null || face.getName().isEmpty() ? getString(R.string.ipc_face_unnamed) : face.getName();
            // addRow puts the row in the page list, then moveTo moves it next to its checkbox; the
            // face goes whole as a Serializable extra.
            moveTo(row, addRow(name, v -> startActivityForResult(new Intent(this, FaceDetailActivity.class)
                    .putExtra("extra_camera_uuid", mDevId).putExtra("face", face), 201)));
        }
        // Merge and delete rows appear only when there are faces.
        if (!faces.isEmpty()) {
            addRow(getString(R.string.ipc_face_merge), v -> presenter.mergeFace(faces));
            addRow(getString(R.string.ipc_face_delete_selected), v -> presenter.deleteFace(faces));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever result came back, including a cancelled detail page.
        presenter.updateFaceList();
        presenter.checkHaveFace();
    }

    @Override
    public void showAddFaceListDialog(int faceNum) {
        // A count of zero or less shows no dialog.
        if (faceNum <= 0) return;
        // The dialog is built once; later calls only change its count, and its button asks the
        // presenter to add faces.
        if (addDialog == null) addDialog = new FaceAddDialog(this, R.style.face_detect_dialog,
                getResources().getDisplayMetrics().widthPixels, faceNum, v -> presenter.addFace(this));
        addDialog.setFaceNum(faceNum);
        addDialog.show();
    }

    @Override
    public void updateFaceList(List<FaceDetectItem> list) {
        faces.clear();
        faces.addAll(list);
        render();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // A null bean shows the no-service line; a tap on the status line opens the service page.
        status(bean == null ? getString(R.string.ipc_face_service_none) : getString(R.string.ipc_face_service, bean.getServedStatus()));
        findViewById(R.id.camera_status).setOnClickListener(v ->
                startActivity(new Intent(this, FaceServiceStatueActivity.class).putExtra("extra_camera_uuid", mDevId)));
    }

    @Override
    public void finishTransform() {
        // After a transform the list is fetched again, since this callback brings no list.
        presenter.updateFaceList();
    }

    @Override
    public void finishMerge(List<FaceDetectItem> list) {
        updateFaceList(list);
    }

    @Override
    public void deleteFace(List<FaceDetectItem> list) {
        updateFaceList(list);
    }

    /**
     * Detaches the view from the parent addRow gave it first, because Android lets a view have
     * only one parent.
     */
    private static void moveTo(LinearLayout row, android.view.View view) {
        ((android.view.ViewGroup) view.getParent()).removeView(view);
        row.addView(view);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (addDialog != null && addDialog.isShowing()) addDialog.dismiss();
        presenter.onDestroy();
        super.onDestroy();
    }
}
