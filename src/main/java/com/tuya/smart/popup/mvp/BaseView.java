package com.tuya.smart.popup.mvp;

/** 所有的view基类
 * @param <T> Presenter
 */
public interface BaseView<T> {

    /**
     * The presenter calls this from its own constructor to hand itself to the view.
     */
    void setPresenter(T presenter);

}
