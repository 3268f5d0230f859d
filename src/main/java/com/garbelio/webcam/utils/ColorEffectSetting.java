/*
 * Links the color effect option to BuiltInCameraSettings: the current effect is read for display,
 * supported effects fill a ChoiceList, and a chosen effect reaches settings.state only if it is
 * one of them.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.ArrayIds;

import java.util.List;

/**
 * Setting handler for the color effect.
 */
final class ColorEffectSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        // Audio-only mode hides the value by returning null before support is checked.
        if(isAudioOnlyMode())
            return null;

        if (settings.colorEffectSupported)
            return settings.getColorEffect();
        else
            return null;
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.colorEffectSupported) {
            dest.values = settings.supportedColorEffects.toArray(new String[0]);
            dest.entries = dest.values;

            // The defaults come from the color_effects array resource, resolved against the same
            // values array.
            List<String> defaults = CheatUtils.resolveLabels(context, ArrayIds.color_effects, dest.values);
            dest.defaults = defaults.toArray(new String[0]);
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        if (settings.colorEffectSupported) {
            // Anything not in supportedColorEffects makes this return false with state.colorEffect
            // unchanged.
            if (BuiltInCameraSettings.containsString(settings.supportedColorEffects, value)) {
                settings.state.colorEffect = value;
                return true;
            }
        }

        return false;
    }
}
