package com.tuya.smart.crashcaught.report;

/** Whether the app's start had finished when a crash came (the report screen then uses the app's look). */
public class CrashReportInit {
    public static volatile boolean initAppSuccess;
}
