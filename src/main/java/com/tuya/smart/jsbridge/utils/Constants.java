/*
 * Keeps a domain whitelist seeded with one entry, which can be extended from a pipe-separated
 * string in shared preferences. It also holds a fixed set of payment domains that are never
 * whitelisted. containsWhiteList first looks for a whitelist entry that matches the host exactly
 * or as a subdomain. It then rejects the host if it ends with any excluded domain.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Constants {
    private static Map<String,String> whiteList;

    private static Set<String> excludedDomains;

    static {
        whiteList = new HashMap<>();
        whiteList.put("hybrid-portal.example","1");
        excludedDomains = new HashSet<>();
        excludedDomains.add("paypalobjects.com");
        excludedDomains.add("paypal.com");
        excludedDomains.add("alipay.com");
        excludedDomains.add("tenpay.com");
    }
    public static boolean updateWhiteList(Context context,String prenceName,String key){
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context,prenceName);
        String domains=sharedPreferencesUtil.getStringValue(key,null);
        if (null!=domains){
            String[] domainArr=domains.split("\\|");
            // Values are running indexes that continue after the existing entries. For example,
            // with one entry, "a.com|b.com" maps a.com to 1 and b.com to 2. Excluded names still
            // use up an index, and only the keys are read when matching.
            int index=whiteList.size();
            for (int i=0;i<domainArr.length;i++){
                if (!excludedDomains.contains(domainArr[i])) {
                    whiteList.put(domainArr[i], String.valueOf((index + i)));
                }
            }
            return true;
        }
        return false;
    }

    public static boolean containsWhiteList(String domain){
        Set<String> keys=whiteList.keySet();
        Iterator<String> iterator=keys.iterator();
        while (iterator.hasNext()){
            String element=iterator.next();
            if (null!=domain&&matchesDomain(domain,element)){
                Iterator<String> values=excludedDomains.iterator();
                while (values.hasNext()){
                    String value=values.next();
                    // This is a plain suffix check, so any host ending in an excluded name, such
                    // as xpaypal.com, is rejected.
                    if (domain.endsWith(value)){
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * An entry starting with a dot matches any host ending with it. Otherwise "a.com" matches
     * "a.com" and "x.a.com" but not "xa.com".
     */
    private static boolean matchesDomain(String domain,String element){
        if (domain.equals(element)){
            return true;
        }
        if (element.startsWith(".")){
            return domain.endsWith(element);
        }
        return domain.endsWith("."+element);
    }
}
