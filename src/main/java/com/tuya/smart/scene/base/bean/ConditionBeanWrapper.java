package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;
import java.util.List;

/**
 * One condition choice (a data point of a device, or a weather kind) with its operators, the operator and value chosen, and its extra info.
 */
public class ConditionBeanWrapper extends ActionBeanWrapper {
    private List<String> operators;
    private String choosedOperator;
    private Integer condType;
    private ConditionExtraInfoBean extraInfo;
    private List<String> mcGroupNames;
    private String valueUnit;

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    /** The unit shown after a chosen value ("" when it has none). */
    public String getValueUnit() {
        return valueUnit == null ? "" : valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }
}
