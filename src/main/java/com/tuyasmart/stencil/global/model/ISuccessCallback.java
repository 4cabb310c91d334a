package com.tuyasmart.stencil.global.model;

/**
 * Told the value that was saved (e.g. the new name) once a change succeeded.
 */
public interface ISuccessCallback {
    void onSuccess(String value);
}
