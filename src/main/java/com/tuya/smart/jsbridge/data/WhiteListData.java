package com.tuya.smart.jsbridge.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts the web container trusts ("*.example.com" takes the subdomains too), and those of them
 * whose pages show without the app's navigation bar.
 */
public class WhiteListData {
    private List<String> domains = new ArrayList<>();
    private List<String> hideNavDomains = new ArrayList<>();

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<String> getHideNavDomains() {
        return hideNavDomains;
    }

    public void setHideNavDomains(List<String> hideNavDomains) {
        this.hideNavDomains = hideNavDomains;
    }
}
