/*
 * Detects sustained loud input from the microphone. start records mono 16-bit PCM at 8000 Hz and
 * runs sample every 100 ms on a timer thread. Each sample adds the buffer's mean squared byte
 * value to a running sum. Once the timed reads pass 500 ms or more than five samples have run, the
 * average is compared with threshold, and message 4101 goes to the handler. Failures post 4102 and
 * call stop, which releases the recorder and cancels the timer.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 吹气检测
 */
public class BlowDetector {

    private AudioRecord recorder;
    private Timer timer;
    private byte[] buffer;
    private Handler handler;

    /**
     * stop resets this to 100, and createRecorder replaces it with the platform minimum; it also
     * sizes the buffer allocated in start.
     */
    private int bufferSize = 100;
    private int sampleRate = 8000;
    private int sampleCount = 1;
    private int energySum = 1;
    private long elapsedMillis = 1;
    private int threshold = 2760;

    public BlowDetector(Handler handler) {
        this.handler = handler;
        createRecorder();
    }

    private void createRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    private void sample() {
        try {
            sampleCount++;
            Thread.sleep(8);

            long sampleStart = System.currentTimeMillis();

            // Adding one keeps the divisor nonzero when read returns 0.
            int size = recorder.read(buffer, 0, bufferSize) + 1;
            int energy = 0;
            for (byte b : buffer) {
                energy += b * b;
            }

            energy /= size;
            energySum += energy;

            long sampleTime = System.currentTimeMillis() - sampleStart;
            elapsedMillis += sampleTime;

            // Counting starts at 1, so the count first exceeds 5 on the fifth call. Below
            // threshold nothing resets, and the average keeps accumulating.
            if (elapsedMillis >= 500 || sampleCount > 5) {
                if (energySum / sampleCount > threshold) {
                    handler.sendEmptyMessage(4101);
                    // Resetting to 1 matches the initial values and keeps the divisor nonzero.
                    energySum = sampleCount = 1;
                    elapsedMillis = 1;
                }
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(4102);
            stop();
        }
    }

    public void start() {
        try {
            // After stop releases the recorder its state reads uninitialized, so a restart
            // rebuilds it here.
            if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                createRecorder();
            }
            recorder.startRecording();
            // Allocated after any rebuild, so its length matches the current bufferSize.
            buffer = new byte[bufferSize];
            timer = new Timer("WVBlowTimer");
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    sample();
                }
            }, 0, 100);
        } catch (Exception e) {
            handler.sendEmptyMessage(4102);
            stop();
        }
    }

    public void stop() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    bufferSize = 100;
                }
            }
        } catch (Exception e) {}

        // This still runs if releasing the recorder threw, since that exception is swallowed
        // above.
        if (timer != null) {
            timer.cancel();
        }
    }

}
