/*
 * Receives a country list lookup's result: the countries, or an error code and message.
 */
package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> countryBeans);

    void onError(String code, String error);
}
