// Stand-in for the vendor's SDK: com.tuya.sdk.blescan.ScanLeBean (one Bluetooth advertisement).
package com.tuya.sdk.blescan;

public class ScanLeBean {
    public String address;
    public String name;
    public int rssi;
    public byte[] scanRecord;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
