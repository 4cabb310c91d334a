/*
 * Plain data holder for one addable product kind, whose getters and setters store and return
 * values as given, with no checks or copies. The one derived value is getLinkModeTypes, which maps
 * the link modes to their int types.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product kind that can be added: name, icon, category, its link modes and display texts (and a sale notice when it is no longer sold).
 */
public class CategoryLevelThirdBean {
    private String id;
    private String name;
    private String icon;
    private String category;
    private String sale;
    private String activatorDes;
    private int capability;
    private boolean enableLead;
    /**
     * May be null; getLinkModeTypes treats null as no modes.
     */
    private List<LinkModeBean> linkModes;
    /**
     * Per-link-mode texts, links and images for this kind.
     */
    private DeviceTypeConfigBean display;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }

    /** The link mode types in order (first one is the default way of pairing). */
    public List<Integer> getLinkModeTypes() {
        // Builds a new list on each call, so changes to it do not reach linkModes. Order follows
        // linkModes, e.g. modes with types 2 then 5 give [2, 5], and null linkModes gives an empty
        // list rather than null.
        List<Integer> types = new ArrayList<>();
        if (linkModes != null) {
            for (LinkModeBean mode : linkModes) {
                types.add(mode.getLinkMode());
            }
        }
        return types;
    }
}
