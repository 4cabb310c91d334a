/*
 * Decides whether a progress event for a transfer should be sent, limiting events both by the time
 * since the last report and by a number of steps.
 */
package com.tuya.fetch;

public class RNFetchBlobProgressConfig {
    enum Direction {
        Upload,
        Download,
    }

    private  boolean reportEnabled = false;
    private  int reportedCount = 0; // 记录上报得次数
    private  int stepCount = -1;  // 上报次数限制
    private  int intervalMs = -1;
    private  long lastReportTime = 0;  // 记录上次上报得时间

    RNFetchBlobProgressConfig(boolean enabled, int interval, int count, Direction direction) {
        this.reportEnabled = enabled;
        this.intervalMs = interval;
        this.stepCount = count;
    }

    public boolean shouldReport(float percent) {
        // With stepCount above 0, a report is due only when floor(percent × stepCount) exceeds the
        // reports made so far, or when percent ≤ 0. For example, with 10 steps and 3 reports, 0.35
        // gives 3 and is skipped, while 0.41 gives 4 and passes. A non-positive stepCount removes
        // this limit.
        boolean didReachReportCount = stepCount > 0 ? Math.floor(percent * stepCount) > reportedCount || percent <= 0 : true;
        boolean shouldReport = System.currentTimeMillis() - lastReportTime > intervalMs
                && reportEnabled
                && didReachReportCount;
        if (shouldReport) {
            reportedCount += 1;
            lastReportTime = System.currentTimeMillis();
        }
        return shouldReport;
    }
}
