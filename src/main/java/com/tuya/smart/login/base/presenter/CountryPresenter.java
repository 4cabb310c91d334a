/*
 * Loads the country list for a picker screen from the cloud, filters it as the user types, and
 * returns the chosen country to the calling activity. The constructor registers on the SDK event
 * bus so that typed search text arrives through onEvent, and onDestroy must run to unregister.
 * getData fills the shared countries list, which every search scans in full. Matches go into a
 * separate, reused list, so the full set survives between searches.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.event.CountrySelectEventModel;
import com.tuya.smart.login.base.model.CountryManager;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {

    private final Context context;
    private final ICountryView view;
    final List<CountryData> countries = new ArrayList<CountryData>();
    private List<CountryData> filteredCountries = new ArrayList<CountryData>();
    private String countryCode;

    public CountryPresenter(Context context, ICountryView view, String countryCode) {
        this.context = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        this.countryCode = countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void getData(){
        CountryManager countryManager = new CountryManager();
        // The list is cleared before the request so that a repeated call does not append a second
        // copy of each country.
        countries.clear();
        countryManager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> countryBeans) {
                for(CountryBean bean : countryBeans){
                    // Each bean becomes a CountryData with its Chinese name, its code, an empty
                    // flag URL and its spelling; searches use the spelling as pinyin.
                    countries.add(new CountryData(bean.getChinese(),bean.getCode(),"", bean.getSpell()));
                }
                view.updateView(countries);
            }

            @Override
            public void onError(String code, String error) {
                view.updateView(countries);
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onEvent(CountrySelectEventModel bean) {
        // Matching ignores case. A country is kept if its name contains the key, if its pinyin
        // does while the app runs in Chinese, or if its code does. For example, the key "86" keeps
        // a country whose code is "86". An empty key keeps every country, because every string
        // contains the empty string.
        String key = bean.getText().toUpperCase();
        boolean isZh = TuyaUtil.isZh(context);
        filteredCountries.clear();
        for (CountryData dataBean : countries) {
            if (dataBean.getCountryName().toUpperCase().contains(key)
                    || (isZh && dataBean.getPinyin().toUpperCase().contains(key))) {
                filteredCountries.add(dataBean);
            } else {
                if (dataBean.getCountryCode().toUpperCase().contains(key)) {
                    filteredCountries.add(dataBean);
                }
            }
        }
        view.updateView(filteredCountries);
    }

    public void onItemClick(CountryData countryBean) {
        // A null choice cancels. Otherwise the code, name and flag URL are returned under fixed
        // extra keys. Both branches cast the context, so it must be an Activity.
        if (countryBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryBean.getCountryName());
            intent.putExtra("flag_url",countryBean.getCountryFlagUrl());
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) context).setResult(Activity.RESULT_CANCELED);
        }
        view.finishActivity();
    }
}
