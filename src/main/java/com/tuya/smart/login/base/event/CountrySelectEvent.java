/*
 * Handler for a posted country search text, delivered in a CountrySelectEventModel.
 */
package com.tuya.smart.login.base.event;

public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel bean);
}
