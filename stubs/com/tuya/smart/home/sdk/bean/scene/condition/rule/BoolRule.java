// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule (a data point equals true or false).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class BoolRule extends Rule {
    public static BoolRule newInstance(String key, boolean value) {
        BoolRule r = new BoolRule();
        r.expr = compare(key, "==", value);
        return r;
    }
}
