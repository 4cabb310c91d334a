/*
 * Drives the system vibrator for short haptic feedback: a 50 ms default, a custom duration, a
 * pattern, or an int-array resource turned into a pattern. The Vibrator is fetched from
 * MicroContext's application on the first shake call and reused afterwards, including by
 * stopShake.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

public final class VibrateUtil {

    private VibrateUtil(){}

    /**
     * Stays null until the first shake call, so stopShake before that does nothing.
     */
    private static Vibrator vibrator = null;

    private static void initVibrator(){
        if(vibrator==null){
            vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * 取消震动
     */
    public static void stopShake(){
        if(vibrator!=null)
            vibrator.cancel();
    }

    /**
     * 震动50毫秒
     */
    public static void shake() {
        shake(50L);
    }

    /**
     * 震动milliseconds毫秒
     * @param milliseconds
     */
    public static void shake(long milliseconds) {
        // Any exception from getting or using the vibrator, such as a SecurityException without
        // the VIBRATE permission, is swallowed and the call just returns.
        try{
            initVibrator();
            if(vibrator==null) return;

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(milliseconds);
            }
        }catch (Exception e){
        }
    }

    /**
     * 以pattern[]的方式震动
     * @param ResVibrateID
     */
    public static void shake(int ResVibrateID) {
        // Each resource int is widened to a long, and the resulting pattern alternates off and on
        // durations, starting with the initial delay.
        shake(toLongArray(MicroContext.getApplication().getResources(), ResVibrateID));
    }

    /**
     * 以pattern[]的方式震动
     * @param pattern
     */
    public static void shake(long[] pattern) {
        // A repeat of -1 makes Vibrator play the pattern once.
        shake(pattern, -1);
    }

    public static void shake(long[] pattern, int repeat)
    {
        try{
            initVibrator();
            if(vibrator==null) return;

            if (vibrator.hasVibrator()) {
                // repeat is the index in pattern where looping restarts, and a looping pattern
                // runs until stopShake cancels it.
                vibrator.vibrate(pattern, repeat);
            }
        }catch (Exception e){
        }
    }

    private static long[] toLongArray(Resources resources, int ResVibrateID){
        int[] pattern = resources.getIntArray(ResVibrateID);
        if (pattern == null) return null;
        long[] retVal = new long[pattern.length];
        for (int i = 0; i < pattern.length; i++)
            retVal[i] = (long)pattern[i];
        return retVal;
    }
}
