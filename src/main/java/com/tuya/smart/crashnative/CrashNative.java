/*
 * Wraps native crash capture behind a builder. init hands the configured path to the native
 * initializer and upload hands the same path to the CrashFile, so both steps use one location.
 */
package com.tuya.smart.crashnative;

import com.tuya.crash.CrashInterface;

public class CrashNative {

    private String path;
    private CrashFile crashFile;

    /**
     * Copies the builder's values without checks, so a CrashNative built without setCrashFile
     * throws NullPointerException on upload.
     */
    private CrashNative(CrashNativeBuilder builder) {
        path = builder.path;
        crashFile = builder.crashFile;
    }

    public void init() {
        CrashInterface.initNative(path);
    }

    public void upload() {
        crashFile.upload(path);
    }

    public static class CrashNativeBuilder {
        private String path;
        private CrashFile crashFile;

        public CrashNativeBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public CrashNativeBuilder setCrashFile(CrashFile crashFile) {
            this.crashFile = crashFile;
            return this;
        }

        public CrashNative build() {
            return new CrashNative(this);
        }
    }
}
