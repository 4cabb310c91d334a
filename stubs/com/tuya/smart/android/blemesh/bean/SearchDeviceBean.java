// Stand-in for the vendor's SDK: com.tuya.smart.android.blemesh.bean.SearchDeviceBean (a mesh node found by a search).
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean implements android.os.Parcelable {
    private String macAdress;
    private String meshAddress;
    private String meshName;
    private byte[] productId;
    private int vendorId;
    private byte[] scanRecord;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(String meshAddress) {
        this.meshAddress = meshAddress;
    }

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    /** The product key that the node advertises, as its ASCII bytes. */
    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    /** Parcelled as its JSON form. */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(com.alibaba.fastjson.JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(android.os.Parcel in) {
            return com.alibaba.fastjson.JSON.parseObject(in.readString(), SearchDeviceBean.class);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };
}
