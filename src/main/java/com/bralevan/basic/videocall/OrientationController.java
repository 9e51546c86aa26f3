/*
 * Switches an activity between portrait and landscape, either from how the device is tilted or
 * from taps on up to two optional check buttons. startListening registers for accelerometer and
 * magnetic-field events and remembers the orientation the activity had requested. Every sensor
 * event reaches onSensorChanged, which stores the reading and runs updateOrientation, and that
 * method picks either the accelerometer rules or the angle rules. The shared field lastPortrait
 * holds a manual choice: a button tap sets it, the automatic rules skip the opposite orientation
 * while it is set, and they clear it once the device is held in the chosen posture. Call
 * startListening before the buttons can act, pause and resume around activity pauses, and release
 * to unregister and restore the remembered orientation.
 */
package com.bralevan.basic.videocall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.videogo.widget.CheckTextButton;

public class OrientationController implements SensorEventListener {

    private Activity activity;

    // sensor stuff
    private SensorManager sensorManager;
    /**
     * Null until startListening runs and null again after stopListening, so the button handlers,
     * pause, resume and updateOrientation all use it as the listening flag. Index 0 holds the
     * accelerometer and index 1 the magnetometer, which getDefaultSensor returns as null when the
     * device has none.
     */
    private Sensor[] sensors;
    /**
     * Latest readings, replaced by the event's values array in onSensorChanged. They hold zeros
     * until the first event of each kind arrives.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];

    private CheckTextButton toggleButton;
    private CheckTextButton secondaryToggleButton;

    /**
     * Requested orientation captured by the first startListening of a cycle and restored by
     * stopListening(true).
     */
    private int savedOrientation;
    /**
     * Three-state manual lock: true after switchToPortrait, false after switchToLandscape, and
     * null when the sensors decide freely. Each apply method clears it once the device reaches the
     * posture that matches the lock.
     */
    private Boolean lastPortrait;


    /**
     * Without buttons the controller reacts only to the sensors.
     */
    public OrientationController(Activity activity) {
        this(activity, null, null);
    }

    public OrientationController(Activity activity, CheckTextButton iv_flagFull) {
        this(activity, iv_flagFull, null);
    }

    /**
     * Both buttons get the same handler. A checked button leads to portrait and an unchecked one
     * to landscape, matching updateButtons, which checks the buttons for landscape. Clicks are
     * ignored while sensors is null, so they do nothing before startListening.
     */
    public OrientationController(final Activity activity, CheckTextButton iv_flagFull, CheckTextButton tb_FullScreen) {
        this.activity = activity;

        this.sensorManager = (SensorManager)this.activity.getSystemService(Context.SENSOR_SERVICE);

        this.toggleButton = iv_flagFull;
        if (this.toggleButton != null) {
            // The primary button stays disabled until startListening enables it, and stopListening
            // disables it again.
            this.toggleButton.setEnabled(false);
            this.toggleButton.setToggleEnable(false);
            this.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(sensors != null) {
                        if(toggleButton.isChecked()) {
                            switchToPortrait();
                        } else {
                            switchToLandscape();
                        }
                    }
                }
            });
        }

        this.secondaryToggleButton = tb_FullScreen;
        if(null != secondaryToggleButton) {
            // The secondary button is never disabled here or by start and stop, so its clicks are
            // gated only by the sensors check.
            this.secondaryToggleButton.setToggleEnable(false);
            this.secondaryToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    if(sensors != null) {
                        if(secondaryToggleButton.isChecked()) {
                            switchToPortrait();
                        }else{
                            switchToLandscape();
                        }
                    }
                }
            });
        }
    }


    public void startListening(){
        // The guard saves the orientation and registers listeners only once per start/stop cycle.
        // A second call therefore cannot overwrite savedOrientation with an orientation this
        // controller requested itself.
        if(sensors == null){
            this.savedOrientation = this.activity.getRequestedOrientation();

            sensors = new Sensor[2];
            sensors[0] = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // A null magnetometer here later selects the accelerometer-only rules in
            // updateOrientation.
            sensors[1] = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            this.sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            this.sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
        if(this.toggleButton != null) {
            this.toggleButton.setEnabled(true);
        }
    }

    public void stopListening(boolean release) {
        // Only this controller's registrations are removed. The activity keeps the orientation it
        // last requested unless release is true.
        if(sensors != null){
            this.sensorManager.unregisterListener(this, sensors[0]);
            this.sensorManager.unregisterListener(this, sensors[1]);
            sensors = null;
            if(release){
                this.activity.setRequestedOrientation(savedOrientation);
            }
        }
        if(this.toggleButton != null) {
            this.toggleButton.setEnabled(false);
        }
    }

    /**
     * Same as stopListening(true): unregisters, restores the saved orientation and disables the
     * primary button.
     */
    public void release(){
        this.stopListening(true);
    }

    public void switchToLandscape() {
        // Manual choice: the lock set below makes the sensors ignore portrait tilts until the
        // device is actually held landscape.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.updateButtons(true);
        this.lastPortrait = false;
    }

    public void switchToPortrait() {
        // Manual choice: the lock set below makes the sensors ignore landscape tilts until the
        // device is actually held upright.
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.updateButtons(false);
        this.lastPortrait = true;
    }

    /**
     * checked is true for landscape and false for portrait, and it is applied to whichever buttons
     * exist.
     */
    public void updateButtons(boolean checked) {
        if(this.toggleButton != null) {
            this.toggleButton.setChecked(checked);
        }
        if(this.secondaryToggleButton != null) {
            this.secondaryToggleButton.setChecked(checked);
        }
    }

    public void resume() {
        // Registers again only between startListening and stopListening. Unlike startListening, it
        // leaves savedOrientation untouched.
        if(sensors != null) {
            this.sensorManager.registerListener(this, sensors[0], SensorManager.SENSOR_DELAY_NORMAL);
            this.sensorManager.registerListener(this, sensors[1], SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pause() {
        // Keeps the sensors array so that resume can register again.
        if(sensors != null) {
            this.sensorManager.unregisterListener(this, sensors[0]);
            this.sensorManager.unregisterListener(this, sensors[1]);
        }
    }

    /**
     * Each call combines the newest reading of one sensor with the last stored reading of the
     * other.
     */
    private void updateOrientation() {
        //根据加速度和地磁数据计算方向
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);
        // getOrientation writes azimuth, pitch and roll, in radians and in that order, into
        // values.
        SensorManager.getOrientation(R, values);

        if(sensors != null) {
            // No magnetometer, so the rules fall back to the raw gravity components.
            if(sensors[1] == null) {
                this.applyAccelerometerOrientation(this.accelerometerValues);
            } else {
                this.applyDegreeOrientation(values);
            }
        }
    }

    /**
     * Reads gravity along x and y in m/s². A y near 0 means the device lies on its side, and the
     * sign of x picks which side; a y between 4 and 10 in either sign means upright. A y between 2
     * and 4 in either sign matches no branch, so the orientation holds while the device is
     * halfway. Example: x = -9.5 and y = 0.8 hit the first branch, which requests landscape unless
     * landscape is already requested or lastPortrait is true.
     */
    private void applyAccelerometerOrientation(float[] accelerometerValues) {
        int current_orientation = this.activity.getRequestedOrientation();
        if(-2 < accelerometerValues[1] && accelerometerValues[1] <=2 && accelerometerValues[0] <0){
            // A portrait lock blocks this change. After a manual portrait choice, automatic
            // rotation therefore resumes only once the device has actually been upright.
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    (lastPortrait == null || lastPortrait == false)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.updateButtons(true);
            }
            // A landscape lock is cleared now that the device is held landscape, which hands
            // control back to the sensors.
            if(lastPortrait!=null){
                if(!lastPortrait){
                    lastPortrait = null;
                }
            }
        }else if(4 < accelerometerValues[1] && accelerometerValues[1] <10){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    (lastPortrait == null || lastPortrait == true)){
                // Sensor portrait lets the system pick either portrait direction.
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                this.updateButtons(false);
            }
            if(lastPortrait!=null){
                if(lastPortrait){
                    lastPortrait = null;
                }
            }
        }else if(-10<accelerometerValues[1] && accelerometerValues[1]< -4){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                     (lastPortrait == null || lastPortrait == true)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.updateButtons(false);
            }
            if(lastPortrait!=null){
                if(lastPortrait){
                    lastPortrait = null;
                }
            }

        }else if(-2 < accelerometerValues[1] && accelerometerValues[1] <=2 && accelerometerValues[0] >0){
            // This is the other side: sensor landscape lets the system choose between the two
            // landscape directions.
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
                   (lastPortrait == null || lastPortrait == false)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                this.updateButtons(true);
            }
            if(lastPortrait!=null){
                if(!lastPortrait){
                    lastPortrait = null;
                }
            }
        }
    }

    /**
     * Converts the angles to degrees in place, then tests pitch (values[1]) and roll (values[2]).
     * A pitch within ±10° with a roll beyond ±40° counts as landscape, and the sign of the roll
     * picks the direction; a pitch between 40° and 90° in either sign counts as portrait. Example:
     * pitch -60° with roll 5° hits the third branch and requests portrait, while pitch 25° matches
     * nothing and keeps the current orientation.
     */
    private void applyDegreeOrientation(float[] values) {
        values[0] = (float)Math.toDegrees(values[0]);
        values[1] = (float)Math.toDegrees(values[1]);
        values[2] = (float)Math.toDegrees(values[2]);

        int current_orientation = this.activity.getRequestedOrientation();
        // A roll below -40° with a nearly level pitch gives regular landscape.
        if(-10 < values[1] && values[1] <=10 && values[2] < -40 ){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    (lastPortrait == null || lastPortrait == false)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.updateButtons(true);
            }
            if(lastPortrait!=null){
                if(!lastPortrait){
                    lastPortrait = null;
                }
            }
        }else if(40 < values[1] && values[1] <90){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    (lastPortrait == null || lastPortrait == true)){
                // A positive pitch past 40° is treated as the device held upside down.
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                this.updateButtons(false);
            }
            if(lastPortrait!=null){
                if(lastPortrait){
                    lastPortrait = null;
                }
            }
        }else if(-90<values[1] && values[1]< -40){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    (lastPortrait == null || lastPortrait == true)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.updateButtons(false);
            }
            if(lastPortrait!=null){
                if(lastPortrait){
                    lastPortrait = null;
                }
            }

        }else if(-10 < values[1] && values[1] <=10 && values[2] > 40){
            if(current_orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE &&
                    (lastPortrait == null || lastPortrait == false)){
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                this.updateButtons(true);
            }
            if(lastPortrait!=null){
                if(!lastPortrait){
                    lastPortrait = null;
                }
            }
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event){
        // Each event stores the new reading for its sensor type and then triggers a full
        // recompute, so orientation is reevaluated on events from both sensors.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:	//加速度传感器
                accelerometerValues = event.values;

                break;
            case Sensor.TYPE_MAGNETIC_FIELD:  //地磁场传感器
                magnetometerValues = event.values;

                break;
        }
        this.updateOrientation();
    }
    /**
     * Readings are used whatever their reported accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor senser, int accuracy) {
    }






}
