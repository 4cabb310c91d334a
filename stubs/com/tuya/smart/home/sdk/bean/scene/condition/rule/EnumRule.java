// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule (a data point equals one of its values).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class EnumRule extends Rule {
    public static EnumRule newInstance(String key, String value) {
        EnumRule r = new EnumRule();
        r.expr = compare(key, "==", value);
        return r;
    }
}
