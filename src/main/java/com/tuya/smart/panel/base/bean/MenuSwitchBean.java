package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A row of the switch list: a free switch (id, title), or a group or rule (title, member names, data point ids).
 */
public class MenuSwitchBean {
    private int id;
    private String title;
    private String name;
    private List<Integer> dpId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<Integer> getDpId() { return dpId; }
    public void setDpId(List<Integer> dpId) { this.dpId = dpId; }
}
