/*
 * Plain holder of a cloud disk's space and service figures, read and written through its getters
 * and setters.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

/** A cloud disk's space (GB) and service: its name and when it ends (ms). */
public class DiskCapacityBean {
    /**
     * Both sizes are kept as text, so any sum or comparison needs them parsed first.
     */
    private String capacity;
    private String usedCapacity;
    private String serviceName;
    /**
     * Held as a long, as millisecond times need.
     */
    private long expireData;

    public String getCapacity() { return capacity; }
    public void setCapacity(String capacity) { this.capacity = capacity; }
    public String getUsedCapacity() { return usedCapacity; }
    public void setUsedCapacity(String usedCapacity) { this.usedCapacity = usedCapacity; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public long getExpireData() { return expireData; }
    public void setExpireData(long expireData) { this.expireData = expireData; }
}
