// Stand-in for the vivo push SDK (a phone maker's push service; no registry serves it): the outcome of a push call, 0 on success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
