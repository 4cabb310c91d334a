/*
 * Static helpers that look up the BlueMeshService micro-service on each call and forward to it.
 * When no such service is registered, stopMeshSearch does nothing and scanDataFilter returns null.
 */
package com.tuya.smart.bleconfig.action;

import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;

public class MeshServiceManager {

    public static void stopMeshSearch() {
        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService != null) {
            meshService.stopMeshSearch();
        }
    }


    public static String  scanDataFilter(byte[] scanRecord,String name,String address,int rssi){
        // The service's scanFiler takes one Bundle, so the raw advertisement, name, address and
        // RSSI go in under fixed keys. A null result here makes BLEConfigActionBusiness try
        // single-BLE filtering next.
        Bundle bundle = new Bundle();
        bundle.putByteArray("key_scan_data",scanRecord);
        bundle.putString("key_scan_dev_name",name);
        bundle.putString("key_scan_address",address);
        bundle.putInt("key_scan_rssi",rssi);
        BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (meshService !=null){
            return meshService.scanFiler(bundle);
        }
        return null;
    }

}
