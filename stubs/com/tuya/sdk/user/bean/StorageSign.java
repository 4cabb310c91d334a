// Stand-in for the vendor's SDK: com.tuya.sdk.user.bean.StorageSign (a signed upload address for the cloud's file store).
package com.tuya.sdk.user.bean;

import java.util.Map;

public class StorageSign {
    private String url;
    private String cloudkey;
    private String endUri;
    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
