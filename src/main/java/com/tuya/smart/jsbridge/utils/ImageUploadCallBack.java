/*
 * Connects host activity events to one ImagePicker. Image results go to uploadImage, and the
 * storage permission result starts selection or reports a denial. Host destruction releases the
 * picker's upload model, while resume, pause and stop are ignored.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;

public class ImageUploadCallBack implements ActivityEventListener,LifecycleEventListener,PermissionListener{

    public ImageUploadCallBack(ImagePicker picker, Context context){
        this.picker = picker;
        this.context = context;
    }
    private ImagePicker picker;
    private Context context;

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Results with other request codes are ignored. Both image codes, 3 and 4, are accepted
        // whichever one this picker used.
        if(ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode || ImagePicker.REQUEST_IMAGE_CODE == requestCode)
            picker.uploadImage(data,resultCode);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Every path returns true, including for other request codes. If READ_EXTERNAL_STORAGE is
        // absent from the result, neither selection nor a failure callback happens.
        if(requestCode == ImagePicker.REQUEST_PERMISSION_CODE){
            for(int i = 0; i < permissions.length; i++){
                if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])){
                    // A grant opens the source chooser. A denial reports PERMISSION_DENY (2002)
                    // with the storage permission message.
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        if(picker != null)
                            picker.selectSingleImage();
                        return true;
                    }
                    if(picker != null)
                        picker.uploadFailCallBack(ImagePicker.PERMISSION_DENY,context.getString(R.string.ty_permission_tip_write_storage));
                    return true;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onHostResume(){}

    @Override
    public void onHostPause(){}

    @Override
    public void onHostDestroy(){
        if(picker != null)
            picker.onDestroy();
    }

    @Override
    public void onHostStop() {

    }
}
