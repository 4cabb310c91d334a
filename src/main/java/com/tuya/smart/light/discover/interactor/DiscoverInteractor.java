/*
 * Declares a callback-based way to fetch the Discover list. A loaded list goes to onSuccess and a
 * failure goes to onError.
 */
package com.tuya.smart.light.discover.interactor;

import com.tuya.smart.light.discover.interactor.bean.Discover;

import java.util.ArrayList;

public interface DiscoverInteractor {

    void getDiscoverList(DiscoverCallback callBack);

    interface DiscoverCallback {
        void onSuccess(ArrayList<Discover> list);

        void onError(Throwable t);
    }
}
