// Stand-in for Tuya device SDK: com.tuya.sdk.blescan.TuyaBleScanner.
package com.tuya.sdk.blescan;

public class TuyaBleScanner {
}
