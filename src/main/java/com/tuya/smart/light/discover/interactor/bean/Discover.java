package com.tuya.smart.light.discover.interactor.bean;

import java.util.List;

/**
 * One section of the discover list (tuya.m.light.more.lead.list): its name and its entries.
 */
public class Discover {
    private String name;
    private List<Item> item;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }
}
