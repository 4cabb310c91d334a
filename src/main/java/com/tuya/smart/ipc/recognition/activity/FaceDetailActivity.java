/*
 * Shows the known face passed as the "face" extra: an editable name with a rename row, and a
 * delete row unless its type is 1. Once the presenter delivers the catalog through initList or
 * updateList, the page adds the day list with selecting and deleting of sightings. render clears
 * and rebuilds every row each time, reusing the one EditText and the current adapter. Renames and
 * face deletion set RESULT_OK.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.recognition.adapter.FaceDetailAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceDetailView;

import java.util.List;

/**
 * A known face ("face"): its name (renamed here), its sightings by day (FaceDetailAdapter: one opens its page; "Select",
 * then the checked ones are deleted); the face is deleted.
 */
public class FaceDetailActivity extends BaseCameraActivity implements IFaceDetailView {
    private FaceDetailPresenter presenter;
    private FaceDetectItem face;
    private EditText name;
    private FaceDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page needs the "face" extra; the lines below call its methods directly.
        face = (FaceDetectItem) getIntent().getSerializableExtra("face");
        setListContent(face.getName());
        presenter = new FaceDetailPresenter(this, this, mDevId, face);
        // A null name becomes an empty string for the presenter, while the title and the field
        // take the raw value.
        presenter.setName(face.getName() == null ? "" : face.getName());
        name = new EditText(this);
        name.setText(face.getName());
        render();
        presenter.getMoreFace();
    }

    private void render() {
        clearRows();
        LinearLayout list = findViewById(R.id.camera_list);
        // The field is created once in onCreate, so text typed so far is kept across renders.
        list.addView(name);
        addRow(getString(R.string.ipc_ai_fr_list_person_more_rename), v -> presenter.renameFace(name.getText().toString(), face.getId()));
        // Faces of type 1 get no delete row.
        if (face.getType() != 1) addRow(getString(R.string.ipc_face_delete_confirm), v -> {
            presenter.deleteFace(face.getId());
            setResult(RESULT_OK);
            finish();
        });
        // With no catalog or an empty one, only the name rows are shown.
        if (adapter == null || adapter.getList().isEmpty()) return;
        RecyclerView records = new RecyclerView(this);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.setAdapter(adapter);
        list.addView(records);
        addRow(getString(R.string.ipc_message_select), v -> adapter.transformStatus());
        addRow(getString(R.string.ipc_face_delete_records), v -> {
            // The selection goes to the presenter, then the page redraws from the adapter.
            presenter.deleteRecord(adapter.deleteSelected());
            render();
        });
    }

    @Override
    public void initList(List<FaceDetailCatalogBean> list) {
        // Each delivery replaces the old adapter; a tapped sighting goes to the presenter with 0.
        adapter = new FaceDetailAdapter(this, list, record -> presenter.gotoRecordActivity(this, record, 0));
        render();
    }

    @Override
    public void updateList(List<FaceDetailCatalogBean> list) {
        // An update is handled the same as the first load.
        initList(list);
    }

    @Override
    public void updateName(String name) {
        presenter.setName(name);
        setTitle(name);
        // RESULT_OK tells the caller that the face changed, though the page stays open.
        setResult(RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
