package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.bean.CountryDataRespBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CacheStore;

/**
 * The countries the app knows (res array login_countries: "key|phone code|name"), the one the user
 * chose last (kept at log-in: "countryName", "phoneCode") and the phone's own as the default.
 */
public final class CountryUtils {
    private CountryUtils() {
    }

    private static List<String[]> countries() {
        List<String[]> out = new ArrayList<>();
        for (String item : MicroContext.getApplication().getResources().getStringArray(R.array.login_countries)) {
            out.add(item.split("\\|"));
        }
        return out;
    }

    private static String[] byKey(String key) {
        for (String[] country : countries()) {
            if (country[0].equalsIgnoreCase(key)) {
                return country;
            }
        }
        return null;
    }

    /** The key of the country chosen last, or "" when none was. */
    public static String getCountryKey(Context context) {
        String code = CacheStore.getString("phoneCode");
        for (String[] country : countries()) {
            if (country[1].equals(code)) {
                return country[0];
            }
        }
        return "";
    }

    /** The phone's country when the app knows it, else the first of the list. */
    public static String getCountryDefault(Context context) {
        String[] country = byKey(Locale.getDefault().getCountry());
        return country != null ? country[0] : countries().get(0)[0];
    }

    public static String getCountryNum(String key) {
        String[] country = byKey(key);
        return country == null ? "" : country[1];
    }

    public static String getCountryTitle(String key) {
        String[] country = byKey(key);
        return country == null ? "" : country[2];
    }

    /** The country chosen last, else the default. */
    public static CountryData getCountryData(Context context) {
        String name = CacheStore.getString("countryName");
        String code = CacheStore.getString("phoneCode");
        if (TextUtils.isEmpty(code)) {
            String key = getCountryDefault(context);
            return new CountryData(getCountryTitle(key), getCountryNum(key), "", key);
        }
        return new CountryData(name, code, "", getCountryKey(context));
    }

    public static ArrayList<CountryBean> transforToCountryBean(List<CountryDataRespBean> list) {
        ArrayList<CountryBean> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (CountryDataRespBean resp : list) {
            CountryBean bean = new CountryBean();
            bean.setCode(resp.getCode());
            bean.setChinese(resp.getName());
            bean.setEnglish(resp.getName());
            bean.setSpell(resp.getSpell());
            out.add(bean);
        }
        return out;
    }
}
