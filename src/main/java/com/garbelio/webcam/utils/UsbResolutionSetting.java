/*
 * Offers a USB camera's listed sizes as "WxH" strings and maps a chosen string back to its
 * Dimensions. A match is stored in the camera state. With an open camera it also restarts capture
 * so the new size applies.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.MainController;

import java.util.List;

/**
 * Video size entry of a USB camera, as "WIDTHxHEIGHT". Only a size the camera lists can be set; it
 * takes effect when the camera restarts.
 */
final class UsbResolutionSetting
        extends CameraSettingHandler {

    @Override
    final String getValue(CameraSettings settings, Context context) {
        return isAudioOnlyMode() ? null : UvcCameraSettings.formatResolution(settings.getResolution());
    }

    @Override
    final void fillOptions(CameraSettings settings, Context context, ChoiceList choices) {
        List sizes = settings.getResolutions();
        String[] values = new String[sizes.size()];
        for(int i = 0; i < values.length; i++) {
            values[i] = UvcCameraSettings.formatResolution((Dimensions) sizes.get(i));
        }
        // Labels, defaults and stored values share one array, so the string shown for a size is
        // exactly the string setValue() later receives.
        choices.entries = choices.defaults = choices.values = values;
    }

    @Override
    final boolean setValue(CameraSettings settings, String value) {
        // settings must be a UvcCameraSettings for the cast below. A string that no listed size
        // formats to, such as "100x100" when only 640x480 is listed, returns false and changes
        // nothing.
        for(Object size : settings.getResolutions()) {
            if(UvcCameraSettings.formatResolution((Dimensions) size).equals(value)) {
                ((UvcCameraSettings) settings).state.resolution = (Dimensions) size;
                // With no open camera, only the stored state changes.
                if(settings.camera != null) {
                    Interop.inhibitMotionDetection();
                    MainController.restart();
                }
                return true;
            }
        }
        return false;
    }
}
