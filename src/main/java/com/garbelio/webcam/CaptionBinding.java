/*
 * Keeps a caption text view current. onEvent stores the latest CameraSettings, and onStateChanged
 * expands the caption again, with TemplateExpander calling resolve for each placeholder. resolve
 * writes the text for a known name into out and returns true, and returns false for an unknown
 * one.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.widget.TextView;

import com.garbelio.table.TemplateExpander;
import com.garbelio.table.VariableResolver;
import com.garbelio.webcam.utils.AddressFamily;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraSettings;

/**
 * A custom-interface caption with %(…) placeholders: conn, connv, conna (client counts), ip, ipv4,
 * ipv6, tipv4, tipv6 (server addresses) and camera,&lt;label&gt; (a setting's current value).
 */
final class CaptionBinding implements StateListener, VariableResolver {
	final Rolling owner;
	final Context context;
	final String caption;
	final TextView view;
	CameraSettings settings;

	CaptionBinding(Rolling r, Context context, String caption, TextView view) {
		this.owner = r;
		this.context = context;
		this.caption = caption;
		this.view = view;
	}

	@Override
	public final boolean onEvent(Object value, CameraParameterKey event) {
		// The event key is not used; any event replaces the stored settings.
		settings = (CameraSettings) value;
		return true;
	}

	@Override
	public final void onStateChanged() {
		view.setText(TemplateExpander.expand(caption, this));
	}

	@Override
	public final boolean resolve(String expr, StringBuilder out) {
		int video, audio;
		// Both counts are read under the owner's lock, so the pair comes from the same moment.
		synchronized (owner.lock) {
			video = owner.videoClients;
			audio = owner.audioClients;
		}
		// Both addresses are built on every call, whichever name is asked for.
		String v4 = AppSettings.buildServerUrl(AddressFamily.IPV4, context);
		String v6 = AppSettings.buildServerUrl(AddressFamily.IPV6, context);
		if (expr.equals("conn")) {
			out.append("Video connections: ").append(video).append("\nAudio connections: ").append(audio);
		} else if (expr.equals("connv")) {
			out.append(video);
		} else if (expr.equals("conna")) {
			out.append(audio);
		} else if (expr.equals("ipv4")) {
			out.append(v4);
		} else if (expr.equals("ipv6")) {
			out.append(v6);
		} else if (expr.equals("tipv4")) {
			out.append("IPv4: ").append(v4);
		} else if (expr.equals("tipv6")) {
			out.append("IPv6: ").append(v6);
		} else if (expr.equals("ip")) {
			out.append("IPv4: ").append(v4).append("\nIPv6: ").append(v6);
		} else if (expr.startsWith("camera,")) {
			// For "camera,zoom" the label is "zoom". An unknown label, or no settings received
			// yet, prints "zoom?".
			String label = expr.substring("camera,".length());
			int row = owner.camSettings == null ? -1 : owner.camSettings.indexOf(label, CameraSettings.labelColumn);
			if (row < 0 || settings == null) {
				out.append(label).append('?');
			} else {
				CameraParameterKey key = (CameraParameterKey) owner.camSettings.get(row, CameraSettings.settingIdColumn);
				out.append(settings.getValueText(context, key));
			}
		} else {
			return false;
		}
		return true;
	}
}
