package com.tuya.smart.login.base.bean;

/**
 * A country as the login screens list it: name, phone code, flag and the name's spelling for search.
 */
public class CountryData {
    private final String countryName;
    private final String countryCode;
    private final String countryFlagUrl;
    private final String pinyin;

    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin == null ? "" : pinyin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}
