/*
 * A mutable request record owned by one BuiltInCameraSettings. Handlers write its fields and
 * sendTo reads them.
 */
package com.garbelio.webcam.utils;

/**
 * The values requested for a built-in camera, sent to it by BuiltInCameraSettings.sendTo. An empty
 * string, -1 or an invalid size means no request.
 */
public final class CameraState {
	final BuiltInCameraSettings owner;

	public String antibanding = "";
	public String colorEffect = "";
	public String flashMode = "";
	public String focusMode = "";
	public String sceneMode = "";
	public String whiteBalance = "";

	public boolean torch;
	public boolean autoExposureLock;
	public boolean autoWhiteBalanceLock;
	public boolean frontCamera;
	public boolean exposureCompensationEnabled;

	public int exposureCompensation;
	public int fps = -1;
	public int zoom = -1;
	/**
	 * -1001 lies outside the -1000..1000 focus range, so it marks that no point is set;
	 * FocusRegionSetting tests focusX for it.
	 */
	public int focusX = -1001;
	public int focusY = -1001;

	public Dimensions videoSize = new Dimensions(-1, -1);
	public Dimensions photoSize = new Dimensions(-1, -1);

	CameraState(BuiltInCameraSettings owner) {
		this.owner = owner;
	}
}
