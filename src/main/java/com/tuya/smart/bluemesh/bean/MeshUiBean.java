/*
 * A parcelable carrier for one mesh device on the add screens. Only the display name can change
 * after construction, and the parcel holds the four strings in constructor order.
 */
package com.tuya.smart.bluemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A mesh device as the add screens list it: name, device id, icon and mesh node id. */
public class MeshUiBean implements Parcelable {
    /**
     * The only field that can change, so a row can be renamed.
     */
    private String deviceName;
    private final String deviceId;
    private final String iconUrl;
    private final String nodeId;

    public MeshUiBean(String deviceName, String deviceId, String iconUrl, String nodeId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.iconUrl = iconUrl;
        this.nodeId = nodeId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, device id, icon, node id) must match both the read order in
        // createFromParcel and the constructor's parameter order, or the fields arrive swapped.
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(iconUrl);
        dest.writeString(nodeId);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents.
        return 0;
    }

    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };
}
