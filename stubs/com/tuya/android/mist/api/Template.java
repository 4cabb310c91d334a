// Stand-in for the vendor's Mist: com.tuya.android.mist.api.Template, a loaded template.
package com.tuya.android.mist.api;

public class Template {
    public String id;
    public String data;
    public String file;
    public String version;
    public String engineVersion;
    public String publishVersion;
}
