/*
 * Contract NoFamilyModel fulfils: waiting invitations and creating a home.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface INoFamilyModel {
    void getWaitingFamily();

    void createFamily(String name, double lon, double lat, String address, List<String> roomNames);

    void onDestroy();
}
