// Stand-in for the vendor's device SDK: com.tuya.smart.android.blemesh.builder.SearchBuilder (settings of a mesh search).
package com.tuya.smart.android.blemesh.builder;

public class SearchBuilder {
    private String meshName;
    private long timeOut;
    private com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener tuyaBlueMeshSearchListener;

    public SearchBuilder setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public String getMeshName() {
        return meshName;
    }

    public SearchBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public SearchBuilder setTuyaBlueMeshSearchListener(com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener tuyaBlueMeshSearchListener) {
        this.tuyaBlueMeshSearchListener = tuyaBlueMeshSearchListener;
        return this;
    }

    public com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener getTuyaBlueMeshSearchListener() {
        return tuyaBlueMeshSearchListener;
    }

    public SearchBuilder build() {
        return this;
    }
}
