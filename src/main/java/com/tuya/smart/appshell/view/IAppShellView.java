package com.tuya.smart.appshell.view;

public interface IAppShellView {
    /** Shows the page tab at index. */
    void onItem(int index, boolean smoothScroll);
}
