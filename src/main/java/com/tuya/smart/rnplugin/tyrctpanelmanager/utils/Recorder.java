/*
 * Samples the microphone at 8000 Hz, 16-bit PCM, on a background task. The loudness of each buffer
 * goes to JavaScript as an audioRecorderChange event carrying a volume in dB. startListening
 * stores the context and starts a capture unless one is already running. stopListening clears the
 * flag and the context; the loop then stops and releases its AudioRecord. The lock guards swaps of
 * audioRecord and paces the loop.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

import java.lang.ref.WeakReference;

public class Recorder {

    private static final int minBufferSize = AudioRecord
            .getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Held weakly so a running capture does not keep the React context alive.
     */
    private WeakReference<ReactContext> contextRef;
    private final Object lock = new Object();
    /**
     * volatile so the capture task sees the write from stopListening without holding the lock.
     */
    private volatile boolean recording;
    private volatile AudioRecord audioRecord;

    private void startCapture() {
        if (recording) {
            return;
        }
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        synchronized (lock) {
            audioRecord = record;
        }
        recording = true;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                record.startRecording();
                short[] sData = new short[minBufferSize];
                // The identity check also ends an older loop after a quick stop and start, once a
                // newer capture has replaced its AudioRecord.
                while (recording && audioRecord == record) {
                    int read = record.read(sData, 0, minBufferSize);
                    long v = 0;
                    for (short sDatum : sData) {
                        v += sDatum * sDatum;
                    }
                    if (v != 0) {
                        // The mean square of the samples gives the level. If every sample is 100,
                        // ratio is 10000 and db is 10 * log10(10000) = 40.
                        double ratio = (double) v / read;
                        double db = 10 * Math.log10(ratio);
                        if (db < 1000) {
                            sendVolume(db);
                        }
                    }
                    synchronized (lock) {
                        try {
                            // Waits about 100 ms between reads. Nothing notifies the lock, so a
                            // stop takes effect at the next loop check.
                            lock.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                record.stop();
                record.release();
                synchronized (lock) {
                    // Clears the field only if no newer capture has taken it over.
                    if (audioRecord == record) {
                        audioRecord = null;
                    }
                }
            }
        });

    }

    private void sendVolume(double volume) {
        // Volumes are dropped once stopListening has cleared the reference, the context has been
        // collected or its bridge is inactive.
        if (contextRef != null) {
            ReactContext reactContext = contextRef.get();
            if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
                WritableMap map = Arguments.createMap();
                map.putDouble("volume", volume);
                TYRCTCommonUtil.sendEvent(reactContext,"audioRecorderChange",map);
            }

        }
    }

    public void stopListening() {
        recording = false;
        contextRef = null;
    }

    public void startListening(ReactContext context) {
        this.contextRef = new WeakReference<>(context);
        startCapture();
    }

}
