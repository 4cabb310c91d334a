package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.utils.WidgetUtil;

/** One sighting of a face ("bean", the face's "name"): when and by which camera, and its picture. */
public class FaceRecordDetailActivity extends BaseCameraActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceRecordAllBean bean = (FaceRecordAllBean) getIntent().getSerializableExtra("bean");
        setListContent(getIntent().getStringExtra("name"));
        status(WidgetUtil.parseTime(bean.getCreateTime()) + " " + bean.getDevName());
        addRow(bean.getPath(), null);
    }
}
