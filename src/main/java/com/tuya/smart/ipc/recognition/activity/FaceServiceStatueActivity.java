/*
 * Shows the camera's face service state in the status line and offers a row that asks the
 * presenter to open the purchase. The row is added before the state is requested; the presenter
 * answers through updateServiceState.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;

import com.tuya.smart.R;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceServiceStatuePresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;

/** The camera's face service (the face list's service line): its state, and the page to buy it. */
public class FaceServiceStatueActivity extends BaseCameraActivity implements IFaceAddedServiceStatueView {
    private FaceServiceStatuePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContent(getString(R.string.ipc_face_title));
        presenter = new FaceServiceStatuePresenter(this, this, mDevId);
        addRow(getString(R.string.ipc_face_buy), v -> presenter.gotoBuyAIService());
        presenter.getServiceState();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // A null bean means no service and shows the no-service text.
        status(bean == null ? getString(R.string.ipc_face_service_none) : getString(R.string.ipc_face_service, bean.getServedStatus()));
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
