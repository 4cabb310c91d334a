package com.tuya.smart.deviceconfig.result.view;

/**
 * The failure page: it opens the step help or more help.
 */
public interface IConfigFailureView {
    void gotoStepHelp(String helpUrl);

    void gotoMoreHelp(String title, String helpUrl);
}
