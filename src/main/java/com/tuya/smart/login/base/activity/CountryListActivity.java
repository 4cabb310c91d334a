/*
 * Lists the countries a CountryPresenter supplies and lets the user pick one. The search field
 * does not filter the rows itself: each edit is posted on the SDK event bus as a
 * CountrySelectEventModel. The rows are rebuilt in full whenever updateView is called. A row tap
 * and the back key both go to presenter.onItemClick, the latter with null, and finishActivity is
 * the only place in this class that closes the screen.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.family.utils.PageViews;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEventModel;
import com.tuya.smart.login.base.presenter.CountryPresenter;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

import unnamed.PortraitBaseActivity;

/**
 * The countries to choose from ("country_list"), narrowed by the search field; the chosen one goes
 * back to the caller (PHONE_CODE, COUNTRY_NAME, flag_url).
 */
public class CountryListActivity extends PortraitBaseActivity implements ICountryView {
    private CountryPresenter presenter;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_choose_country);
        LinearLayout column = PageViews.column(this);
        EditText search = PageViews.field(column, getString(R.string.login_search_country), null);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on every edit, so one event is posted per keystroke, each
                // carrying the whole current text. A cleared field posts an empty string.
                TuyaSdk.getEventBus().post(new CountrySelectEventModel(s.toString()));
            }
        });
        list = PageViews.section(column);
        String code = getIntent().getStringExtra("countryCode");
        // The preselected code is read from "countryCode" first and from "country_code" only when
        // the first is absent, so callers using either key work. When both are missing, null is
        // passed.
        presenter = new CountryPresenter(this, this, code != null ? code : getIntent().getStringExtra("country_code"));
        presenter.getData();
    }

    @Override
    public void updateView(List<CountryData> countries) {
        // The rows are cleared first so that a repeated call replaces the list instead of
        // appending to it. An empty list leaves the section blank.
        list.removeAllViews();
        for (final CountryData country : countries) {
            // Each row reads name, then dialing code; a country with code 86 shows as its name
            // followed by " +86".
            PageViews.item(list, country.getCountryName() + " +" + country.getCountryCode(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // country is final per iteration, so each listener keeps its own row's data.
                    presenter.onItemClick(country);
                }
            });
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: back hands a null choice to the presenter, and the
        // screen stays open until finishActivity runs.
        presenter.onItemClick(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
