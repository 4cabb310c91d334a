// Stand-in for the vendor's SDK: com.tuya.smart.android.base.provider.ApiUrlProvider.
package com.tuya.smart.android.base.provider;

public class ApiUrlProvider {
}
