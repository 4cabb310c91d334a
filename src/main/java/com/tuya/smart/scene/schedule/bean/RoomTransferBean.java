/*
 * Carries a room's id and name between screens as a Parcelable. transfer copies just these two
 * fields out of a RoomBean.
 */
package com.tuya.smart.scene.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.home.sdk.bean.RoomBean;

public class RoomTransferBean implements Parcelable {
    private long roomId;

    private String name;


    public RoomTransferBean() {
    }

    public RoomTransferBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, long then string, must match the read order in the Parcel constructor.
        // Otherwise fields are read from the wrong positions.
        dest.writeLong(this.roomId);
        dest.writeString(this.name);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    protected RoomTransferBean(Parcel in) {
        this.roomId = in.readLong();
        this.name = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, or arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<RoomTransferBean> CREATOR = new Parcelable.Creator<RoomTransferBean>() {
        @Override
        public RoomTransferBean createFromParcel(Parcel source) {
            return new RoomTransferBean(source);
        }

        @Override
        public RoomTransferBean[] newArray(int size) {
            return new RoomTransferBean[size];
        }
    };

    /**
     * Only the id and name are copied. A null roomBean throws NullPointerException.
     */
    public static RoomTransferBean transfer(RoomBean roomBean) {
        RoomTransferBean transferBean = new RoomTransferBean();
        transferBean.setRoomId(roomBean.getRoomId());
        transferBean.setName(roomBean.getName());
        return transferBean;
    }
}
