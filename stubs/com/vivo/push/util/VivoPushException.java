// Stand-in for the vivo push SDK (a phone maker's push service; no registry serves it): a push client set up wrongly.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
