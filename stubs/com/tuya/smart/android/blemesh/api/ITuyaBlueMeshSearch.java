// Stand-in for Tuya device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshSearch {
    void startSearch();

    void stopSearch();
}
