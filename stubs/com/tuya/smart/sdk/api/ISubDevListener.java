// Stand-in for Tuya device SDK: com.tuya.smart.sdk.api.ISubDevListener.
package com.tuya.smart.sdk.api;

public interface ISubDevListener {
}
