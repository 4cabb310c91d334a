// Stand-in for the vendor's SDK: com.tuya.smart.android.mvp.view.IView.
package com.tuya.smart.android.mvp.view;

public interface IView {
}
