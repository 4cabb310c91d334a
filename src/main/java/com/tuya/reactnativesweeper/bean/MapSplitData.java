package com.tuya.reactnativesweeper.bean;

import java.util.List;

/** What a map edit sends back: its type and, for a split (type 3), the split points in map cells. */
public class MapSplitData {
    private int type;
    private List<SplitData> data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<SplitData> getData() { return data; }
    public void setData(List<SplitData> data) { this.data = data; }

    public static class SplitData<T> {
        private List<T> points;

        public List<T> getPoints() { return points; }
        public void setPoints(List<T> points) { this.points = points; }
    }
}
