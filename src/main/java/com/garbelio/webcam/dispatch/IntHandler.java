/*
 * Decodes selectors 177 to 190 into the camera command methods. Most take one int, while a few
 * take an int followed by either a string or a second int. Only the status and fps getters send a
 * reply.
 */
package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Native camera commands, selectors 177–190. */
public abstract class IntHandler implements Dispatcher {

	public abstract void ptzMoveHome();

	public abstract void setHasVideoClients(int value);

	public abstract void requestLed(int type, int index);

	public abstract void setCameraSetting(int settingId, String value);

	public abstract ByteBuffer getTargetFps();

	public abstract void setMotionDetection(int value);

	public abstract void requestPhoto(int type, String value);

	public abstract ByteBuffer getStatusJson(int key);

	public abstract void requestFocus(int value);

	public abstract void absoluteZoom(int value);

	public abstract void relativeZoom(int value);

	public abstract void setVideoRecording(int value);

	public abstract void setIvideonActive(int value);

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 177: // HasVideoClients
			setHasVideoClients(args.getInt());
			return true;
		case 178: // MotionDetection
			setMotionDetection(args.getInt());
			return true;
		case 179: // GetStatusJsonInternals
			Reply.send(args, getStatusJson(args.getInt()));
			// The int key is passed to getStatusJson, and its buffer goes back through Reply.send.
			return true;
		case 180: // RequestFocus
			requestFocus(args.getInt());
			return true;
		case 181: // AbsoluteZoom
			absoluteZoom(args.getInt());
			return true;
		case 182: { // SetCameraSetting
			// The setting id comes before the value string in the message, so it is read first
			// into a local.
			int id = args.getInt();
			setCameraSetting(id, Interop.readString(args));
			return true;
		}
		case 183: // RelativeZoom
			relativeZoom(args.getInt());
			return true;
		case 184: // PtzMoveHome
			ptzMoveHome();
			return true;
		case 185: // VideoRecording
			setVideoRecording(args.getInt());
			return true;
		case 186: // GetTargetFps
			Reply.send(args, getTargetFps());
			return true;
		case 187: { // RequestLed
			// type and index are two consecutive ints, and each read moves the position forward by
			// four bytes.
			int type = args.getInt();
			requestLed(type, args.getInt());
			return true;
		}
		// The numbering skips 188, which falls to default like any unknown selector.
		case 189: { // RequestPhoto
			int type = args.getInt();
			requestPhoto(type, Interop.readString(args));
			return true;
		}
		case 190: // IvideonActive
			setIvideonActive(args.getInt());
			return true;
		// Returns false without reading args, as the other handlers do.
		default:
			return false;
		}
	}
}
