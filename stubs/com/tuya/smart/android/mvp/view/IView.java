// Stand-in for Tuya SDK: com.tuya.smart.android.mvp.view.IView.
package com.tuya.smart.android.mvp.view;

public interface IView {
}
