// Stand-in for the vendor's SDK: com.tuya.smart.android.base.event.NetWorkStatusEvent (subscriber of network changes on the event bus).
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
