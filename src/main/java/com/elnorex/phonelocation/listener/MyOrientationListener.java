/*
 * Wraps the orientation sensor. start registers for readings at UI rate, each reading passes its
 * first value to the callback, and stop unregisters. Call stop after start to release the sensor.
 * A device without a sensor manager or an orientation sensor gets no callbacks.
 */
package com.elnorex.phonelocation.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听，回调手机朝向的角度
 */
public class MyOrientationListener implements SensorEventListener {
    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public void start() {
        // Null when the device lacks the sensor, and start then registers nothing.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Unregisters from every sensor; this does no harm when start never registered.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings that arrive before a listener is set are dropped.
        if (onOrientationListener != null) {
            // For this sensor, values[DATA_X] is the azimuth in degrees, from 0 to 360.
            onOrientationListener.onOrientationChanged(event.values[SensorManager.DATA_X]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
