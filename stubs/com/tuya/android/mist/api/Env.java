// Stand-in for the vendor's Mist: com.tuya.android.mist.api.Env, the bundle and package a template renders for.
package com.tuya.android.mist.api;

public class Env {
    public String bundleName;
    public String packageName;
}
