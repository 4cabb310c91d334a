package com.tuya.smart.crashcaught.report;

/** The report screen for a crash during the app's start (its process runs without the app's start). */
public class CrashReportGrantAct2 extends CrashReportGrantAct {
}
