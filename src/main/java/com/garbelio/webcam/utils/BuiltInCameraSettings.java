/*
 * Wraps the Parameters of an android.hardware.Camera so the rest of the app can read and change
 * camera options through the CameraSettings interface. A static block looks up each optional
 * Parameters method once and builds the shared setting table that maps setting keys to handler
 * objects. The constructor and sendTo both call loadCapabilities, which takes a fresh Parameters
 * copy from the camera and derives every *Supported flag and supported-value list from it. User
 * choices live in state, are loaded from app settings by reset, and reach the hardware only when
 * sendTo copies them into parameters and calls setParameters.
 */
package com.garbelio.webcam.utils;

import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.resources.StringIds;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.CameraParameterKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Camera settings backed by android.hardware.Camera.Parameters, where every optional getter and
 * setter is reached through reflection so the class still loads on platform levels that lack some
 * of them. Each *Supported flag is true only when every method it needs was found and the camera
 * reports the feature. Callers check the flag before using the matching Method.
 */
public final class BuiltInCameraSettings extends CameraSettings {
	/**
	 * Set by loadCapabilities from getZoom, getZoomRatios and isZoomSupported being present and
	 * the camera answering yes. getMaxZoom and setZoom are not part of this test, and sendTo
	 * checks this flag before writing state.zoom.
	 */
	public boolean zoomSupported;
	/**
	 * Read by AutoWhiteBalanceLockSetting to hide or offer the choice, and by
	 * setAutoWhiteBalanceLock and sendTo, which write nothing while it is false.
	 */
	public boolean autoWhiteBalanceLockSupported;
	/**
	 * Same role for the exposure lock: AutoExposureLockSetting, setAutoExposureLock and sendTo all
	 * test it before touching state or parameters.
	 */
	public boolean autoExposureLockSupported;
	/**
	 * Depends only on setRotation having been found; no camera query is made, and nothing in this
	 * class sets a rotation.
	 */
	public boolean rotationSupported;
	/**
	 * True only when the camera reports at least one focus area. sendTo sends the focus box built
	 * from state.focusX and state.focusY only while it is true.
	 */
	public boolean focusAreasSupported;
	/**
	 * Reset to false at the start of every loadCapabilities and set again only when the flash mode
	 * list contains "torch". setTorch refuses to change anything while it is false.
	 */
	public boolean torchSupported;
	/**
	 * User-chosen values shared with the setting handlers. It is created once in the constructor
	 * with a back reference to this object and survives every loadCapabilities, which refreshes
	 * only capabilities and parameters.
	 */
	public CameraState state;
	/**
	 * Can be true while zoomSupported is false, because loadCapabilities computes it before the
	 * camera's isZoomSupported answer is applied.
	 */
	public	boolean smoothZoomSupported;
	/**
	 * Needs all three stabilization methods and a yes from the camera. sendTo does not write
	 * stabilization, so this flag only reports the capability.
	 */
	public boolean videoStabilizationSupported;

	/**
	 * Assigned only inside the supported branch of loadCapabilities, so supportedFlashModes can be
	 * null or left from an earlier load; test flashModeSupported before reading the list.
	 */
	public	boolean	flashModeSupported;
	public List<String> supportedFlashModes;

	/**
	 * Like the other string options, the list is the camera's answer from the last
	 * loadCapabilities, and the flag is false when the list is null or empty.
	 */
	public boolean whiteBalanceSupported;
	public List<String> supportedWhiteBalances;

	public boolean sceneModeSupported;
	public List<String> supportedSceneModes;

	public boolean antibandingSupported;
	public List<String> supportedAntibandings;

	/**
	 * Bounds as the camera reports them, read only when all five exposure methods exist. A 0 and 0
	 * pair turns support off.
	 */
	public boolean exposureCompensationSupported;
	public int maxExposureCompensation;
	public int minExposureCompensation;

	public boolean colorEffectSupported;
	public List<String> supportedColorEffects;

	/**
	 * The list is filled only when the three focus mode methods exist; an empty list from the
	 * camera turns the flag off.
	 */
	public boolean	focusModeSupported;
	public List<String> supportedFocusModes;

	/**
	 * Working copy of the camera's parameters. loadCapabilities replaces it with a fresh read, and
	 * edits reach the camera only in sendTo.
	 */
	Camera.Parameters parameters;

	/**
	 * One table for all instances, built once in the static block. The constructor points each
	 * instance's settings at it.
	 */
	static BindingTable settingTable;

	// names under which ConnectionInfoResolver reads the setting table's columns
	public static final CameraDescriptor<String> nameKey = labelColumn;
	public static final CameraDescriptor<BindingTable> entriesKey = subSettingsColumn;
	public static final CameraDescriptor<String> labelKey = displayColumn;
	
	/**
	 * Each Method below stays null when Parameters lacks it on the running platform level. The
	 * lookups run once per class load and are shared by all instances, so a null here means the
	 * feature is never offered.
	 */
	static Method getColorEffect;
	static Method getSupportedColorEffects;
	static Method setColorEffect;

	static Method getExposureCompensation;
	static Method getExposureCompensationStep;
	static Method getMaxExposureCompensation;
	static Method getMinExposureCompensation;
	static Method setExposureCompensation;

	static Method getAntibanding;
	static Method setAntibanding;
	static Method getSupportedAntibanding;

	static Method getFlashMode;
	static Method setFlashMode;
	static Method getSupportedFlashModes;

	static Method getSceneMode;
	static Method setSceneMode;
	static Method getSupportedSceneModes;

	static Method getWhiteBalance;
	static Method setWhiteBalance;
	static Method getSupportedWhiteBalance;

	static Method getAutoWhiteBalanceLock;
	static Method setAutoWhiteBalanceLock;
	static Method isAutoWhiteBalanceLockSupported;

	static Method getVideoStabilization;
	static Method setVideoStabilization;
	static Method isVideoStabilizationSupported;

	static Method getZoom;
	static Method getMaxZoom;
	static Method setZoom;
	static Method getZoomRatios;
	static Method isZoomSupported;
	static Method isSmoothZoomSupported;

	static Method isAutoExposureLockSupported;
	static Method getAutoExposureLock;
	static Method setAutoExposureLock;

	/**
	 * Only its presence is recorded, through rotationSupported.
	 */
	static Method setRotation;

	/**
	 * Single-rate setter taking plain frames per second. applyFps falls back to it when fps ranges
	 * are unavailable.
	 */
	static Method setPreviewFrameRate;
	/**
	 * Takes a min and a max in thousandths of a frame per second, the same units as the entries of
	 * getSupportedPreviewFpsRange.
	 */
	static Method setPreviewFpsRange;
	static Method getSupportedPreviewFpsRange;

	static Method getFocusMode;
	static Method setFocusMode;
	static Method getSupportedFocusModes;

	static Method getSupportedPreviewFormats;
	static Method setPreviewFormat;

	static Method getMaxNumMeteringAreas;
	/**
	 * Its result, not just its presence, decides focusAreasSupported.
	 */
	static Method getMaxNumFocusAreas;
	
	static {
		// Each lookup is independent. A missing method leaves its field null and only logs, so one
		// absent API never stops the others from being found. loadCapabilities tests these fields
		// for null to build the capability flags.
		try {
			// Only NoSuchMethodException is caught in these blocks. Any other exception from
			// getMethod escapes the static initialiser, and then the class fails to load.
			getColorEffect = Parameters.class.getMethod("getColorEffect");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getColorEffect not supported");
		}
		try {
			// The supported-value getters let sendTo check a stored value against the camera's
			// list before sending it, since setParameters rejects unknown values.
			getSupportedColorEffects = Parameters.class.getMethod(
			"getSupportedColorEffects");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedColorEffects not supported");
		}
		try {
			// Setters are matched by exact parameter type, so the String.class here and the
			// int.class and boolean.class below must equal the declared types; Integer.class or
			// Boolean.class would not match.
			setColorEffect = Parameters.class.getMethod("setColorEffect",
			String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setColorEffect not supported");
		}
		try {
			getExposureCompensation = Parameters.class.getMethod(
			"getExposureCompensation");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getExposureCompensation not supported");
		}
		try {
			getExposureCompensationStep = Parameters.class.getMethod(
			"getExposureCompensationStep");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getExposureCompensationStep not supported");
		}
		try {
			getMaxExposureCompensation = Parameters.class.getMethod(
			"getMaxExposureCompensation");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getMaxExposureCompensation not supported");
		}
		try {
			getMinExposureCompensation = Parameters.class.getMethod(
			"getMinExposureCompensation");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getMinExposureCompensation not supported");
		}
		try {
			setExposureCompensation = Parameters.class.getMethod(
			"setExposureCompensation", int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setExposureCompensation not supported");
		}
		try {
			getAntibanding = Parameters.class.getMethod("getAntibanding");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getAntibanding not supported");
		}
		try {
			setAntibanding = Parameters.class.getMethod("setAntibanding",
			String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setAntibanding not supported");
		}
		try {
			getSupportedAntibanding = Parameters.class.getMethod(
			"getSupportedAntibanding");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedAntibanding not supported");
		}
		try {
			getFlashMode = Parameters.class.getMethod("getFlashMode");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getFlashMode not supported");
		}
		try {
			setFlashMode = Parameters.class.getMethod("setFlashMode",
			String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setFlashMode not supported");
		}
		try {
			getSupportedFlashModes = Parameters.class.getMethod(
			"getSupportedFlashModes");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedFlashModes not supported");
		}
		try {
			getSceneMode = Parameters.class.getMethod("getSceneMode");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getSceneMode not supported");
		}
		try {
			setSceneMode = Parameters.class.getMethod("setSceneMode",
			String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setSceneMode not supported");
		}
		try {
			getSupportedSceneModes = Parameters.class.getMethod(
			"getSupportedSceneModes");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedSceneModes not supported");
		}
		try {
			getWhiteBalance = Parameters.class.getMethod("getWhiteBalance");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getWhiteBalance not supported");
		}
		try {
			setWhiteBalance = Parameters.class.getMethod("setWhiteBalance",
			String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setWhiteBalance not supported");
		}
		try {
			getSupportedWhiteBalance = Parameters.class.getMethod(
			"getSupportedWhiteBalance");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedWhiteBalance not supported");
		}
		try {
			// The lock features need all three methods: getter, setter and the is...Supported
			// query that loadCapabilities also invokes against the camera.
			getAutoWhiteBalanceLock = Parameters.class.getMethod(
			"getAutoWhiteBalanceLock");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getAutoWhiteBalanceLock not supported");
		}
		try {
			setAutoWhiteBalanceLock = Parameters.class.getMethod(
			"setAutoWhiteBalanceLock", boolean.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setAutoWhiteBalanceLock not supported");
		}
		try {
			isAutoWhiteBalanceLockSupported =
			Parameters.class.getMethod(
			"isAutoWhiteBalanceLockSupported");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"isAutoWhiteBalanceLockSupported not supported");
		}
		try {
			getVideoStabilization = Parameters.class.getMethod(
			"getVideoStabilization");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getVideoStabilization not supported");
		}
		try {
			setVideoStabilization = Parameters.class.getMethod(
			"setVideoStabilization", boolean.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setVideoStabilization not supported");
		}
		try {
			isVideoStabilizationSupported =
			Parameters.class.getMethod(
			"isVideoStabilizationSupported");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"isVideoStabilizationSupported not supported");
		}
		try {
			// Of the five zoom methods, only getZoom, getZoomRatios and isZoomSupported count
			// toward zoomSupported, while setZoomIndex and sendTo use getMaxZoom and setZoom.
			getZoom = Parameters.class.getMethod("getZoom");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getZoom not supported");
		}
		try {
			getMaxZoom = Parameters.class.getMethod("getMaxZoom");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getMaxZoom not supported");
		}
		try {
			setZoom = Parameters.class.getMethod("setZoom", int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setZoom not supported");
		}
		try {
			getZoomRatios =
			Parameters.class.getMethod("getZoomRatios");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "getZoomRatios not supported");
		}
		try {
			isZoomSupported =
			Parameters.class.getMethod("isZoomSupported");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "isZoomSupported not supported");
		}
		try {
			isSmoothZoomSupported =
			Parameters.class.getMethod("isSmoothZoomSupported");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"isSmoothZoomSupported not supported");
		}
		try {
			isAutoExposureLockSupported =
			Parameters.class.getMethod("isAutoExposureLockSupported");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"isAutoExposureLockSupported not supported");
		}
		try {
			getAutoExposureLock = Parameters.class.getMethod(
			"getAutoExposureLock");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getAutoExposureLock not supported");
		}
		try {
			setAutoExposureLock = Parameters.class.getMethod(
			"setAutoExposureLock", boolean.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setAutoExposureLock not supported");
		}
		try {
			setRotation = Parameters.class.getMethod("setRotation", int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setRotation not supported");
		}
		try {
			setPreviewFrameRate = Parameters.class.getMethod(
			"setPreviewFrameRate", int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setPreviewFrameRate not supported");
		}
		try {
			// The two int.class entries match setPreviewFpsRange(int min, int max); a lookup with
			// one int would fail.
			setPreviewFpsRange = Parameters.class.getMethod(
			"setPreviewFpsRange", int.class, int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters", "setPreviewFpsRange not supported");
		}
		try {
			// When this lookup fails, applyFps and getMaxFps both switch to the older single-rate
			// list from getFrameRates.
			getSupportedPreviewFpsRange =
			Parameters.class.getMethod("getSupportedPreviewFpsRange");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedPreviewFpsRange not supported");
		}
		try {
			getFocusMode =
			Parameters.class.getMethod("getFocusMode");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getFocusMode not supported");
		}
		try {
			setFocusMode =
			Parameters.class.getMethod("setFocusMode", String.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setFocusMode not supported");
		}
		try {
			getSupportedFocusModes =
			Parameters.class.getMethod("getSupportedFocusModes");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedFocusModes not supported");
		}
		try {
			getSupportedPreviewFormats =
			Parameters.class.getMethod("getSupportedPreviewFormats");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getSupportedPreviewFormats not supported");
		}
		try {
			setPreviewFormat =
			Parameters.class.getMethod("setPreviewFormat", int.class);
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"setPreviewFormat not supported");
		}
		try {
			getMaxNumMeteringAreas =
			Parameters.class.getMethod("getMaxNumMeteringAreas");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getMaxNumMeteringAreas not supported");
		}
		try {
			getMaxNumFocusAreas =
			Parameters.class.getMethod("getMaxNumFocusAreas");
		} catch(NoSuchMethodException e) {
			Log.i("CameraParameters",
			"getMaxNumFocusAreas not supported");
		}
		
		// Rows are flat groups of four: key, label string id, flag value, handler. Adding or
		// dropping a single value shifts every following row.
		settingTable = BindingTable.create(null, new Object[]{
				CameraParameterKey.SceneMode, StringIds.scene_mode, 0, new SceneModeSetting(),
				CameraParameterKey.Torch, StringIds.feature_torch_ctl, 0, new TorchSetting(),
				CameraParameterKey.ColorEffect, StringIds.color_effect, 0, new ColorEffectSetting(),
				CameraParameterKey.FocusMode, StringIds.focus_mode, 0, new FocusModeSetting(),
				CameraParameterKey.Antibanding, StringIds.antibanding, 0, new AntibandingSetting(),
				CameraParameterKey.WhiteBalance, StringIds.white_balance, 0, new WhiteBalanceSetting(),
				CameraParameterKey.Zoom, StringIds.zoom, 0, new ListSettingHandler(),
				CameraParameterKey.ExposureCompensation, StringIds.exposure_compensation, 0, new RangeSettingHandler(),
				CameraParameterKey.FlashMode, StringIds.flash_mode, 0, new FlashSettingHandler(),
				CameraParameterKey.Focus, StringIds.focus, 0, new FocusSetting(),
				CameraParameterKey.AutoExposureLock, StringIds.auto_exposure_lock, 0, new AutoExposureLockSetting(),
				CameraParameterKey.AutoWhiteBalanceLock, StringIds.auto_white_balance_lock, 0, new AutoWhiteBalanceLockSetting(),
				CameraParameterKey.FocusRegion, StringIds.focus_region, 0, new FocusRegionSetting(),
				CameraParameterKey.PhotoSize, StringIds.photo_res, 0, new PhotoSizeSetting() 
				}, columnSet.getColumns());

		// The VideoSize row is looked up only after the video size column has been added. It then
		// gets the same flag value 0 and a handler, like the rows above.
		settingTable.addRows(CameraSettings.settingTable.data);
		settingTable.addColumn(columnSet.videoSizeColumn);
		// The literal rows above contain no VideoSize key, so this lookup finds the row copied
		// from CameraSettings by addRows; moving addRows after it would leave no row to find.
		int i = settingTable.indexOf(CameraParameterKey.VideoSize, idColumn);
		settingTable.set(i, flagColumn, Integer.valueOf(0));
		settingTable.set(i, handlerColumn, new ResolutionSetting());
	}
	
	/**
	 * camerahandle must wrap a CameraWrapper. loadCapabilities runs last so the new object starts
	 * with parameters and capability flags read from that camera.
	 */
	public BuiltInCameraSettings(CameraHandle camerahandle) {
		// reset is not called here, so the string, size and number fields of state hold whatever
		// CameraState starts with until a caller runs reset.
		state = new CameraState(this);
		// settings is inherited from CameraSettings. Every instance shares the one static table,
		// so handlers in it serve whichever instance they are given.
		settings = settingTable;
		// The camera side comes from the Ffc feature flag, not from the camera handle passed in.
		state.frontCamera = AppSettings.getBool(FeatureFlag.Ffc);
		loadCapabilities(camerahandle);
	}

	/**
	 * Pattern shared by the query helpers below. Access or argument errors from reflection give a
	 * neutral value (null, false or -1). An exception thrown by the camera call itself is rethrown
	 * as RuntimeException carrying the original cause. The Method must have been found; a null
	 * Method throws NullPointerException, which none of these catch.
	 */
	private List querySupportedWhiteBalance() {
		try {
			// The cast assumes Parameters returns a List of Strings; the element type is not
			// checked here.
			return (List)getSupportedWhiteBalance.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getSupportedWhiteBalance").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private boolean queryAutoWhiteBalanceLockSupported() {
		try {
			return
			((Boolean)
			isAutoWhiteBalanceLockSupported.invoke(parameters)).
			booleanValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return false;
		} catch (IllegalArgumentException illegalargumentexception) {
			return false;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in isAutoWhiteBalanceLockSupported").
			toString(), invocationtargetexception.getTargetException());
		}
	}

	private boolean queryVideoStabilizationSupported() {
		try {
			return
			((Boolean)
			isVideoStabilizationSupported.invoke(parameters)).
			booleanValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return false;
		} catch (IllegalArgumentException illegalargumentexception) {
			return false;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in isVideoStabilizationSupported").
			toString(), invocationtargetexception.getTargetException());
		}
	}

	/**
	 * -1 means the value could not be read through reflection; it is not a zoom index.
	 */
	private int queryMaxZoom() {
		try {
			// getMaxZoom gives the highest valid zoom index, which setZoomIndex uses as its upper
			// bound.
			return ((Integer)getMaxZoom.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getMaxZoom").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private boolean queryZoomSupported() {
		try {
			return ((Boolean)isZoomSupported.invoke(parameters)).booleanValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return false;
		} catch (IllegalArgumentException illegalargumentexception) {
			return false;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in isZoomSupported").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private boolean querySmoothZoomSupported() {
		try {
			return ((Boolean)isSmoothZoomSupported.invoke(parameters)).booleanValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return false;
		} catch (IllegalArgumentException illegalargumentexception) {
			return false;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append(
			"Exception in isSmoothZoomSupported").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private boolean queryAutoExposureLockSupported() {
		try {
			return
			((Boolean)
			isAutoExposureLockSupported.invoke(parameters)).
			booleanValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return false;
		} catch (IllegalArgumentException illegalargumentexception) {
			return false;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in isAutoExposureLockSupported").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedPreviewFpsRanges() {
		try {
			// Each element is an int[] of {min, max} in thousandths of a frame per second, which
			// applyFps and getMaxFps read as a[0] and a[1].
			return (List)getSupportedPreviewFpsRange.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getSupportedPreviewFpsRange").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedFocusModes() {
		try {
			return (List)getSupportedFocusModes.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getSupportedFocusModes").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * -1 on reflection failure. loadCapabilities needs a value above zero, so this counts as no
	 * focus areas.
	 */
	private int queryMaxNumFocusAreas() {
		try {
			return ((Integer)getMaxNumFocusAreas.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getMaxNumFocusAreas").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Returns null when no camera could be opened on the back-camera path. First Camera.open()
	 * without an id, which returns null on devices with no back-facing camera. Then open(int) by
	 * reflection with id 0. Then id 1, tried only when the device declares a front camera. Each
	 * failure is logged and the next attempt follows.
	 */
	public static Camera openCamera(boolean frontCamera) {
		Camera camera = null;
		if (!frontCamera) {
			try {
				// The no-argument open is tried first because it exists on every platform level.
				camera = Camera.open();
			} catch (Exception e) {
				Log.e("IPWebcam", "Cannot open camera", e);
			}
			if(camera == null) {
				// Declared outside the try so the id 1 attempt below can reuse the Method found
				// for id 0.
				Method open = null;
				try {
					open = Camera.class.getMethod("open",
								      new Class[] {
									      Integer.TYPE});
					// open(int) is static, so invoke gets a null receiver.
					camera =
						(Camera)open.invoke(null,
								    new Object[] {
									    Integer.valueOf(0)});
				} catch (Exception e) {
					Log.e("IPWebcam", "Error opening camera 0", e);
				}
				if (camera == null) {
					if (CheatUtils.hasSystemFeature(AppContextHolder.context,
							"android.hardware.camera.front")) {
						try {
							camera =
								(Camera)open.invoke(null,
										    new Object[] {
											    Integer.valueOf(1)});
						} catch (Exception e) {
							Log.e("IPWebcam", "Error opening camera 1", e);
						}
					}
				}
			}
		}
		else {
			// The front-camera path opens id 1 directly, and any exception from it reaches the
			// caller.
			camera = Camera.open(1);
		}
		// A non-null result is an opened Camera that stays held by this process until it is
		// released.
		return camera;
	}

	/**
	 * Writes into parameters only. Access or argument errors from reflection are ignored without a
	 * log, so the mode can stay as it was without notice.
	 */
	private void applyFlashMode(String flashMode) {
		try {
			setFlashMode.invoke(parameters, flashMode);
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (IllegalArgumentException illegalargumentexception) {
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in setFlashMode").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * A null list counts as not containing s, so a capability list the camera never reported does
	 * not throw here.
	 */
	static boolean containsString(List list,String s){
		if(list==null)
			return false;
		return list.contains(s);
	}

	/**
	 * setPreviewFpsRange returns void, so invoke yields null and this method returns null on every
	 * path.
	 */
	private List applyPreviewFpsRange(int min, int max) {
		try {
			return (List)setPreviewFpsRange.invoke(parameters, Integer.valueOf(min), Integer.valueOf(max));
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (IllegalArgumentException illegalargumentexception) {
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in setPreviewFpsRange").toString(),
			invocationtargetexception.getTargetException());
		}
		return null;
	}

	private void applyPreviewFrameRate(int fps) {
		try {
			// fps is plain frames per second here; applyFps has already divided its thousandths by
			// 1000.
			setPreviewFrameRate.invoke(parameters, Integer.valueOf(fps));
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (IllegalArgumentException illegalargumentexception) {
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in setPreviewFrameRate").toString(),
			invocationtargetexception
			.getTargetException());
		}
	}

	/**
	 * Picks the lowest supported rate not below the requested one,
	 * otherwise the highest supported rate.
	 */
	private void applyFps(int fps) {
		// Units are frames per second times 1000, as in fps ranges. getFrameRates scales plain
		// frame rates up to match, and applyPreviewFrameRate gets them divided back. Example:
		// supported rates 15 and 30 become 15000 and 30000; a request of 20000 picks 30000 and
		// sets 30. Any exception is logged under "setFps" and not passed on.
		try {
			// Without fps range support, the older list of single frame rates is used instead.
			if(getSupportedPreviewFpsRange==null) {
				// These values are already scaled by 1000, so they compare directly with the
				// requested fps.
				List a =getFrameRates();
				if(a==null||a.size()==0)
					return;
				// sfps holds the smallest rate at or above fps found so far; -1 means none yet.
				int sfps=-1;
				Iterator iterator = a.iterator();
				while (iterator.hasNext()) {
					Integer i = (Integer) iterator.next();
					// Example: rates 15000, 24000 and 30000 with fps 20000. 15000 is too low,
					// 24000 is taken, and 30000 is rejected as larger, leaving 24000.
					if ((i.intValue() >= fps)
						&& ((sfps == -1) || (i.intValue() < sfps))) {
						sfps = i.intValue();
					}
				}
				if (sfps != -1) {
					// Integer division back to whole frames: 24000 becomes 24.
					applyPreviewFrameRate(sfps / 1000);
					return;
				}

				// No rate reaches the request, so the highest one is taken.
				iterator = a.iterator();
				// rfps is a running maximum; whenever the current rate equals it, sfps takes that
				// rate, so sfps ends as the largest rate. Example: 15000, 30000, 24000 ends with
				// 30000.
				int rfps = 0;
				sfps = -1;
				int m = 0;
				while (iterator.hasNext()) {
					Integer i = (Integer) iterator.next();
					rfps = Math.max(i.intValue(), rfps);
					if (rfps == i.intValue()) {
						m = i.intValue();
						sfps = m;
					}
				}
				// rfps starts at 0, so sfps stays -1 only when every listed rate is negative.
				if (sfps == -1)
					return;
				applyPreviewFrameRate(sfps / 1000);
				return;
			}
			// Reached only when the range getter exists, so the query helper has a Method to
			// invoke.
			List list = querySupportedPreviewFpsRanges();
			if((list==null)||(list.size()==0))
				return;
			// mfps holds the chosen range max and sfps its min; -1 means no range qualifies yet.
			// rfps is used only by the second loop.
			int mfps=-1;
			int rfps=0;
			int sfps=-1;
			Iterator iterator = list.iterator();
			// Each entry is {min, max}. Keeps the range with the smallest max not below fps. On an
			// equal max the first range wins, because a later equal max is skipped. Example: a
			// request of 20000 with {15000,15000}, {15000,30000}, {30000,30000} picks
			// {15000,30000}.
			while(iterator.hasNext()) {
				int a[]=(int[])iterator.next();
				if((a[1]<fps)||((mfps!=-1)&&(a[1]>=mfps)))
					continue;
				mfps=a[1];
				sfps=a[0];
			}
			if(sfps!=-1) {
				// The range is passed unchanged, since fps ranges and the request already share
				// thousandths as units.
				applyPreviewFpsRange(sfps,mfps);
				return;
			}
			// No range reaches the request, so the highest max is taken. rfps is the running
			// maximum, so among ranges sharing that max the last one wins, together with its own
			// min.
			iterator = list.iterator();
			// sfps is still -1 here because the first loop found no qualifying range.
			mfps=-1;
			rfps=0;
			// Example: fps 30000 with {15000,15000} and then {7000,15000}. Neither reaches 30000,
			// so this loop runs; both equal the running max of 15000, and the later one wins,
			// sending 7000..15000.
			while(iterator.hasNext()) {
				int a[]=(int[])iterator.next();
				rfps=Math.max(a[1],rfps);
				if(rfps==a[1]) {
					mfps=a[1];
					sfps=a[0];
				}
			}
			// Since rfps starts at 0, -1 remains only when every range max is negative.
			if(sfps==-1)
				return;
			applyPreviewFpsRange(sfps,mfps);
		} catch (Exception exception) {
			Log.e("IPWebcam", "setFps", exception);
		}
	}

	private void applyAutoWhiteBalanceLock(boolean locked) {
		try {
			// Writes into parameters without touching state. setAutoWhiteBalanceLock updates state
			// first, and sendTo calls this to re-apply the stored value onto freshly loaded
			// parameters.
			setAutoWhiteBalanceLock.invoke(parameters, Boolean.valueOf(locked));
		} catch (IllegalAccessException illegalaccessexception) {
		} catch (IllegalArgumentException illegalargumentexception) {
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in setAutoWhiteBalanceLock").toString(), invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedColorEffects() {
		try {
			return (List) getSupportedColorEffects.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getSupportedColorEffects").toString(), invocationtargetexception.getTargetException());
		}
	}

	private int queryMaxExposureCompensation() {
		try {
			return ((Integer) getMaxExposureCompensation.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getMaxExposureCompensation").toString(), invocationtargetexception.getTargetException());
		}
	}

	private int queryMinExposureCompensation() {
		try {
			return ((Integer) getMinExposureCompensation.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getMinExposureCompensation").toString(), invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedAntibanding() {
		try {
			return (List) getSupportedAntibanding.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getSupportedAntibanding").toString(), invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedFlashModes() {
		try {
			return (List) getSupportedFlashModes.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getSupportedFlashModes").toString(), invocationtargetexception.getTargetException());
		}
	}

	private List querySupportedSceneModes() {
		try {
			return (List) getSupportedSceneModes.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getSupportedSceneModes").toString(), invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Reads the working parameters, that is, the camera's value at the last loadCapabilities plus
	 * any edit not yet sent.
	 */
	public final String getColorEffect() {
		try {
			return (String) getColorEffect.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getColorEffect").toString(), invocationtargetexception.getTargetException());
		}
	}

	public final void setPictureSize(int width, int height) {
		// Edits parameters only; sendTo calls it only after finding the size in getPhotoSizes.
		parameters.setPictureSize(width, height);
	}

	/**
	 * Sends current settings to the camera.
	 */
	@Override
	public final void sendTo(CameraHandle camerahandle) {
		Camera camera;
		// Re-reads parameters from the camera first. Anything set on the old copy without a sendTo
		// is dropped, and the flags tested below match this camera. camerahandle must be a
		// CameraWrapper.
		loadCapabilities(camerahandle);
		camera = ((CameraWrapper) camerahandle).camera;
		// Writes the flash mode into the fresh parameters before the other options.
		setTorch(state.torch);
		// Preview size from the parameters just loaded, compared with the requested video size
		// below.
		Dimensions dimensions = getResolution();
		// An invalid saved video size adopts the current preview size. That size then matches, so
		// the preview size is left as is.
		if (!state.videoSize.isValid()) {
			state.videoSize.width = dimensions.width;
			state.videoSize.height = dimensions.height;
		}
		// Example: preview 640×480 and state 1280×720 differ, so the preview size becomes
		// 1280×720. Unlike the photo size, it is not checked against getResolutions before being
		// set.
		if (dimensions.width != state.videoSize.width
				|| dimensions.height != state.videoSize.height) {
			parameters.setPreviewSize(state.videoSize.width,
					state.videoSize.height);
		}
		// Same pattern for the picture size, compared with the size now in parameters.
		dimensions = getPhotoSize();
		if (!state.photoSize.isValid()) {
			state.photoSize.width = dimensions.width;
			state.photoSize.height = dimensions.height;
		}
		// A requested photo size is applied only if it is among the supported picture sizes.
		// Otherwise the camera keeps its current picture size.
		if (dimensions.width != state.photoSize.width
				|| dimensions.height != state.photoSize.height) {
			if (CheatUtils.containsSizeEntry(getPhotoSizes(),
					state.photoSize)) {
				setPictureSize(state.photoSize.width,
						state.photoSize.height);
			}
		}
		// Same rule for each string option below. An empty string leaves the camera's value. A
		// value the camera does not list is logged and not sent, since setParameters throws on
		// values it rejects. These state fields must be non-null, because equals is called on
		// them.
		if (focusModeSupported && !state.focusMode.equals("")) {
			// The list is queried again from the fresh parameters; a value missing from it only
			// triggers the warning in the else branch.
			if (containsString(querySupportedFocusModes(),
					state.focusMode)) {
				String s = state.focusMode;
				try {
					// The value goes into parameters only; nothing reaches the camera until
					// setParameters at the end.
					setFocusMode.invoke(parameters, s);
				} catch (IllegalAccessException illegalaccessexception) {
				} catch (IllegalArgumentException illegalargumentexception) {
				} catch (InvocationTargetException invocationtargetexception) {
					throw new RuntimeException(
							(new StringBuilder()).append(
									"Exception in setFocusMode").
									toString(), invocationtargetexception
									.getTargetException());
				}

			} else {
				Log.w("IPWebcam", (new StringBuilder()).append(
						"Unable to set requested focus mode ").append(
								state.focusMode).toString());
			}
		}
		if (colorEffectSupported && !state.colorEffect.equals("")) {
			if (containsString(querySupportedColorEffects(),
					state.colorEffect)) {
				String s = state.colorEffect;
				try {
					setColorEffect.invoke(parameters, s);
				} catch (IllegalAccessException illegalaccessexception) {
				} catch (IllegalArgumentException illegalargumentexception) {
				} catch (InvocationTargetException invocationtargetexception) {
					throw new RuntimeException(
							(new StringBuilder()).append(
									"Exception in setColorEffect").
									toString(), invocationtargetexception
									.getTargetException());
				}

			} else {
				Log.w("IPWebcam", (new StringBuilder()).append(
						"Unable to set requested color effect ").append(
								state.colorEffect).toString());
			}
		}
		if (antibandingSupported && !state.antibanding.equals("")) {
			if (containsString(querySupportedAntibanding(),
					state.antibanding)) {
				String s = state.antibanding;
				try {
					setAntibanding.invoke(parameters, s);
				} catch (IllegalAccessException illegalaccessexception) {
				} catch (IllegalArgumentException illegalargumentexception) {
				} catch (InvocationTargetException invocationtargetexception) {
					throw new RuntimeException(
							(new StringBuilder()).append(
									"Exception in setAntibanding").
									toString(), invocationtargetexception
									.getTargetException());
				}

			} else {
				Log.w("IPWebcam", (new StringBuilder()).append(
						"Unable to set requested antibanding ").append(
								state.antibanding).toString());
			}
		}
		if (sceneModeSupported && !state.sceneMode.equals("")) {
			if (containsString(querySupportedSceneModes(),
					state.sceneMode)) {
				String s = state.sceneMode;
				try {
					setSceneMode.invoke(parameters, s);
				} catch (IllegalAccessException illegalaccessexception) {
				} catch (IllegalArgumentException illegalargumentexception) {
				} catch (InvocationTargetException invocationtargetexception) {
					throw new RuntimeException(
							(new StringBuilder()).append(
									"Exception in setSceneMode").
									toString(), invocationtargetexception
									.getTargetException());
				}

			} else {
				Log.w("IPWebcam", (new StringBuilder()).append(
						"Unable to set requested scene mode ").append(
								state.sceneMode).toString());
			}
		}
		if (whiteBalanceSupported && !state.whiteBalance.equals("")) {
			if (containsString(querySupportedWhiteBalance(),
					state.whiteBalance)) {
				String s = state.whiteBalance;
				try {
					setWhiteBalance.invoke(parameters, s);
				} catch (IllegalAccessException illegalaccessexception) {
				} catch (IllegalArgumentException illegalargumentexception) {
				} catch (InvocationTargetException invocationtargetexception) {
					throw new RuntimeException(
							(new StringBuilder()).append(
									"Exception in setWhiteBalance").
									toString(), invocationtargetexception
									.getTargetException());
				}

			} else {
				Log.w("IPWebcam", (new StringBuilder()).append(
						"Unable to set requested white balance ").append(
								state.whiteBalance).toString());
			}
		}
		// Sent only when enabled in state; the stored value is passed as is.
		if (exposureCompensationSupported && state.exposureCompensationEnabled) {
			int i = state.exposureCompensation;
			try {
				// The int is boxed to match the single int parameter of setExposureCompensation.
				setExposureCompensation.invoke(parameters, i);
			} catch (IllegalAccessException illegalaccessexception) {
			} catch (IllegalArgumentException illegalargumentexception) {
			} catch (InvocationTargetException invocationtargetexception) {
				throw new RuntimeException(
						(new StringBuilder()).append(
								"Exception in setExposureCompensation").
								toString(), invocationtargetexception
								.getTargetException());
			}

		}
		// Re-applied on every send because loadCapabilities has just replaced parameters with the
		// camera's copy, which can hold a different lock value.
		if (autoWhiteBalanceLockSupported) {
			applyAutoWhiteBalanceLock(state.autoWhiteBalanceLock);
		}
		// setAutoExposureLock also rewrites state.autoExposureLock with the same value before
		// editing parameters.
		if (autoExposureLockSupported) {
			setAutoExposureLock(state.autoExposureLock);
		}
		// -1 in state.fps or state.zoom means no request, and the camera keeps its own value.
		if (state.fps != -1) {
			// applyFps catches and logs its own exceptions, so a failed frame-rate choice does not
			// stop the rest of sendTo.
			applyFps(state.fps);
		}
		if (zoomSupported && state.zoom != -1) {
			// The index is passed as stored. setZoomIndex is where requests are clamped to 0..max.
			int j = state.zoom;
			try {
				setZoom.invoke(parameters, j);
			} catch (IllegalAccessException illegalaccessexception) {
			} catch (IllegalArgumentException illegalargumentexception) {
			} catch (InvocationTargetException invocationtargetexception) {
				throw new RuntimeException(
						(new StringBuilder()).append(
								"Exception in setZoom").toString(),
						invocationtargetexception.getTargetException());
			}

		}
		// -1001 marks no focus point. It lies just outside the -1000..1000 range that Camera.Area
		// coordinates use.
		if (focusAreasSupported && state.focusX != -1001
				&& state.focusY != -1001) {
			Method method = null;
			try {
				// This lookup runs on each send instead of in the static block. A missing method
				// prints its stack trace and no area is sent.
				method = Camera.Parameters.class.getMethod("setFocusAreas",
						new Class[] { List.class });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				method = null;
			}
			if (method != null) {
				// Raw list because Camera.Area is reached only by reflection; it holds the single
				// area built below.
				ArrayList list = new ArrayList();
				int px=state.focusX;
				int py=state.focusY;
				// A 100×100 box centred on the point, clipped to -1000..1000. Example: point (980,
				// -20) gives Rect(930, -70, 1000, 30).
				int x1 = Math.max(px - 50, -1000);
				int y1 = Math.max(py - 50, -1000);
				int x2 = Math.min(px + 50, 1000);
				int y2 = Math.min(py + 50, 1000);

				try {
					// Rect takes left, top, right, bottom, which in this code are the clipped box
					// corners.
					Rect r = new Rect(x1, y1, x2, y2);
					// Camera.Area is built by reflection. Weight 1000 is the top of its 1..1000
					// range. Any failure is printed and no area is sent.
					Class cl = Class.forName("android.hardware.Camera$Area");
					Constructor cons = cl.getConstructor(new Class[] {
							Rect.class, int.class });
					list.add(cons.newInstance(new Object[] { r,
							Integer.valueOf(1000) }));
					// Replaces any focus areas already in parameters with this one area.
					method.invoke(parameters, list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Read from app settings on every send rather than kept in state.
		int quality=AppSettings.getInt(ConfigKey.PhotoQuality);

		// JPEG quality is valid only in 1..100. Any other value keeps the camera's quality.
		if((quality>0)&&(quality<=100)) {
			Log.v("IPWebcam",
			      "Setting photo quality to " + quality);
			parameters.setJpegQuality(quality);
		}

		// flatten yields the whole parameter set as one key=value string, so the log shows exactly
		// what is sent.
		Log.v("IPWebcam", "Camera parameters:"+parameters.flatten());
		// Up to 20 immediate attempts with no delay between them, and the first success stops the
		// loop. If all fail, the errors are only logged and sendTo returns normally.
		final int retries = 20;
		for(int i = 0; i < retries; i++) {
			try {
				// Sends every edit above in one call. A rejected parameter set throws
				// RuntimeException, which the loop catches before its next attempt.
				camera.setParameters(parameters);
				break;
			} catch(RuntimeException e) {
				Log.e("IPWebcam", "setParameters failed!", e);
			}
		}

	}

	/**
	 * Clamps a requested zoom index to 0..getMaxZoom, stores the result in state.zoom and returns
	 * false if clamping was needed. Example: with max 30, a request of 45 stores 30 and returns
	 * false; a request of -3 stores 0. The lower bound is applied last, so a -1 maximum from a
	 * failed read still yields 0.
	 */
	@Override
	public final boolean setZoomIndex(int value) {
		boolean flag = true;
		// The maximum is read from the current parameters on each call and is not cached.
		int i = queryMaxZoom();
		if (value > i) {
			flag = false;
			value = i;
		}
		if (value < 0) {
			flag = false;
			value = 0;
		}
		// Only state changes here; the index reaches parameters at the next sendTo.
		state.zoom = value;
		return flag;
	}

	public final int getExposureCompensation() {
		try {
			// The current compensation as an index in steps, read from the working parameters.
			return ((Integer) getExposureCompensation.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException((new StringBuilder()).append("Exception in getExposureCompensation").toString(), invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Recomputes every capability flag and list from a fresh Parameters read. The && chains
	 * short-circuit, so a query helper runs only once its Method is known to exist. camerahandle
	 * must be a CameraWrapper.
	 */
	public final void loadCapabilities(CameraHandle camerahandle) {
		// The same camera that sendTo later writes to.
		Camera camera = ((CameraWrapper) camerahandle).camera;
		cachedSettings = null;
		// getParameters returns a new copy on each call, so edits made on the previous copy
		// without a sendTo are lost here.
		parameters = camera.getParameters();
		// focus
		focusModeSupported = getFocusMode != null
				&& setFocusMode != null
				&& getSupportedFocusModes != null;
		// A feature whose supported list is null or empty counts as unsupported, the same as a
		// missing method.
		if (focusModeSupported) {
			supportedFocusModes = querySupportedFocusModes();
			if (supportedFocusModes == null) {
				focusModeSupported = false;
			} else if (supportedFocusModes.size() == 0) {
				focusModeSupported = false;
			}
		}
		// colorEffect
		colorEffectSupported = getColorEffect != null
				&& setColorEffect != null
				&& getSupportedColorEffects != null;
		if (colorEffectSupported) {
			supportedColorEffects = querySupportedColorEffects();
			if (supportedColorEffects == null) {
				colorEffectSupported = false;
			} else if (supportedColorEffects.size() == 0) {
				colorEffectSupported = false;
			}
		}
		// exposureComp
		exposureCompensationSupported = getExposureCompensation != null
				&& getExposureCompensationStep != null
				&& getMaxExposureCompensation != null
				&& getMinExposureCompensation != null
				&& setExposureCompensation != null;
		if (exposureCompensationSupported) {
			// With the Methods found, a reflection access error gives -1 for a bound, and only the
			// exact pair 0 and 0 turns support off.
			maxExposureCompensation = queryMaxExposureCompensation();
			minExposureCompensation = queryMinExposureCompensation();
			// Cameras report 0 for both bounds when exposure compensation is not available.
			if (maxExposureCompensation == 0 && minExposureCompensation == 0) {
				exposureCompensationSupported = false;
			}
		}
		// antibanding
		antibandingSupported = getAntibanding != null
				&& getSupportedAntibanding != null
				&& setAntibanding != null;
		if (antibandingSupported) {
			supportedAntibandings = querySupportedAntibanding();
			if (supportedAntibandings == null) {
				antibandingSupported = false;
			} else if (supportedAntibandings.size() == 0) {
				antibandingSupported = false;
			}
		}
		// scene mode
		sceneModeSupported = getSceneMode != null
				&& setSceneMode != null
				&& getSupportedSceneModes != null;
		if (sceneModeSupported) {
			supportedSceneModes = querySupportedSceneModes();
			if (supportedSceneModes == null) {
				sceneModeSupported = false;
			} else if (supportedSceneModes.size() == 0) {
				sceneModeSupported = false;
			}
		}
		// wb
		whiteBalanceSupported = getSupportedWhiteBalance != null
				&& getWhiteBalance != null
				&& setWhiteBalance != null;
		if (whiteBalanceSupported) {
			supportedWhiteBalances = querySupportedWhiteBalance();
			if (supportedWhiteBalances == null) {
				whiteBalanceSupported = false;
			} else if (supportedWhiteBalances.size() == 0) {
				whiteBalanceSupported = false;
			}
		}
		// flash; torch is found again for this camera
		torchSupported = false;
		flashModeSupported = getSupportedFlashModes != null
				&& getFlashMode != null
				&& setFlashMode != null;
		if (flashModeSupported) {
			supportedFlashModes = querySupportedFlashModes();
			if (supportedFlashModes == null) {
				flashModeSupported = false;
			} else if (supportedFlashModes.size() == 0) {
				flashModeSupported = false;
			} else {
				// Torch is offered only through the "torch" flash mode, so it is checked only
				// inside flash mode support.
				torchSupported = containsString(
						supportedFlashModes, "torch");
			}
		}
		autoWhiteBalanceLockSupported = getAutoWhiteBalanceLock !=
				null
				&& setAutoWhiteBalanceLock != null
				&& isAutoWhiteBalanceLockSupported != null
				&& queryAutoWhiteBalanceLockSupported();
		videoStabilizationSupported = getVideoStabilization != null
				&& setVideoStabilization != null
				&& isVideoStabilizationSupported != null
				&& queryVideoStabilizationSupported();
		// Presence of the zoom methods only; the camera's yes is applied after smoothZoomSupported
		// is computed.
		zoomSupported = getZoom != null
				&& getZoomRatios != null
				&& isZoomSupported != null;
		// Computed before zoomSupported is narrowed by the isZoomSupported query below. It depends
		// on the zoom methods being present and on isSmoothZoomSupported, not on that query.
		// Moving it after the next statement would change its result.
		smoothZoomSupported = zoomSupported
				&& isSmoothZoomSupported != null
				&& querySmoothZoomSupported();
		zoomSupported = zoomSupported
				&& queryZoomSupported();
		autoExposureLockSupported = getAutoExposureLock != null
				&& setAutoExposureLock != null
				&& isAutoExposureLockSupported != null
				&& queryAutoExposureLockSupported();
		// No camera query; method presence alone decides rotation support.
		rotationSupported = setRotation != null;
		// Needs at least one focus area; -1 from a failed read counts as none.
		focusAreasSupported = getMaxNumFocusAreas != null
				&& queryMaxNumFocusAreas() > 0;
	}

	/**
	 * Edits parameters only, and the camera sees the change at the next sendTo. Returns false and
	 * leaves state.torch unchanged when torch is unsupported. Turning torch off restores the saved
	 * flash mode, or "off" when none is saved.
	 */
	public final boolean setTorch(boolean b) {
		if(torchSupported) {
			state.torch = b;
			// With torch requested, "torch" is written whenever the list contains it. Otherwise
			// the saved flash mode, or "off", replaces it.
			if (state.torch
					&& containsString(
							supportedFlashModes,
							"torch")) {
				applyFlashMode("torch");
			} else if (!"".equals(state.flashMode)) {
				applyFlashMode(state.flashMode);
			} else {
				applyFlashMode("off");
			}
			return true;
		}
		return false;
	}

	public final String getAntibanding() {
		try {
			return (String)getAntibanding.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getAntibanding").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Records the value in state and edits parameters only; the camera gets it at the next sendTo.
	 * false means unsupported and nothing changed.
	 */
	public final boolean setAutoWhiteBalanceLock(boolean locked) {
		if(autoWhiteBalanceLockSupported) {
			state.autoWhiteBalanceLock = locked;
			applyAutoWhiteBalanceLock(locked);
			return true;
		}
		return false;
	}

	/**
	 * Reads the working parameters, so after setTorch(true) this reports "torch" before any
	 * sendTo.
	 */
	public final String getFlashMode() {
		try {
			return (String)getFlashMode.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getFlashMode").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Same contract as setAutoWhiteBalanceLock.
	 */
	public final boolean setAutoExposureLock(boolean l) {
		if(autoExposureLockSupported) {
			// state is updated before the write into parameters, and sendTo re-applies it after
			// each reload.
			state.autoExposureLock = l;
			try {
				setAutoExposureLock.invoke(parameters, Boolean.valueOf(l));
			} catch (IllegalAccessException illegalaccessexception) {
			} catch (IllegalArgumentException illegalargumentexception) {
			} catch (InvocationTargetException invocationtargetexception) {
				throw new RuntimeException(
				(new StringBuilder()).append(
				"Exception in setAutoExposureLock").toString(),
				invocationtargetexception.getTargetException());
			}
			return true;
		}
		return false;
	}

	public final String getSceneMode() {
		try {
			return (String)getSceneMode.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getSceneMode").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	public final String getWhiteBalance() {
		try {
			return (String)getWhiteBalance.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getWhiteBalance").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Returns current zoom level.
	 */
	@Override
	public final int getZoomIndex() {
		// A zoom index, not a ratio; -1 on reflection access errors.
		try {
			return ((Integer)getZoom.invoke(parameters)).intValue();
		} catch (IllegalAccessException illegalaccessexception) {
			return -1;
		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getZoom").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Zoom ratios as the camera reports them, one per zoom index, times 100, so 100 is 1x. null on
	 * reflection access errors.
	 */
	@Override
	public final List getZoomLevels() {
		try {
			return (List)getZoomRatios.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getZoomRatios").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	public final String getFocusMode() {
		try {
			return (String)getFocusMode.invoke(parameters);
		} catch (IllegalAccessException illegalaccessexception) {
			return null;
		} catch (IllegalArgumentException illegalargumentexception) {
			return null;
		} catch (InvocationTargetException invocationtargetexception) {
			throw new RuntimeException(
			(new StringBuilder()).append(
			"Exception in getFocusMode").toString(),
			invocationtargetexception.getTargetException());
		}
	}

	/**
	 * Resets settings to the ones in app settings.
	 */
	@Override
	public final void reset() {
		// Only string, size and number preferences are loaded here. Torch, the locks, zoom, the
		// focus point and exposureCompensationEnabled keep their current values.
		state.flashMode = AppSettings.getString(TextPreference.FlashMode);
		state.videoSize = AppSettings.getSize(ContentType.Video);
		state.photoSize = AppSettings.getSize(ContentType.Photo);
		// A missing saved photo size becomes -1×-1, so sendTo has an object to call isValid on
		// instead of null.
		if(state.photoSize==null) {
			state.photoSize=new Dimensions(-1,-1);
		}
		state.focusMode = AppSettings.getString(TextPreference.FocusMode);
		state.colorEffect = AppSettings.getString(TextPreference.ColorEffect);
		state.antibanding = AppSettings.getString(TextPreference.Antibanding);
		state.sceneMode = AppSettings.getString(TextPreference.SceneMode);
		state.whiteBalance = AppSettings.getString(TextPreference.WhiteBalance);
		// A stored -1 makes sendTo skip applyFps, so the camera keeps its frame rate.
		state.fps = AppSettings.getInt(ConfigKey.Fps);
		// Stored whatever exposureCompensationEnabled holds; sendTo sends it only while that flag
		// is on.
		state.exposureCompensation = AppSettings.getInt(
				ConfigKey.ExposureCompensation);
	}

	/**
	 * Plain frame rates scaled by 1000 to match fps range units: [15, 30] becomes [15000, 30000].
	 * The list from the camera is changed in place. Returns null when the method is missing,
	 * throws, or reports nothing.
	 */
	@Override
	public final List getFrameRates() {
		List list=null;
		try {
			String methodName="getSupportedPreviewFrameRates";
			Class cls=Camera.Parameters.class;
			// Looked up on each call instead of in the static block. A missing method lands in the
			// catch below and gives null.
			Method getSupportedPreviewFns=cls.getMethod( methodName);
			list = (List) getSupportedPreviewFns.invoke(parameters);
			if (list != null) {
				// scale to the units used by fps ranges
				for (int i = 0; i < list.size(); i++) {
					// Boxed back into the same list. If the list cannot be modified, set throws,
					// the catch runs, and the whole result becomes null.
					list.set(i, 1000 * ((Integer) list.get(i)).intValue());
				}
			}
		} catch (Exception e) {
			Log.i("IPWebcam", "getSupportedPreviewFrameRates not supported");
			list = null;
		}
		return list;
	}

	/**
	 * Highest preview rate the camera offers. Starts from getPreviewFrameRate, or 30000 if that
	 * throws. It is then raised to the largest range max, or to the largest scaled single rate
	 * when ranges are unavailable. Example: ranges with max 15000 and 30000 give 30000. Errors are
	 * logged and the value found so far is returned.
	 */
	@Override
	public final int getMaxFps() {
		int fps;
		try {
			fps = parameters.getPreviewFrameRate();
		} catch (Exception e) {
			fps = 30000;
		}
		try {
			List a = null;
			// The range list is preferred; getFrameRates is consulted only when ranges are missing
			// or empty.
			if(getSupportedPreviewFpsRange!=null)
				a=querySupportedPreviewFpsRanges();
			if((a!=null)&&(a.size()!=0)) {
				Iterator iterator = a.iterator();
				while(iterator.hasNext())
					fps=Math.max(((int[])iterator.next())[1],fps);

			} else {
				a=getFrameRates();
				// With neither list available, the starting value from getPreviewFrameRate or
				// 30000 is returned unchanged.
				if((a==null)||(a.size()==0))
					return fps;
				Iterator iterator = a.iterator();
				while(iterator.hasNext())
					fps=Math.max(((Integer)iterator.next()).intValue(),fps);
			}
		} catch (Exception exception) {
			Log.e("IPWebcam", "getFps",exception);
			return fps;
		}
		return fps;
	}

	@Override
	public final Dimensions getResolution() {
		// Preview size in the working parameters. sendTo compares it with state.videoSize and
		// copies it into an invalid one.
		Camera.Size size = parameters.getPreviewSize();
		return new Dimensions(size.width,size.height);
	}

	@Override
	public final Dimensions getPhotoSize() {
		// Picture size in the working parameters, used the same way for state.photoSize.
		Camera.Size size = parameters.getPictureSize();
		return new Dimensions(size.width,size.height);
	}

	/**
	 * A null size list yields a single 320×240 entry, so callers never receive null.
	 */
	@Override
	public final List getResolutions() {
		// Each Camera.Size is copied into a new Dimensions in a new list, so the result stays
		// valid after parameters is replaced.
		List l = parameters.getSupportedPreviewSizes();
		List resl=new ArrayList();

		if(l==null) {
			resl.add(new Dimensions(320,240));
			return resl;
		}

		for(Iterator iterator = l.iterator(); iterator.hasNext();) {
			Camera.Size size= (Camera.Size)iterator.next();
			resl.add(new Dimensions(size.width,size.height));
		}
		return resl;
	}

	/**
	 * Supported picture sizes, with the same 320×240 fallback. sendTo checks requested photo sizes
	 * against this list.
	 */
	@Override
	public final List getPhotoSizes() {
		// Same conversion and fallback as getResolutions, applied to picture sizes.
		List l = parameters.getSupportedPictureSizes();
		List resl=new ArrayList();

		if(l==null) {
			resl.add(new Dimensions(320,240));
			return resl;
		}

		for(Iterator iterator = l.iterator(); iterator.hasNext();) {
			Camera.Size size= (Camera.Size)iterator.next();
			resl.add(new Dimensions(size.width,size.height));
		}
		return resl;
	}
}
