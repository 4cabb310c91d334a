package com.tuya.smart.ipc.recognition.view;

/** The new faces to confirm, one page each, as their presenter drives them. */
public interface IFaceAddView {
    void setStringCount(int sum, int current);

    void initViewPager();

    void scrollToNext();

    void showError();

    void closeActivity();
}
