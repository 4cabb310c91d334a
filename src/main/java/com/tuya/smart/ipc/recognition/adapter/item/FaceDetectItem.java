/*
 * Holds one known face as the face pages pass it, including between activities as a Serializable
 * extra. Only the select flag has a setter.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

import java.io.Serializable;

/** A known face as the face list shows it: name, picture (aver), id, type, encryption, and whether it is selected. */
public class FaceDetectItem implements Serializable {
    public enum STATUS {UNDERMINED, SELECT, UN_SELECT}

    private String name;
    private final String aver;
    private STATUS status;
    private final String id;
    private final int type;
    /**
     * Transient, so the encryption object is not serialized; an item read back from an intent
     * extra holds null here.
     */
    private final transient Object encryption;
    private boolean select;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type, Object encryption) {
        this.name = name;
        this.aver = aver;
        this.status = status;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() { return name; }
    public String getAver() { return aver; }
    public String getId() { return id; }
    public int getType() { return type; }
    public Object getEncryption() { return encryption; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
