/*
 * Exposes a numeric dp's limits, step, scale and unit for seek bar and countdown pages. The
 * current value is read once, at construction.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumParser extends BaseShortcutDataParser<INumDpParseBean>{

    private int curValue = 0;

    public NumParser(String id, INumDpParseBean dpParseBean) {
        super(id, dpParseBean);
        // The current value must be a non-null Integer: another type throws ClassCastException,
        // and null fails on unboxing. It is not refreshed later.
        this.curValue = (Integer) dpParseBean.getCurDpValue();
    }

    public int getMax() {
        return data.getMax();
    }

    public int getMin() {
        return data.getMin();
    }

    public int getStep() {
        return data.getStep();
    }

    public int getScale() {
        return data.getScale();
    }

    public int getCurValue() {
        return curValue;
    }

    public String getUnit() {
        return data.getUnit();
    }

    @Override
    public String getTitle() {
        if(data!=null){
            return data.getName();
        }

        return "";
    }

    public String getDps(int value){

        if(data == null){
            return "";
        }else {
            return data.getDps(Integer.valueOf(value));
        }
    }
}
