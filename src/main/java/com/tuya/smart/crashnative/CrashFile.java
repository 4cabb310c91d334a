package com.tuya.smart.crashnative;

/** Sends the native crash files of a folder. */
public interface CrashFile {
    void upload(String path);
}
