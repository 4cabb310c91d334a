package com.tuya.smart.personal.base.bean.result;

import unnamed.LiveValue;

/**
 * What a repository request gives: its value and the state of the request, both observable.
 */
public class Result<T> {
    public final LiveValue<T> t = new LiveValue<>();
    public final LiveValue<NetworkState> networkState = new LiveValue<>();
}
