package com.tuya.smart.rnplugin.tyrctpanelmanager.view;

/**
 * Answers how many members of a group have a data point code.
 */
public interface IGroupDpCodeCountCallBack {
    void onSuccess(int count);

    void onError(String code, String message);
}
