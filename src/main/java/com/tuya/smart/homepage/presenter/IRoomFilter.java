package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * Narrows the home list to what one view shows.
 */
public interface IRoomFilter {
    List<RoomUIBean> roomFilter(List<RoomUIBean> datas);

    List<HomeItemUIBean> clientFilter(List<HomeItemUIBean> datas);
}
