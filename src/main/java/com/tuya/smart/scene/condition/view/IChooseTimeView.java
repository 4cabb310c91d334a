/*
 * Drives a condition's duration picker: a title, one of three number pickers bounded by a maximum,
 * the operator choices, and reading back the chosen operator.
 */
package com.tuya.smart.scene.condition.view;

import java.util.List;

/**
 * The duration or countdown picker of a condition.
 */
public interface IChooseTimeView {
    void showTitle(String title);
    void showMSNumberPicker(long max, long current);
    void showHMSNumberPicker(long max, long current);
    void showHMNumberPicker(long max, long current);
    void showOperators(String selected, List<String> operators);
    void showToast(String msg);
    int getChooseOperator();
}
