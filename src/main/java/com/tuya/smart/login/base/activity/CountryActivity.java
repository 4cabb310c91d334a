package com.tuya.smart.login.base.activity;

/**
 * The country list as the templated login pages open it (same list and result as CountryListActivity).
 */
public class CountryActivity extends CountryListActivity {
}
