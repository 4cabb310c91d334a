/*
 * Backs the screen for picking the motion snapshot region. The constructor draws the last saved
 * camera snapshot from local storage, if it can be loaded, and asks the model for the stored
 * region. The region reply arrives as message 10002 and is converted into view coordinates. A save
 * reply arrives as message 10001 and closes the view. When no region is stored, a full-frame
 * region is shown and saved right away. cancelSnapshot and publishSnapshot forward straight to the
 * model.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.ImageUtils;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;
import com.tuya.smart.ipc.utils.DensityUtil;

public class ScreenNapShotPresenter extends BasePanelMorePresenter {


    private IScreenNapShotModel model;
    private IScreenNapShotView view;

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        this.view = view;
        model = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(model);
        // The image is drawn directly here, while the region request below answers through
        // mHandler.
        renderBitmap();
        model.getScreenNapShot();
    }

    /**
     * Values go to the model unchanged, and handleRegionResult passes them in view coordinates
     * produced by regionToNative.
     */
    public void setScreenSnapShot(int x, int y, int width, int height){
        model.setScreenNapShot(x, y, width, height);
    }

    public void renderBitmap(){
        String bitmapPath =  IPCCameraUtils.recordSnapshotPath(model.getDevId());
        // The file name is appended directly to the directory path returned for this device.
        bitmapPath = bitmapPath + "tuya_camera.png";
        Bitmap bitmap = ImageUtils.getImage(bitmapPath);
        // When getImage returns null, nothing is rendered and the view keeps its current content.
        if(bitmap != null) {
            view.renderBitmap(bitmap);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // snapshot region loaded
            case 10002:
                handleRegionResult(msg);
                break;
            // snapshot region saved
            case 10001:
                handleFinish(msg);
                break;
        }
        return super.handleMessage(msg);
    }


    private void handleRegionResult(Message msg) {
        int[] nativeRegion;
        // An arg1 of 0 means a region was loaded and msg.obj holds the bean. Any other value takes
        // the default path.
        int result = msg.arg1;
        if (result == 0) {
            CameraMotionDesignatedScreenBean bean = (CameraMotionDesignatedScreenBean) msg.obj;
            CameraMotionDesignatedScreenBean.Region region = bean.getRegion0();
            // regionToNative scales the stored region with the DensityUtil scale and ratio
            // factors. It returns four values, used in the same order as setScreenSnapShot's x, y,
            // width and height.
            nativeRegion = PanelMoreUtils.regionToNative(region, DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
            view.setNapShotView(nativeRegion[0], nativeRegion[1], nativeRegion[2], nativeRegion[3]);
        }else {
            // no stored region: fall back to the full screen and save it
            CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
            region.setX(0);
            region.setY(0);
            region.setYlen(100);
            region.setXlen(100);
            // The default region goes through the same conversion as a loaded one, so the view
            // gets coordinates in the same space.
            nativeRegion = PanelMoreUtils.regionToNative(region, DensityUtil.SCALEX, DensityUtil.SCALEY, DensityUtil.WRATIO, DensityUtil.HRATIO);
            view.setNapShotView(nativeRegion[0], nativeRegion[1], nativeRegion[2], nativeRegion[3]);
            // Saving the converted values makes this full-frame default the stored region from now
            // on.
            setScreenSnapShot(nativeRegion[0], nativeRegion[1], nativeRegion[2], nativeRegion[3]);

        }
    }

    @Override
    public void onDestroy() {
        // Unlike the sibling presenters, this one tears down the base presenter before releasing
        // the model.
        super.onDestroy();
        ((BaseModel) model).onDestroy();
    }

    public void cancelSnapshot(){
        model.cancelSnapshot();
    }

    public void publishSnapshot(){
        model.publishScreenNapshot();
    }

    /**
     * The view is closed as soon as the save reply arrives.
     */
    private void handleFinish(Message msg){
        view.finish();
    }

}
