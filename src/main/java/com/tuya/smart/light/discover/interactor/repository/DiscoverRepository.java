/*
 * Supplies the Discover list as an Observable and releases its request resources in onDestroy.
 */
package com.tuya.smart.light.discover.interactor.repository;

import com.tuya.smart.light.discover.interactor.bean.Discover;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface DiscoverRepository {

    Observable<ArrayList<Discover>> getDiscoverList();

    void onDestroy();
}
