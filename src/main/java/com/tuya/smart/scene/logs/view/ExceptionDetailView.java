/*
 * Receives the exception details of one action for display.
 */
package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.List;

public interface ExceptionDetailView {
    void onGetException(List<ExecExceptionDetail> details);
}
