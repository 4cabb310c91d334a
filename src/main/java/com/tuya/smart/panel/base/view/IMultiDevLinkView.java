package com.tuya.smart.panel.base.view;

/** The multi-control screen: the switch shown on top. */
public interface IMultiDevLinkView {
    void currentPosition(int position);
}
