/*
 * Callback that receives a chosen province identifier and city identifier together.
 */
package com.tuya.smart.family.api.listener;

public interface OnAreaCompleteListener {
    void onAreaComplete(long provinceId, long cityId);
}
