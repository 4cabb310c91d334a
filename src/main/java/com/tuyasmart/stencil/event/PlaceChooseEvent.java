package com.tuyasmart.stencil.event;

import unnamed.PlaceChooseEventModel;

/**
 * Hears that the user chose a city.
 */
public interface PlaceChooseEvent {
    void onEvent(PlaceChooseEventModel event);
}
