package com.tuya.smart.homepage.view.api;

import com.tuya.smart.api.service.MicroService;

/** The home page's view service: the page of rooms that the home tab shows. */
public abstract class AbsHomePageViewService extends MicroService {
    /** Shows the room page at this index of the home's room list. */
    public abstract void onPageSwitch(int index);
}
