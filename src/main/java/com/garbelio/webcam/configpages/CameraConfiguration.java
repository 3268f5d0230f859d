/*
 * Builds the camera settings preference screen from capability snapshots of up to two cameras.
 * onCreate creates the handler and asks CameraFactory to open the stored primary camera, with a
 * CameraConfigListener as its callback. createSnapshot reads a camera handle's frame info and then
 * stops its preview, and postBuildScreen posts an ApplyCameraSettings runnable with the two
 * snapshots onto the handler. buildScreen(primary, resolution) wraps buildPreferenceCategory,
 * which first corrects stored sizes and camera choices against what the snapshot supports and then
 * adds one preference per setting. If building throws, a toast is shown and no screen is returned.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.MyDialogPreference;
import com.garbelio.webcam.utils.TextPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public
class CameraConfiguration extends IPWPreferenceBase {
    /**
     * Created in onCreate, so postBuildScreen can only be called after onCreate has run.
     */
    Handler handler;
    /**
     * Holds the "manage video sizes" entry, which is assigned while the category is built.
     */
    PreferenceScreen preferenceScreen;

    /**
     * Adds the recorder link and a video category to the screen, and returns that category. The
     * size lists come from the primary snapshot: items fills the checkbox table and altItems gives
     * the photo size labels. The secondary snapshot only decides which sizes start checked. Stored
     * video, photo, camera and fps values may be rewritten along the way. An empty altItems or
     * items list throws when element 0 is read, and buildScreen catches that.
     */
    private
    PreferenceCategory buildPreferenceCategory(
            PreferenceScreen screen,
            CameraSnapshot primarySettings,
            CameraSnapshot secondarySettings
    ) {
        // When only the second snapshot exists, it becomes the primary and no custom size filter
        // applies.
        if (primarySettings == null) {
            primarySettings = secondarySettings;
            secondarySettings = null;
        }

        List<Dimensions> fullSettingsList = primarySettings.items;
        List<Dimensions> altSettingsList = primarySettings.altItems;
        int maxFps = primarySettings.maxFps;
        // These calls run before the AppSettings.getSize reads below, passing the snapshot's
        // primary and secondary choices.
        AppSettings.ensureVideoSize(primarySettings.primaryChoice.width, primarySettings.primaryChoice.height);
        AppSettings.ensurePhotoSize(primarySettings.secondaryChoice.width, primarySettings.secondaryChoice.height);
        // The fps preference is added only when the snapshot carries choices.
        boolean haveChoices = primarySettings.choices != null;

        // Stays null without a second snapshot, and then every size row starts checked.
        List<Dimensions> customSizes = null;
        if (secondarySettings != null) {
            customSizes = secondarySettings.items;
        }

        screen.addPreference(createIntentPreference(R.string.title_recorder_settings, R.string.desc_recorder_settings, new Intent().setAction(Intent.ACTION_MAIN).setClass(this, RecorderConfiguration.class)));

        PreferenceCategory videoCategory = new PreferenceCategory(this);
        screen.addPreference(videoCategory);
        videoCategory.setTitle(R.string.title_video_category);

        /// video resolution
        String[] videoResolutions = new String[altSettingsList.size()];
        // These labels from altItems are the option list for the photo resolution preference
        // further down.
        for (int i = 0; i < altSettingsList.size(); i++) {
            videoResolutions[i] = resolutionLabel(altSettingsList.get(i));
        }
        final CameraDescriptor<Dimensions> videoSizeColumn = new CameraDescriptor(Dimensions.class);
        final CameraDescriptor nameColumn = ColumnFactory.textColumn();
        final CameraDescriptor<Boolean> checkedColumn = ColumnFactory.booleanColumn();
        // Each row holds a size, its "WxH" label and a checked flag. The table starts empty and
        // gets one row per size from the full list.
        final BindingTable resolutionTable = BindingTable.create(this, new Object[0], new CameraDescriptor[]{videoSizeColumn, nameColumn, checkedColumn});
        for (Dimensions setting: fullSettingsList) {
            boolean checked = true;
            if (customSizes != null) {
                // For example, if the custom list holds only 640x480, the 1280x720 row starts
                // unchecked.
                checked = CheatUtils.containsSize(customSizes, setting.width, setting.height);
            }
            resolutionTable.addRow().set(videoSizeColumn, setting).set(nameColumn, resolutionLabel(setting)).set(checkedColumn, checked);
        }

        final Dimensions defaultSize = AppSettings.getSize(ContentType.Video);
        // The stored video size is looked up by its label. If it was 800x600 and no row has that
        // label, the index is -1 and the stored size is reset to the first row's size.
        int storedIndex = resolutionTable.indexOf(formatResolution(defaultSize.width, defaultSize.height), nameColumn);
        if (storedIndex == -1) {
            Dimensions firstVideoSize = (Dimensions) resolutionTable.get(0, videoSizeColumn);
            AppSettings.setSize(ContentType.Video, firstVideoSize.width, firstVideoSize.height);
        }
        final String screenTitle = getString(R.string.title_select_sizes);
        final Runnable resolutionSummary = new CameraSummaryRunnable(this);
        final BindingTable cameraTable = CameraFactory.buildCameraList(this);
        // The camera pickers appear only when the device lists more than one camera.
        if (cameraTable.size() > 1) {
            String primaryChoice = AppSettings.getString(TextPreference.PrimaryCamera);
            videoCategory.addPreference(
                createPreference(R.string.title_primary_camera, -1,
                    AppSettings.getString(TextPreference.PrimaryCamera),
                    -1,
                    cameraTable.values(CameraFactory.nameColumn),
                    cameraTable.values(CameraFactory.labelColumn),
                    new PrimaryCameraPreferenceListener(this))
            );

            String selectedSecondary = AppSettings.getString(TextPreference.SecondaryCamera);
            // If both picks name the same camera, the secondary moves to "ffc" when the primary is
            // "primary", and to "primary" otherwise. The secondary preference below reads the
            // setting again, so it shows the corrected value.
            if (selectedSecondary.equals(primaryChoice)) {
                if ("primary".equals(primaryChoice)) {
                    AppSettings.setString(TextPreference.SecondaryCamera, "ffc");
                } else {
                    AppSettings.setString(TextPreference.SecondaryCamera, "primary");
                }
            }
            videoCategory.addPreference(
                    createPreference(R.string.title_secondary_camera, -1,
                        AppSettings.getString(TextPreference.SecondaryCamera),
                        -1,
                        cameraTable.values(CameraFactory.nameColumn),
                        cameraTable.values(CameraFactory.labelColumn),
                        new SecondaryCameraPreferenceListener(this))
            );
        }

        preferenceScreen = createPreference(R.string.title_manage_video_sizes, -1, new ShowListDialogClickListener(this, resolutionTable, nameColumn, checkedColumn, screenTitle, this, videoSizeColumn, resolutionSummary));
        // Run once now so the entry has a summary before its dialog is ever opened.
        resolutionSummary.run();
        videoCategory.addPreference(preferenceScreen);


        /// snapshot resolution
        Dimensions defaultPhotoSize = AppSettings.getSize(ContentType.Photo);
        String defaultPhotoLabel = formatResolution(defaultPhotoSize.width, defaultPhotoSize.height);

        List<String> items = Arrays.asList(videoResolutions);
        // If the stored photo size is not among the labels, it falls back to the first label, both
        // in settings and in the shown value.
        if (items.indexOf(defaultPhotoLabel) == -1) {
            String fallback = videoResolutions[0];
            Dimensions fallbackDims = findResolution(fallback, altSettingsList);
            AppSettings.setSize(ContentType.Photo, fallbackDims.width, fallbackDims.height);
            defaultPhotoLabel = fallback;
        }
        videoCategory.addPreference(createPreference(R.string.title_photo_resolution, -1, defaultPhotoLabel, -1, items, items, new PhotoSizePreferenceListener(this, altSettingsList)));

        /// jpeg quality
        MyDialogPreference jpegPreference = new MyDialogPreference(this, (AlertDialog) null);
        jpegPreference.setTitle(R.string.title_jpeg_quality);
        // Quality is stored as 0..99 to match the seek bar's range and is shown one higher, so a
        // stored 84 displays as "85".
        jpegPreference.setSummary(String.valueOf(AppSettings.getInt(ConfigKey.Quality) + 1));

        SeekBar jpegSeekBar = new SeekBar(this);
        jpegSeekBar.setMax(99);
        jpegSeekBar.setProgress(AppSettings.getInt(ConfigKey.Quality));

        jpegPreference.dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.desc_jpeg_quality)
                .setView(jpegSeekBar)
                .setPositiveButton(R.string.button_ok, new QualityDialogClickListener(this, jpegSeekBar, jpegPreference))
                .create();

        videoCategory.addPreference(jpegPreference);

        /// rotation
        Object[] rotationIds = new Object[] {R.string.off, R.string.item_rotation_90, R.string.item_rotation_180, R.string.item_rotation_270};

        CameraDescriptor rotationColumn = ColumnFactory.resourceStringColumn();
        BindingTable rotationTable = BindingTable.create(this, rotationIds, new CameraDescriptor[]{ rotationColumn });
        String[] rotationItems = rotationTable.strings(rotationColumn);

        videoCategory.addPreference(createPreference(R.string.title_rotation, -1, AppSettings.getInt(ConfigKey.Rotation), -1, null, Arrays.asList(rotationItems), new RotationPreferenceListener(this)));

        /// invert
        videoCategory.addPreference(createPreference(FeatureFlag.Flip, false, R.string.title_flip, R.string.desc_flip));

        /// fps
        if (haveChoices) {
            // Fps is stored in thousandths, and "0.##" drops trailing zeros: 15000 shows as "15"
            // and 29970 as "29.97". A stored value of 0 or less falls back to the snapshot's
            // maximum.
            DecimalFormat fpsFormat = new DecimalFormat("0.##");
            EditTextPreference fpsPreference = new EditTextPreference(this);
            int fps = AppSettings.getInt(ConfigKey.Fps);
            if (fps > 0) {
                fpsPreference.setText(fpsFormat.format(fps / 1000.0));
            } else {
                fpsPreference.setText(fpsFormat.format(maxFps / 1000.0));
            }
            fpsPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            fpsPreference.setTitle(R.string.title_fps);
            // The dialog text gets the maximum fps in place of $VAL, in the same format.
            fpsPreference.setDialogMessage(getString(R.string.desc_fps).replace("$VAL", fpsFormat.format(maxFps / 1000.0)));
            Runnable callback = new FpsSummaryRunnable(this, maxFps, fpsPreference, fpsFormat);
            // Run once so the summary is set before any edit; the change listener is given the
            // same runnable.
            callback.run();
            fpsPreference.setOnPreferenceChangeListener(new FpsPreferenceChangeListener(this, callback));
            videoCategory.addPreference(fpsPreference);
        }

        /// FOCUS MODES
        List<String> focusModes = getSupportedValues(primarySettings, CameraParameterKey.FocusMode);
        if (focusModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_focus_mode, TextPreference.FocusMode, focusModes, R.array.focus_mode_values));
        }

        List<String> flashModes = getSupportedValues(primarySettings, CameraParameterKey.FlashMode);
        if (flashModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_flash_mode, TextPreference.FlashMode, flashModes, R.array.flash_mode_values));
        }

        List<String> antibandingModes = getSupportedValues(primarySettings, CameraParameterKey.Antibanding);
        if (antibandingModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_antibanding, TextPreference.Antibanding, antibandingModes, R.array.antibanding_values));
        }

        List<String> sceneModes = getSupportedValues(primarySettings, CameraParameterKey.SceneMode);
        if (sceneModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_scene_mode, TextPreference.SceneMode,sceneModes, R.array.scene_mode_values));
        }

        List<String> whiteBalanceModes = getSupportedValues(primarySettings, CameraParameterKey.WhiteBalance);
        if (whiteBalanceModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_white_balance, TextPreference.WhiteBalance, whiteBalanceModes, R.array.white_balance_values));
        }

        List<String> colorEffectModes = getSupportedValues(primarySettings, CameraParameterKey.ColorEffect);
        if (colorEffectModes != null) {
            videoCategory.addPreference(createModePreference(R.string.title_color_effect, TextPreference.ColorEffect, colorEffectModes, R.array.color_effect_values));
        }

        final List<String> exposureCompensationValues = getSupportedValues(primarySettings, CameraParameterKey.ExposureCompensation);
        if (exposureCompensationValues != null) {
            ArrayList<Integer> ecInts = new ArrayList<>();
            // A value that does not parse as an integer becomes 0, so ecInts stays aligned index
            // by index with the string labels: ["-2","x","2"] gives [-2,0,2].
            for (int n = 0; n < exposureCompensationValues.size(); ++n) {
                try {
                    ecInts.add(Integer.valueOf(exposureCompensationValues.get(n)));
                } catch (RuntimeException ignored) {
                    ecInts.add(0);
                }
            }
            videoCategory.addPreference(
                    createPreference(R.string.title_exposure_compensation, -1,
                            AppSettings.getInt(ConfigKey.ExposureCompensation),
                            -1,
                            ecInts, exposureCompensationValues,
                            new ExposureCompensationListener(this))
            );
        }

        return videoCategory;
    }

    /**
     * Searches the list in order for a size whose "WxH" label equals the given text. It returns
     * the first match, or null when there is none.
     */
    static
    Dimensions findResolution(
            CharSequence resolution,
            List<Dimensions> altSettingsList) {
        for (Dimensions entry: altSettingsList) {
            if (resolutionLabel(entry).equals(resolution)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Produces the label format used by every size list here, e.g. 1280 and 720 give "1280x720".
     */
    static String formatResolution(int width, int height) {
        return width + "x" + height;
    }

    private static String resolutionLabel(
            Dimensions setting
        ) {
        return formatResolution(setting.width, setting.height);
    }

    /**
     * Returns null when the snapshot has no table for the key or the table has fewer than two
     * rows; otherwise it returns that table's altValueColumn strings in row order.
     */
    private static List<String> getSupportedValues(CameraSnapshot primarySettings, CameraParameterKey cameraParameterKey) {
        BindingTable table = (BindingTable) primarySettings.values.get(cameraParameterKey);

        if (table == null) {
            return null;
        }
        if (table.size() <= 1) {
            return null;
        }
        String[] values = table.values(ColumnFactory.altValueColumn);
        return Arrays.asList(values);
    }

    @Override
    protected final PreferenceScreen buildScreen() {
        return null;
    }

    /**
     * The snapshot is built from the handle's frame info first, and only then is the preview
     * stopped.
     */
    final CameraSnapshot createSnapshot(CameraHandle cameraHandle) {
        CameraSnapshot result = new CameraSnapshot(this, cameraHandle.getFrameInfo());
        cameraHandle.stopPreview();
        return result;
    }

    final void postBuildScreen(
            final CameraSnapshot primarySettings,
            final CameraSnapshot secondarySettings
    ) {
       // Posting runs the work on the thread whose looper the handler was created on in onCreate.
       handler.post(new ApplyCameraSettings(this, primarySettings, secondarySettings));
    }

    protected final
    PreferenceScreen buildScreen(CameraSnapshot primarySettings, CameraSnapshot resolutionSettings) {
        PreferenceScreen result = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory videoCategory;
        // Any exception while building, including the one thrown for empty size lists, is logged
        // and shown as a toast, and the method returns null instead of a partial screen.
        try {
            videoCategory = buildPreferenceCategory(result, primarySettings, resolutionSettings);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.desc_when_hint, Toast.LENGTH_LONG).show();
            Log.e("CameraConfiguration", "createPreferenceScreen", ex);
            return null;
        }

        result.addPreference(videoCategory);
        return result;
    }

    final void initCameraList() {
        CameraFactory cameraFactory = new CameraFactory(this);
        // The listener is attached before the camera is opened.
        cameraFactory.callback = new CameraConfigListener(this, this);
        cameraFactory.openCamera(AppSettings.getString(TextPreference.PrimaryCamera));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        CheatUtils.setupActionBarRes(this, R.string.title_camera_settings);
        initCameraList();
    }

    /**
     * Any menu item closes the activity and is reported as handled.
     */
    public
    boolean onOptionsItemSelected(
            MenuItem item
    ) {
        finish();
        return true;
    }
}
