/*
 * Turns accelerometer readings into shake events. start registers the detector for the default
 * accelerometer, onSensorChanged measures how fast the acceleration vector changes between
 * accepted readings and calls the listener once that rate passes a threshold, and stop unregisters
 * it. The previous reading and its time are kept in fields, so each reading is compared with the
 * last accepted one. The sensor manager and sensor are looked up once and reused across start and
 * stop cycles.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener
{
    private Sensor accelerometer;

    private SensorManager sensorManager;

    /**
     * Called on each detected shake without a null check, so it must be set before start.
     */
    public OnShakeListener listener;

    /**
     * Previous accepted reading; all three are zero before the first event, so the first delta is
     * the raw reading.
     */
    private float lastX;

    private float lastY;

    private float lastZ;

    /**
     * Time in milliseconds of the previous accepted reading; it starts at 0, which makes the first
     * elapsed time very large.
     */
    private long lastTime;

    private Context context;


    /**
     * The interface for implementing the callback from the {@link ShakeDetector}
     * 
     */
    public interface OnShakeListener
    {
        void onShake();
    }


    /**
     * Constructs the {@link ShakeDetector} using the {@link Context}
     * 
     * @param context Instance of the {@link Context}
     */
    public ShakeDetector(Context context)
    {
        super();
        this.context = context;
    }


    /**
     * Starts listening to the accelerometer
     */
    public final void start()
    {
        if (sensorManager == null)
        {
            sensorManager = (SensorManager) this.context.getSystemService("sensor");
        }

        if (this.accelerometer == null && sensorManager != null)
        {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; the result stays null on a device without one,
            // and then nothing is registered.
            this.accelerometer = sensorManager.getDefaultSensor(1);
        }

        if (this.accelerometer != null && sensorManager != null)
        {
            // Rate 1 is SENSOR_DELAY_GAME; readings closer than 70 ms are still dropped in
            // onSensorChanged.
            sensorManager.registerListener(this, this.accelerometer, 1);
        }
    }


    /**
     * Stops listening to the accelerometer
     */
    public final void stop()
    {
        if (sensorManager != null)
        {
            // The cached manager and sensor are kept, so a later start re-registers without
            // looking them up again.
            sensorManager.unregisterListener(this);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.hardware.SensorEventListener#onAccuracyChanged(android.hardware
     * .Sensor, int)
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * android.hardware.SensorEventListener#onSensorChanged(android.hardware
     * .SensorEvent)
     */
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastTime;
        // ignore readings that come less than 70 ms apart
        if (elapsed < 70L)
            return;
        this.lastTime = now;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;

        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;

        // Change of acceleration per millisecond; the test below amounts to speed >= 0.3. Example:
        // a change of 30 m/s² over 100 ms gives 0.3 and fires, while the first event, with
        // lastTime 0, divides by the current epoch time and does not fire.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsed;
        if (speed * 10000.0D >= 3000.0D)
        {
            this.listener.onShake();
        }
    }
}
