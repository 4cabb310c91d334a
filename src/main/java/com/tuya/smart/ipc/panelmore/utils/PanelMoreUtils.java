/*
 * Builds the two-choice alarm dp entry used when opening an alarm page, and converts a rectangle
 * between native coordinates and a saved region space. nativeToRegion scales each axis by save
 * size over native size, rounds, and clips the far edges at 100. regionToNative reverses the
 * scaling and truncates to int.
 */
package com.tuya.smart.ipc.panelmore.utils;

import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class PanelMoreUtils {

    /**
     * rangeKeys and rangeValues are parallel lists: index 0 pairs true with dpOn, and index 1
     * pairs false with dpClose. selected is stored as given, with no range check.
     */
    public static AlarmDpBean alarmParam(String dpId, String dpName, String dpOn, String dpClose, int selected) {
        AlarmDpBean alarmDpBean = new AlarmDpBean();
        alarmDpBean.setDpId(dpId);
        alarmDpBean.setDpName(dpName);

        List<Object> rangeKeys = new ArrayList<>();
        rangeKeys.add(true);
        rangeKeys.add(false);
        alarmDpBean.setRangeKeys(rangeKeys);

        List<String> rangeValues = new ArrayList<>();
        rangeValues.add(dpOn);
        rangeValues.add(dpClose);
        alarmDpBean.setSelected(selected);
        alarmDpBean.setRangeValues(rangeValues);

        return alarmDpBean;
    }


    /**
     * nativeXY转region
     *
     * @param left_top_x left_top_x
     * @param left_top_y left_top_y
     * @param right_btm_x right_btm_x
     * @param right_btm_y right_btm_y
     * @param save_width save_width
     * @param save_height save_height
     * @param native_width native_width
     * @param native_height native_height
     * @return cameraMotionDesignatedScreenBean.Region
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int left_top_x, int left_top_y, int right_btm_x, int right_btm_y,
                                                                         float save_width, float save_height, float native_width, float native_height) {

        CameraMotionDesignatedScreenBean.Region cameraMotionDesignatedScreenBean = new CameraMotionDesignatedScreenBean.Region();

        // With save 100x100 and native 1920x1080, corners (480,270) and (1440,810) give x = 25, y
        // = 25, xlen = 50 and ylen = 50. Math.round on a float returns an int, which is widened
        // back to float.
        float x = Math.round(left_top_x * save_width / native_width);
        float y = Math.round(left_top_y * save_height / native_height);
        float xlen = Math.round((right_btm_x - left_top_x) * save_width / native_width);
        float ylen = Math.round((right_btm_y - left_top_y) * save_height / native_height);

        // keep the region's far edges within 100
        if ((x + xlen) >= 100) {
            xlen = 100 - x;
        }

        if ((y + ylen) >= 100) {
            ylen = 100 - y;
        }

        cameraMotionDesignatedScreenBean.setX(x);
        cameraMotionDesignatedScreenBean.setY(y);
        cameraMotionDesignatedScreenBean.setXlen(xlen);
        cameraMotionDesignatedScreenBean.setYlen(ylen);

        return cameraMotionDesignatedScreenBean;
    }

    /**
     * @param rp          rp
     * @param save_width  save_width
     * @param save_height save_height
     * @param width       width
     * @param height      height
     * @return int[]
     */
    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region rp, float save_width, float save_height, float width, float height) {
        // Returns left, top, right and bottom in the target space, with right and bottom taken
        // from x plus xlen and y plus ylen. Region 25,25,50,50 with save 100x100 maps back to
        // 480,270,1440,810 for a 1920x1080 target. The int cast truncates, so uneven results round
        // down.
        int[] point = new int[4];
        point[0] = (int) (rp.getX() * width / save_width);
        point[1] = (int) (rp.getY() * height / save_height);
        point[2] = (int) ((rp.getXlen() + rp.getX()) * width / save_width);
        point[3] = (int) ((rp.getYlen() + rp.getY()) * height / save_height);

        return point;
    }
}
