/*
 * Captures, at construction, what a camera offers, so the configuration screen can be built
 * without touching the device again. It holds video resolutions, photo sizes, frame rates, the
 * current resolution and photo size, the maximum fps, and an option list for each of seven
 * parameter keys.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.utils.Dimensions;

import java.util.HashMap;
import java.util.List;

final class CameraSnapshot {
    final CameraConfiguration configuration;
    List items;
    List altItems;
    int maxFps;
    Dimensions primaryChoice;
    Dimensions secondaryChoice;
    List choices;
    HashMap values;

    public CameraSnapshot(CameraConfiguration cc, com.garbelio.webcam.utils.CameraSettings cs) {
        configuration = cc;
        values = new HashMap();
        items = cs.getResolutions();
        altItems = cs.getPhotoSizes();
        maxFps = cs.getMaxFps();
        primaryChoice = cs.getResolution();
        secondaryChoice = cs.getPhotoSize();
        choices = cs.getFrameRates();
        // Only these seven keys are read into values, so a lookup for any other key returns null.
        for (CameraParameterKey key : new CameraParameterKey[] { CameraParameterKey.FocusMode, CameraParameterKey.FlashMode, CameraParameterKey.Antibanding, CameraParameterKey.SceneMode, CameraParameterKey.WhiteBalance, CameraParameterKey.ColorEffect, CameraParameterKey.ExposureCompensation }) {
            values.put(key, cs.getSettingOptions(cc, key));
        }
    }
}
