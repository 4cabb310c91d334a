/*
 * Carries a scene's code and name between Android components as a Parcelable, built from a
 * SmartSceneBean by transfer. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, code then name, or the two values swap.
 */
package com.tuya.smart.scene.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * The light scene chosen for a schedule, as the choose-scene screen hands it back: its code and
 * name.
 */
public class SceneTransferBean implements Parcelable {
    private String code;

    private String name;

    public SceneTransferBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Reads in the order writeToParcel writes, so a new field must go into both at the same
     * position.
     */
    protected SceneTransferBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the bean from a Parcel, so it must
     * stay public static final and keep its name.
     */
    public static final Parcelable.Creator<SceneTransferBean> CREATOR = new Parcelable.Creator<SceneTransferBean>() {
        @Override
        public SceneTransferBean createFromParcel(Parcel source) {
            return new SceneTransferBean(source);
        }

        @Override
        public SceneTransferBean[] newArray(int size) {
            return new SceneTransferBean[size];
        }
    };

    /**
     * Copies only code and name; other SmartSceneBean fields are not carried. A null sceneBean
     * throws NullPointerException.
     */
    public static SceneTransferBean transfer(SmartSceneBean sceneBean) {
        SceneTransferBean transferBean = new SceneTransferBean();
        transferBean.setCode(sceneBean.getCode());
        transferBean.setName(sceneBean.getName());
        return transferBean;
    }
}
