package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

/** The face service's state page as its presenter drives it (null: the state could not be read). */
public interface IFaceAddedServiceStatueView {
    void updateServiceState(FaceServiceStatueBean bean);
}
