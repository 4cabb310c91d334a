/*
 * Wraps a list of dp control models so a batch is posted as one event; the list is held by
 * reference, not copied.
 */
package com.tuya.smart.homepage.event.type;

import java.util.List;

public class DpsControlEventModel {
    private List<DpControlEventModel> models;

    public DpsControlEventModel(List<DpControlEventModel> models) {
        this.models = models;
    }

    public List<DpControlEventModel> getModels() {
        return models;
    }

    public void setModels(List<DpControlEventModel> models) {
        this.models = models;
    }
}
