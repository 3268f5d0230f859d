package com.garbelio.webcam.dispatch;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/** Native camera commands, selectors 177–190. */
public abstract class IntHandler implements Dispatcher {

	public abstract void clear();

	public abstract void setFlag(int value);

	public abstract void setPair(int type, int index);

	public abstract void setLabel(int settingId, String value);

	public abstract ByteBuffer getState();

	public abstract void setMode(int value);

	public abstract void setNamedValue(int type, String value);

	public abstract ByteBuffer readValue(int key);

	public abstract void setOption(int value);

	public abstract void setLevel(int value);

	public abstract void setCount(int value);

	public abstract void setRate(int value);

	public abstract void setMask(int value);

	@Override
	public boolean dispatch(int selector, ByteBuffer args) {
		switch (selector) {
		case 177: // HasVideoClients
			setFlag(args.getInt());
			return true;
		case 178: // MotionDetection
			setMode(args.getInt());
			return true;
		case 179: // GetStatusJsonInternals
			Reply.send(args, readValue(args.getInt()));
			return true;
		case 180: // RequestFocus
			setOption(args.getInt());
			return true;
		case 181: // AbsoluteZoom
			setLevel(args.getInt());
			return true;
		case 182: { // SetCameraSetting
			int id = args.getInt();
			setLabel(id, Interop.readString(args));
			return true;
		}
		case 183: // RelativeZoom
			setCount(args.getInt());
			return true;
		case 184: // PtzMoveHome
			clear();
			return true;
		case 185: // VideoRecording
			setRate(args.getInt());
			return true;
		case 186: // GetTargetFps
			Reply.send(args, getState());
			return true;
		case 187: { // RequestLed
			int type = args.getInt();
			setPair(type, args.getInt());
			return true;
		}
		case 189: { // RequestPhoto
			int type = args.getInt();
			setNamedValue(type, Interop.readString(args));
			return true;
		}
		case 190: // IvideonActive
			setMask(args.getInt());
			return true;
		default:
			return false;
		}
	}
}
