package com.tuya.smart.login.base.event;

/**
 * The text typed in the country search (posted on the event bus).
 */
public class CountrySelectEventModel {
    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
