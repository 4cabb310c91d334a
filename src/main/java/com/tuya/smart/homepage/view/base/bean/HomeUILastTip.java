package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The closing row of a list.
 */
public class HomeUILastTip implements IHomeUIItem {
}
