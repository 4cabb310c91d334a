// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule (the expression a scene condition tests).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Rule {
    protected List<Object> expr = new ArrayList<>();

    /** One comparison, e.g. ["$dp1", "==", true]. */
    protected static List<Object> compare(String key, String operator, Object value) {
        List<Object> expr = new ArrayList<>();
        expr.add(new ArrayList<>(Arrays.asList("$" + key, operator, value)));
        return expr;
    }

    public List<Object> getExpr() {
        return expr;
    }
}
