package com.tuya.smart.uispecs.component.swipetoloadlayout;

import android.view.ViewGroup;

/**
 * A pager adapter whose current page holds the scrolling content a pull gesture must respect.
 */
public interface ISwipeContent {
    ViewGroup getCurrentContent();
}
