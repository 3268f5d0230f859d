/*
 * Runs a background polling loop that wakes every two seconds until cancelled. Each pass samples
 * the power-lock state, the video and audio client counts from native code, and, where supported,
 * the sticky battery intent. It pushes enabled battery readings to the sensor hub and native code,
 * and stores counts and battery state under the owner's lock. It then publishes a three-slot
 * buffer to the UI thread. onProgressUpdate writes the counts into the bottom label and the
 * camera-active flag into the preview, or cancels the owner's tasks once the activity has stopped
 * running.
 */
package com.garbelio.webcam;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;

import com.ivideon.server.LibIrspServer;
import com.garbelio.webcam.utils.AlertController;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.PowerLock;
import com.garbelio.webcam.utils.SensorHub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class BatteryMonitorTask extends AsyncTask
{
    boolean percentEnabled = false;

    boolean voltageEnabled = false;

    boolean temperatureEnabled = false;

    boolean batteryAvailable = false;

    boolean lastState = false;

    final Rolling owner;

    public BatteryMonitorTask(final Rolling r)
    {
        super();

        this.owner = r;

        // Battery reads need at least Eclair; below it the loop keeps the defaults of plugged in
        // and 100 percent, and every sensor flag below is forced off.
        this.batteryAvailable = AppSettings.getSdkVersion() >= Build.VERSION_CODES.ECLAIR;

        this.percentEnabled =
            AppSettings.getBool(FeatureFlag.EnableBatteryPercentSensor) && this.batteryAvailable;

        this.voltageEnabled =
            AppSettings.getBool(FeatureFlag.EnableBatteryVoltageSensor) && this.batteryAvailable;

        this.temperatureEnabled =
            AppSettings.getBool(FeatureFlag.EnableBatteryTemperatureSensor) && this.batteryAvailable;
    }

    private Void monitorBattery()
    {
        // Slot 0 holds the video client count, slot 1 the audio client count, and slot 2 is 1 when
        // the lock is not inactive and 0 otherwise.
        final Integer[] buffer = new Integer[3];
        // Eight bytes receive two native-order ints from Interop.getClientCount, read back in
        // order as video then audio counts.
        final byte[] intBuffer = new byte[8];
        final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        while (!isCancelled())
        {
            try
            {
                // An interrupt only logs and falls through, so the check right after is what stops
                // the loop promptly once the task is cancelled.
                Thread.sleep(2000);
            }
            catch (final InterruptedException iex)
            {
                iex.printStackTrace();
            }

            if (isCancelled())
            {
                break;
            }

            final boolean state = PowerLock.isInactive();

            // The Tasker event fires only when the state changes, so lastState is updated together
            // with the report.
            if (lastState != state)
            {
                TaskerReceiver.reportEvent(0, state);
                lastState = state;
            }

            // Slot 2 is the inverse of the inactive state and becomes the camera-active flag in
            // onProgressUpdate.
            buffer[2] = state? 0 : 1;

            Interop.getClientCount(intBuffer, intBuffer.length);

            final ByteBuffer wrapped =
                ByteBuffer.wrap(intBuffer).order(ByteOrder.nativeOrder());

            buffer[0] = wrapped.getInt();
            buffer[1] = wrapped.getInt();
            boolean pluggedIn = true;
            int percent = 100;

            if (batteryAvailable)
            {
                // Passing a null receiver returns the current sticky battery intent without
                // registering anything; if it is null, the defaults above are used.
                final Intent batteryState = owner.registerReceiver(null, filter);
                int plugged = 0;
                int level = 100;
                int scale = 1;
                // -9999 marks a missing temperature so the temperature sensor update is skipped.
                int tempValue = -9999;
                int voltage = 5000;

                if (null != batteryState)
                {
                    plugged = batteryState.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    level = batteryState.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    scale = batteryState.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                    tempValue =
                        batteryState.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -9999);
                    voltage = batteryState.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                }

                pluggedIn = plugged == BatteryManager.BATTERY_PLUGGED_AC ||
                    plugged == BatteryManager.BATTERY_PLUGGED_USB ||
                    plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

                // Guards against division by zero in both percent calculations below.
                if (scale == 0)
                {
                    scale = 1;
                }

                if (percentEnabled)
                {
                    // Level 45 with scale 50 gives 90.0. Voltage arrives in millivolts and
                    // temperature in tenths of a degree, hence the divisions by 1000 and 10.
                    SensorHub.updateValue(1004, 100.0f * (float) level / (float) scale);
                }

                if (voltageEnabled)
                {
                    SensorHub.updateValue(1003, (float) voltage / 1000.0f);
                }

                if (temperatureEnabled && tempValue != -9999)
                {
                    SensorHub.updateValue(1005, (float) tempValue / 10.0f);
                }

                // Integer division truncates, so level 2 of scale 3 gives 66.
                percent = 100 * level / scale;

                Interop.batteryPercent(percent, pluggedIn? 1 : 0);

                boolean haveCore = false;

                // Videos are restarted only once the service controller has a core.
                if (null != owner.serviceController.core)
                {
                    haveCore = true;
                }

                if (haveCore)
                {
                    Interop.restartVideosIfNeeded();
                }
            }

            // Counts and battery state are written together under the owner's lock so readers see
            // one consistent sample.
            synchronized(owner.lock)
            {
                owner.videoClients = buffer[0];
                owner.audioClients = buffer[1];
                owner.pluggedIn = pluggedIn;
                owner.batteryPercent = percent;
            }

            AlertController.expireAlert(AlertController.motionAlert);
            AlertController.expireAlert(AlertController.audioAlert);

            LibIrspServer.a().pollConnections();

            // Hands the buffer to onProgressUpdate, which runs on the UI thread.
            this.publishProgress(new Integer[][] {buffer});
        }

        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params)
    {
        return monitorBattery();
    }

    @Override
    protected final void onProgressUpdate(final Object[] values)
    {
        final Integer[][] progress = (Integer[][]) values;

        super.onProgressUpdate(progress);

        // Once the activity is no longer running, the update cancels the owner's tasks instead of
        // touching any views.
        if (!owner.activityRunning)
        {
            owner.cancelTasks();
        }
        else
        {
            final Integer[] info = progress[0];

            if (owner.bottomLabel != null)
            {
                // The version string's $VC and $AC placeholders are replaced by the video and
                // audio client counts.
                owner.bottomLabel.setText(
                    owner
                        .getString(R.string.text_version)
                        .replace("$VC", Integer.toString(info[0]))
                        .replace("$AC", Integer.toString(info[1]))
                );
            }

            final boolean cameraActive = info[2] == 1;

            if (null != Rolling.camPreview && owner.activityRunning)
            {
                Rolling.camPreview.setCameraActive(cameraActive);
            }
        }
    }
}
