// Stand-in for the vendor's SDK: com.tuya.smart.android.base.event.NetWorkStatusEventModel (posted on the event bus when the network comes or goes).
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
