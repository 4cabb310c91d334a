package com.tuya.fetch;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The fetch requests of a panel: the progress reporting that each task (by id) asked for.
 */
public class RNFetchBlobReq {
    static final ConcurrentHashMap<String, RNFetchBlobProgressConfig> progressReport = new ConcurrentHashMap<>();

    public static RNFetchBlobProgressConfig getReportProgress(String taskId) {
        return progressReport.get(taskId);
    }
}
