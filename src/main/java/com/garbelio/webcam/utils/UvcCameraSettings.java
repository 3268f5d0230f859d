/*
 * Parses a UVC camera's JSON description into binding tables and derives the sorted resolution
 * list, the zoom values and the highest frame rate from them. The constructor defines the column
 * schemas, parses the description into root and reads the format and control sub-tables from its
 * first row. It runs fill() before a previous state and the settings rows are put in place. A
 * SettingsState holds the current resolution, fps and zoom index, and a rebuilt instance shares
 * the previous one's state object. Zoom goes to the camera at once in setZoomIndex(), while a
 * resolution choice only changes state.
 */
package com.garbelio.webcam.utils;

import com.garbelio.resources.StringIds;
import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.table.SubTableColumn;
import com.garbelio.table.Tables;
import com.garbelio.webcam.CameraParameterKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Settings for a UVC camera, built from the JSON description it reports: resolutions, frame
 * intervals and the zoom range.
 */
public final class UvcCameraSettings
        extends CameraSettings {
    /**
     * One row per format entry of the description, unfiltered, with the res, interval100ns and
     * mode columns.
     */
    final BindingTable formatParams;
    private UvcCameraDevice device;
    BindingTable config;

    /**
     * Schema of one control entry in props: control name, min, max and def.
     */
    BindingTable controlConfig;

    /**
     * Column keys tie JSON names to table columns, and the same key objects are used to read the
     * values back.
     */
    CameraDescriptor resolutionKey = ColumnFactory.newColumn();
    CameraDescriptor intervalKey = ColumnFactory.newColumn();
    CameraDescriptor modeKey = ColumnFactory.newColumn();
    CameraDescriptor zoomKey;

    CameraDescriptor minKey;
    CameraDescriptor maxKey;
    CameraDescriptor defaultKey;


    SubTableColumn resolutionHelper;
    SubTableColumn propsHelper;

    SettingsState state;
    BindingTable controlsRoot;
    BindingTable root;

    /**
     * Distinct frame rates in fps over all formats, sorted ascending; fill() reads maxFps from its
     * end.
     */
    List zoomLevels;
    List resolutions;
    /**
     * Ascending zoom values sent to the camera. state.zoomValue is an index into this list, not a
     * value.
     */
    List zoomList;
    int maxFps;
    int maxZoom;
    int minZoom;

    static final String[] SUPPORTED_FORMATS = { "YUY2", "MJPG" };

    /**
     * device.camera must answer getDescription(). fill() runs before previous is looked at, so a
     * description with no YUY2 or MJPG entry throws even when a previous state exists.
     */
    public UvcCameraSettings(UvcCameraDevice device, CameraSettings previous) {
        // Columns of one format entry, mapped from the JSON keys res, interval100ns and mode.
        this.config = BindingTable.create(null,
                new Object[] {
                        "res", resolutionKey, "320x240",
                        "interval100ns", intervalKey, "10000000",
                        "mode", modeKey, ""
                }, Tables.defaultColumns);

        this.zoomKey = ColumnFactory.newColumn();
        this.minKey = ColumnFactory.newColumn();
        this.maxKey = ColumnFactory.newColumn();
        this.defaultKey = ColumnFactory.newColumn();

        this.controlConfig = BindingTable.create(null,
                new Object[] {
                        "control", zoomKey, null,
                        "min", minKey, null,
                        "max", maxKey, null,
                        "def", defaultKey, null }, Tables.defaultColumns);

        // In the description, "resolutions" holds rows shaped like config and "props" holds rows
        // shaped like controlConfig.
        this.resolutionHelper = new SubTableColumn(config);
        this.propsHelper = new SubTableColumn(controlConfig);
        this.controlsRoot = BindingTable.create(null, new Object[] {
                "resolutions", resolutionHelper, null,
                "props", propsHelper, null }, Tables.defaultColumns);

        // root takes controlsRoot's columns, so each parsed row carries a resolutions sub-table
        // and a props sub-table.
        this.root = BindingTable.create(null, null, Tables.columnsOf(controlsRoot));

        this.state = new SettingsState(this);

        this.device = device;
        // root is filled here, and formatParams and the props table are then read from its first
        // row.
        Tables.parseJson(device.camera.getDescription(), root, controlsRoot);

        // Only row 0 of root is read.
        this.formatParams = ((BindingTable) root.get(0, resolutionHelper));
        BindingTable params = (BindingTable) root.get(0, propsHelper);
        fill(params);

        // A previous instance's state replaces the one fill() just set, so a rebuilt object keeps
        // the chosen resolution, fps and zoom. previous must be a UvcCameraSettings, or the cast
        // throws ClassCastException.
        if(previous != null) {
            this.state = ((UvcCameraSettings) previous).state;
        }

        // Copies the shared setting rows, gives the video size row its handler and adds a zoom row
        // handled by ZoomPreference.
        this.settings = BindingTable.create(null, null,
                CameraSettings.settingTable.columns());
        settings.addAll(CameraSettings.settingTable.data);
        settings.set(settings.indexOf(CameraParameterKey.VideoSize, idColumn), handlerColumn,
                new UsbResolutionSetting());
        settings.addRow(new Object[] { CameraParameterKey.Zoom,
                Integer.valueOf(StringIds.zoom), Integer.valueOf(0),
                new ZoomPreference(this) });
    }

    /**
     * table is the props sub-table. formatParams must already be set, because resolutions and
     * frame rates both come from it.
     */
    private void fill(BindingTable table) {
        List allowedMediaFormats = Arrays.asList(SUPPORTED_FORMATS);

        // Only YUY2 and MJPG entries supply resolutions.
        BindingTable filter = formatParams.filter(modeKey, new FormatFilter(this, allowedMediaFormats));
        String[] strResolutions = (String[]) filter.columnValues(resolutionKey);

        // Repeated resolution strings collapse into one entry, and the set is ordered largest area
        // first.
        TreeSet resolutions = new TreeSet(new ResolutionComparator(this));
        // For "640x480", "1280x720", "640x480" the result is [1280x720, 640x480].
        for(String res : strResolutions) {
            String[] parts = res.split("x");
            Dimensions r = null;
            // A string without exactly one "x" becomes -1x-1. Non-numeric parts throw
            // NumberFormatException.
            if(parts.length != 2) r = new Dimensions(-1, -1);
            else {
                int w = Integer.valueOf(parts[0]).intValue();
                int h = Integer.valueOf(parts[1]).intValue();
                r = new Dimensions(w, h);
            }
            resolutions.add(r);
        }
        // Arrays.asList gives a fixed-size list, so callers of getResolutions() can't add or
        // remove sizes.
        this.resolutions = Arrays.asList(
                resolutions.toArray(new Dimensions[resolutions.size()]));

        // This throws if no supported format is listed. The largest resolution is both the initial
        // and the maximum one.
        this.state.resolution = ((Dimensions) this.resolutions.get(0));
        this.state.defaultResolution = ((Dimensions) this.resolutions.get(0));


        // Only the first props row that ZoomKeyFilter keeps is used.
        BindingTable filterZoom = table.filter(zoomKey, new ZoomKeyFilter(this));
        this.zoomList = new ArrayList();
        if(filterZoom.size() != 0) {
            String min = (String) filterZoom.get(0, minKey);
            String max = (String) filterZoom.get(0, maxKey);
            // Without both min and max no levels are made, and the single-level fallback below
            // applies.
            if((max != null) && (min != null)) {
                int maxValue = Integer.valueOf(max).intValue();
                int minValue = Integer.valueOf(min).intValue();

                // wide ranges are split into steps of a fiftieth of the range
                int step = (maxValue - minValue > 100) ? (maxValue - minValue) / 50 : 1;

                // For 0..1000 the step is 20, giving 51 values: 0, 20, ..., 1000. A range of 100
                // or less uses every integer.
                for(int i = minValue; i <= maxValue; i += step) {
                    // maxValue is reached only when the range divides by step: 0..101 gives step 2
                    // and ends at 100.
                    this.zoomList.add(Integer.valueOf(i));
                }
            }
        }

        Collections.sort(this.zoomList);
        // With no zoom control a single level 1 remains, and ZoomPreference then offers no choice.
        if(this.zoomList.size() == 0) {
            this.zoomList.add(Integer.valueOf(1));
        }

        // For 0..1000 these are 1000 and 0; with no zoom control both are 1.
        this.maxZoom = ((Integer) this.zoomList.get(this.zoomList.size() - 1)).intValue();
        this.minZoom = ((Integer) this.zoomList.get(0)).intValue();
        // zoomValue is an index into zoomList, so 0 means minZoom. The camera isn't told until
        // setZoomIndex() runs.
        this.state.zoomValue = 0;


        this.zoomLevels = new ArrayList();

        // The distinct frame rates of every format, not only the supported ones, go into
        // zoomLevels. Missing or zero intervals are skipped.
        String[] values = (String[]) formatParams.columnValues(intervalKey);
        for(String stringFps : values) {
            int fps = parseFps(stringFps);
            if(fps >= 0) {
                // contains() compares by equals(), so each rate appears once.
                if(!this.zoomLevels.contains(Integer.valueOf(fps))) {
                    this.zoomLevels.add(Integer.valueOf(fps));
                }
            }
        }
        Collections.sort(this.zoomLevels);
        // This throws if no format has a usable interval.
        this.maxFps = ((Integer) this.zoomLevels.get(this.zoomLevels.size() - 1)).intValue();
    }

    // converts a frame interval in 100 ns units to frames per second
    static int parseFps(String stringFps) {
        if(stringFps == null) return -1;
        // Non-numeric text throws NumberFormatException. An interval over 10000000 gives 0 fps,
        // which is kept; a negative interval gives a negative rate, which fill() skips.
        int value = Integer.valueOf(stringFps).intValue();
        // An interval of 333333 gives 30 and 666666 gives 15, since the division truncates. Zero
        // gives -1 instead of dividing by zero.
        return value != 0 ? 10000000 / value : -1;
    }

    /**
     * The form used for choice strings and for matching the res column: a 1280 by 720 size gives
     * "1280x720".
     */
    static String formatResolution(Dimensions dimensions) {
        return dimensions.width + "x" + dimensions.height;
    }

    /**
     * Nothing is sent here; zoom reaches the camera in setZoomIndex().
     */
    @Override
    public final void sendTo(CameraHandle camera) {
    }

    /**
     * With 0..1000 in steps of 20, index 5 sends 100. An index out of range changes nothing and
     * returns false.
     */
    @Override
    public final boolean setZoomIndex(int index) {
        // A valid index is applied to the camera at once as that zoom level.
        if((index >= 0) && (index < this.zoomList.size())) {
            int value = ((Integer) this.zoomList.get(index)).intValue();
            this.device.camera.setZoom(value);
            this.state.zoomValue = index;
            return true;
        }
        return false;
    }

    @Override
    public final int getZoomIndex() {
        return this.state.zoomValue;
    }

    @Override
    public final List getZoomLevels() {
        return this.zoomList;
    }

    /**
     * The saved size is matched against every format entry, including modes outside
     * SUPPORTED_FORMATS, because formatParams is unfiltered.
     */
    @Override
    public final void reset() {
        this.state.fps = AppSettings.getInt(ConfigKey.Fps);
        Dimensions size = AppSettings.getSize(ContentType.Video);
        // The saved video size is used only if some format lists it exactly as "WxH".
        if(this.formatParams.indexOf(formatResolution(size), this.resolutionKey) != -1)
            this.state.resolution = size;
    }

    /**
     * Always empty: no frame rate list is offered for this camera.
     */
    @Override
    public final List getFrameRates() {
        return Arrays.asList(new Integer[0]);
    }

    @Override
    public final int getMaxFps() {
        // For 30 fps this gives 30000.
        return this.maxFps * 1000;
    }

    @Override
    public final Dimensions getResolution() {
        return this.state.resolution;
    }

    /**
     * The largest listed size from fill(), or the previous state's value, whatever video size is
     * chosen.
     */
    @Override
    public final Dimensions getPhotoSize() {
        return this.state.defaultResolution;
    }

    @Override
    public final List getResolutions() {
        return this.resolutions;
    }

    /**
     * The same list object as getResolutions().
     */
    @Override
    public final List getPhotoSizes() {
        return this.resolutions;
    }
}
