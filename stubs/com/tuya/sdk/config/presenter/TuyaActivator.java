// Stand-in for Tuya SDK: com.tuya.sdk.config.presenter.TuyaActivator.
package com.tuya.sdk.config.presenter;

public class TuyaActivator {
}
