package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row shown when a room has no tiles.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
