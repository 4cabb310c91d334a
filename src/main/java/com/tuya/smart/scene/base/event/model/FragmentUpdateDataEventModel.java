package com.tuya.smart.scene.base.event.model;

/**
 * fragment update data.
 */

public class FragmentUpdateDataEventModel {
    /**
     * sendFragmentUpdataRecommend passes true and sendFragmentUpdata passes false; the constructor
     * always overwrites this initializer.
     */
    private boolean recommend = false; // select the recommend fragment reload data.

    public FragmentUpdateDataEventModel(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
