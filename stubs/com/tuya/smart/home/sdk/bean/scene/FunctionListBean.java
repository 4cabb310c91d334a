// Stand-in for the vendor's SDK: com.tuya.smart.home.sdk.bean.scene.FunctionListBean (a group of settable functions of a device).
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class FunctionListBean implements java.io.Serializable {
    private String functionCode;
    private String functionName;
    private List<FunctionDataPoint> dataPoints;

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public List<FunctionDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<FunctionDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
