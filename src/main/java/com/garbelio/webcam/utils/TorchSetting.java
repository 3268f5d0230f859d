/*
 * Links the torch option to BuiltInCameraSettings, mapping its boolean state.torch to the strings
 * "on" and "off" for display and choice, and passing a chosen value to settings.setTorch.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.StringIds;

/**
 * Setting handler for the torch.
 */
final class TorchSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if(isAudioOnlyMode())
            return null;

        // Without torch support this always reads "off", whatever state.torch holds.
        if (!settings.torchSupported)
            return "off";
        else
            return settings.state.torch ? "on" : "off";
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        // Without torch support only the off choice is offered, with one label id; otherwise the
        // on/off pair gets two label ids.
        if (!settings.torchSupported) {
            dest.entries = dest.values = CameraSettings.offValues;
            dest.intValues = new Integer[] { StringIds.torch_disabled };
        }
        else {
            dest.entries = dest.values = CameraSettings.onOffValues;
            dest.intValues = new Integer[] { StringIds.torch_enabled, StringIds.torch_disabled };
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        // Any value other than exactly "on", null included, asks for the torch off; the result is
        // whatever setTorch reports.
        boolean on = "on".equals(value);
        if (settings.setTorch(on)) {
            return true;
        }
        else
            return false;
    }

}
