package com.tuyasmart.stencil.bean;

import java.util.Map;

/**
 * One timed task of a device timer: at time, send dps (data point id to value).
 */
public class DpTimerBean {
    private String time;
    private Map<String, Object> dps;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
