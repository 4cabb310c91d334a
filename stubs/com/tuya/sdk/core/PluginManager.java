// Stand-in for Tuya SDK: com.tuya.sdk.core.PluginManager.
package com.tuya.sdk.core;

public class PluginManager {
}
