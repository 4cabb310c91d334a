package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;
import com.tuya.smart.ipc.recognition.view.IFaceDetailView;

import java.util.ArrayList;
import java.util.List;

/** A known face ("face"): its name (renamed here), its sightings by day (one opens its page; the checked ones are deleted); the face is deleted. */
public class FaceDetailActivity extends BaseCameraActivity implements IFaceDetailView {
    private FaceDetailPresenter presenter;
    private FaceDetectItem face;
    private EditText name;
    private List<FaceDetailCatalogBean> days = new ArrayList<>();
    private final List<FaceRecordAllBean> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        face = (FaceDetectItem) getIntent().getSerializableExtra("face");
        setListContent(face.getName());
        presenter = new FaceDetailPresenter(this, this, mDevId, face);
        presenter.setName(face.getName() == null ? "" : face.getName());
        name = new EditText(this);
        name.setText(face.getName());
        render();
        presenter.getMoreFace();
    }

    private void render() {
        clearRows();
        ((LinearLayout) findViewById(R.id.camera_list)).addView(name);
        addRow(getString(R.string.ipc_ai_fr_list_person_more_rename), v -> presenter.renameFace(name.getText().toString(), face.getId()));
        if (face.getType() != 1) addRow(getString(R.string.ipc_face_delete_confirm), v -> {
            presenter.deleteFace(face.getId());
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout list = findViewById(R.id.camera_list);
        for (FaceDetailCatalogBean day : days) {
            addRow(day.getDate(), null);
            for (FaceRecordAllBean record : day.getBeanList()) {
                LinearLayout row = new LinearLayout(this);
                CheckBox select = new CheckBox(this);
                select.setChecked(selected.contains(record));
                select.setOnCheckedChangeListener((v, checked) -> {
                    if (checked) selected.add(record); else selected.remove(record);
                });
                row.addView(select);
                list.addView(row);
                moveTo(row, addRow(WidgetUtil.parseTime(record.getCreateTime()).substring(11) + " " + record.getDevName(),
                        v -> presenter.gotoRecordActivity(this, record, 0)));
            }
        }
        if (!days.isEmpty()) addRow(getString(R.string.ipc_face_delete_records), v -> {
            presenter.deleteRecord(selected);
            for (FaceDetailCatalogBean day : days) day.getBeanList().removeAll(selected);
            selected.clear();
            render();
        });
    }

    @Override
    public void initList(List<FaceDetailCatalogBean> list) {
        days = list;
        render();
    }

    @Override
    public void updateList(List<FaceDetailCatalogBean> list) {
        initList(list);
    }

    @Override
    public void updateName(String name) {
        presenter.setName(name);
        setTitle(name);
        setResult(RESULT_OK);
    }

    private static void moveTo(LinearLayout row, android.view.View view) {
        ((android.view.ViewGroup) view.getParent()).removeView(view);
        row.addView(view);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
