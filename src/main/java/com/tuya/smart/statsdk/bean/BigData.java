/*
 * Holds the phone and build info that a statistics record carries alongside its event, as one
 * plain bean whose getters and setters map each property to a field.
 */
package com.tuya.smart.statsdk.bean;

/** What a statistics record carries besides the event. */
public class BigData {

    /** The phone and build an event came from. */
    public static class Info {
        /**
         * Every field is a String, so numeric readings are stored as text and whoever sets them
         * must format them first.
         */
        private String env;
        private String utc;
        private String cpuUsage;
        private String memoryUsage;
        private String fps;
        private String appStartTimeConsuming;
        private String disk;
        private String cpuArch;

        /**
         * Each getter returns null until its setter has been called.
         */
        public String getEnv() { return env; }
        public void setEnv(String env) { this.env = env; }
        public String getUtc() { return utc; }
        public void setUtc(String utc) { this.utc = utc; }
        public String getCpuUsage() { return cpuUsage; }
        public void setCpuUsage(String cpuUsage) { this.cpuUsage = cpuUsage; }
        public String getMemoryUsage() { return memoryUsage; }
        public void setMemoryUsage(String memoryUsage) { this.memoryUsage = memoryUsage; }
        public String getFps() { return fps; }
        public void setFps(String fps) { this.fps = fps; }
        public String getAppStartTimeConsuming() { return appStartTimeConsuming; }
        public void setAppStartTimeConsuming(String appStartTimeConsuming) { this.appStartTimeConsuming = appStartTimeConsuming; }
        public String getDisk() { return disk; }
        public void setDisk(String disk) { this.disk = disk; }
        public String getCpuArch() { return cpuArch; }
        public void setCpuArch(String cpuArch) { this.cpuArch = cpuArch; }
    }
}
