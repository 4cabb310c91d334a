package com.tuya.smart.jsbridge.business.bean;

/** The app url scheme as the page reads it: {"data":{"scheme":...}}. */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
