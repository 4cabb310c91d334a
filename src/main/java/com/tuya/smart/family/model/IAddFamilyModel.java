/*
 * Model contract for creating a home with room names, or updating an existing home's name, place
 * and locations.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface IAddFamilyModel {
    void getRoomList();

    void createFamily(String name, double lon, double lat, String address, List<String> roomNames);

    void updateFamily(long familyId, String name, double lon, double lat, String address, List<String> locationList, boolean isLocated);

    void onDestroy();
}
