// Stand-in for the vendor's home SDK: com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule (a time of day on repeat days).
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimerRule extends Rule {
    /** loops: seven 0/1 digits from Sunday; date "yyyyMMdd" for a one-off run. */
    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        TimerRule r = new TimerRule();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("timeZoneId", timeZoneId);
        m.put("loops", loops);
        m.put("time", time);
        m.put("date", date);
        r.expr.add(m);
        return r;
    }
}
