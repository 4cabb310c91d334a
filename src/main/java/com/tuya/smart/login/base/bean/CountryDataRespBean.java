package com.tuya.smart.login.base.bean;

/**
 * A country as the cloud's country list gives it: short name (abbr), phone code, name and spelling.
 */
public class CountryDataRespBean {
    private String abbr;
    private String code;
    private String name;
    private String spell;

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
