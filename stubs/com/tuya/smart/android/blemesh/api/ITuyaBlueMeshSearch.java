// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshSearch {
    void startSearch();

    void stopSearch();
}
