// Stand-in for the vendor's device SDK: com.tuya.sdk.blescan.ScanRequest (one Bluetooth scan asked of the scanner).
package com.tuya.sdk.blescan;

public class ScanRequest {
    private long duration;
    private FilterTypeEnum type;
    private LeScanResponse response;

    public long getDuration() {
        return duration;
    }

    public FilterTypeEnum getType() {
        return type;
    }

    public LeScanResponse getResponse() {
        return response;
    }

    public static class Builder {
        private final ScanRequest request = new ScanRequest();

        public Builder setDuration(long duration) {
            request.duration = duration;
            return this;
        }

        public Builder setType(FilterTypeEnum type) {
            request.type = type;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            request.response = response;
            return this;
        }

        public ScanRequest build() {
            return request;
        }
    }
}
