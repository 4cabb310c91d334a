package com.tuya.smart.personal.base.view;

import java.util.ArrayList;

/**
 * The do-not-disturb screen: the switch and the periods.
 */
public interface INoDisturbView {
    void changeNoDisturbStatus(Boolean status);

    void refreshNoDisturbList(ArrayList list);
}
