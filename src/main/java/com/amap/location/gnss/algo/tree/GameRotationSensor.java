/*
 * Collects game rotation vector samples on its own handler thread, in bursts, for a consumer that
 * drains them. start creates the thread only when modelLoadType is 1 and the device has the
 * sensor. threadReady is set asynchronously once the looper is prepared; until then startSampling
 * and stopSampling do nothing and drainSamples returns an empty list. Each startSampling call
 * pushes a 2-second stop back, so sampling continues while calls keep arriving. Sensor state
 * changes run on the handler thread.
 */
package com.amap.location.gnss.algo.tree;

import android.hardware.Sensor;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GameRotationSensor {

    private AmapHandlerThread thread;
    private AmapHandler handler;
    private boolean threadReady = false;
    private boolean sensorActive = false;

    private final int maxSamples = 100;
    /**
     * 200000 µs per sample asks for 5 Hz, so the 100-sample cap holds roughly 20 s of data.
     */
    private int sampleRateUs = 200000;

    private List<SensorSample> samples = new ArrayList<>();
    /**
     * Appends hold the read lock and drainSamples holds the write lock, so copying and clearing
     * cannot interleave with an append.
     */
    private ReentrantReadWriteLock sampleLock = new ReentrantReadWriteLock();

    public GameRotationSensor(){

    }


    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timeStamp, float[] values) {
            // 15: game rotation vector sensor
            if (sensorType != Sensor.TYPE_GAME_ROTATION_VECTOR || values.length < 4) {
                return;
            }
            sampleLock.readLock().lock();
            try {
                SensorSample sample = new SensorSample(timeStamp, values);
                // Once 100 samples are held, new ones are dropped until the next drain or restart.
                if (samples.size() < maxSamples) {
                    samples.add(sample);
                }
            } finally {
                sampleLock.readLock().unlock();
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {

        }
    };


    public void start() {
        if (GnssAlgoConfig.modelLoadType != 1) {

            return;
        }
        // A missing sensor is reported through UpTunnel with code 100225, and no thread is
        // created.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) == null) {
            UpTunnel.reportBlockData(100225, "no grv".getBytes());
            return;
        }
        ALLog.i("gnssalgo", "模型加载类型:" + GnssAlgoConfig.modelLoadType);
        // The thread is created only once; later start calls reuse it.
        if (thread == null || handler == null) {
            this.thread = AmapContext.getHandlerThreadManager().createHandlerThread("GameRotationVectorSensor", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                    threadReady = true;
                }
            });
            thread.start();
        }
    }

    public void startSampling() {
        if(!threadReady){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!sensorActive) {
                    AmapContext.getSignalManager().getSensor().registerListener(sensorListener, Sensor.TYPE_GAME_ROTATION_VECTOR, sampleRateUs, 0, handler);
                    // The buffer is cleared only on a fresh registration, so samples left
                    // undrained from an earlier burst are discarded.
                    samples.clear();
                    ALLog.i("gnssalgo", "GameRotationVector start");
                }

                // Removing and re-posting the stop task means the 2000 ms deadline counts from the
                // most recent startSampling.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 2000);

                sensorActive = true;
            }
        });
    }

    public void stopSampling() {
        if(!threadReady){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sensorActive) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    ALLog.i("gnssalgo", "GameRotationVector stop");
                }
                sensorActive = false;
            }
        });
    }

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler and posts stopSampling, so unregistration happens one message
            // later.
            stopSampling();
        }
    };

    /**
     * Always returns a new list and leaves the internal buffer empty.
     */
    public List<SensorSample> drainSamples(){
        ArrayList<SensorSample> copy = new ArrayList<>();
        if (!threadReady) {
            return copy;
        }

        sampleLock.writeLock().lock();
        try {
            copy.addAll(samples);
            samples.clear();
        } finally {
            sampleLock.writeLock().unlock();
        }
        return copy;
    }

    public void quit() {
        try {
            if (thread != null && handler != null) {
                // Clearing pending messages also drops a queued stop task, so the listener is
                // unregistered directly here before the thread quits.
                handler.removeCallbacksAndMessages(null);
                if (sensorActive) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    sensorActive = false;
                }
                thread.quitThread();
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
