// Stand-in for the vendor's Mist: com.tuya.android.mist.api.TemplateModel, a template asked for by name.
package com.tuya.android.mist.api;

public class TemplateModel {
    private final String name;
    private final String version;
    private final String url;

    public TemplateModel(String name, String version, String url) {
        this.name = name;
        this.version = version;
        this.url = url;
    }

    public String getName() {
        return name;
    }
}
