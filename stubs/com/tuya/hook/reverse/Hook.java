// Stand-in for the vendor's hook check library: a hooking framework (Xposed, Substrate) is loaded in the app.
package com.tuya.hook.reverse;

public class Hook {
    private static final String[] FRAMEWORKS = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};

    public static boolean detectHook() {
        for (String name : FRAMEWORKS) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                // not loaded
            }
        }
        return false;
    }
}
