/*
 * Country picker screen: shows the given country list, then closes.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

public interface ICountryView {
    void updateView(List<CountryData> countries);

    void finishActivity();
}
