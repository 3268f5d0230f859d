/*
 * Resolves template placeholders to fixed sample text: connection counts, placeholder IPv4 and
 * IPv6 URLs, and camera labels. A camera,<name> expression looks the name up in
 * CheatUtils.settings and writes the label of its first entry, or else the name followed by a
 * question mark. It returns false only for expressions it does not know, leaving them to the
 * caller.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.BindingTable;
import com.garbelio.table.VariableResolver;

final class ConnectionInfoResolver implements VariableResolver {
	@Override
	public boolean resolve(String expr, StringBuilder resultReceiver) {
		if (expr.equals("conn")) {
			resultReceiver.append("Video connections: 1\nAudio connections: 2");
			return true;
		} else if (expr.equals("ipv4")) {
			resultReceiver.append("http://<no_ip_available_yet>:8080/");
			return true;
		} else if (expr.equals("conna")) {
			resultReceiver.append("2");
			return true;
		} else if (expr.equals("connv")) {
			resultReceiver.append("1");
			return true;
		} else if (expr.equals("tipv4")) {
			resultReceiver.append("IPv4: http://<no_ip_available_yet>:8080/");
			return true;
		} else if (expr.equals("tipv6")) {
			resultReceiver.append("IPv6: http://[<no_ipv6_available_yet>]:8080/");
			return true;
		} else if (expr.equals("ipv6")) {
			resultReceiver.append("http://[<no_ipv6_available_yet>]:8080/");
			return true;
		} else if (expr.equals("ip")) {
			resultReceiver.append("IPv4: http://<no_ip_available_yet>:8080/\nIPv6: http://[<no_ipv6_available_yet>]:8080/");
			return true;
		} else if (expr.startsWith("camera,")) {
			// For camera,front the name is front. With no settings table, no such camera or no
			// entries, front? is written.
			String ipcamera = expr.substring("camera,".length());
			if (CheatUtils.settings != null) {
				int camPos = CheatUtils.settings.indexOf(ipcamera, BuiltInCameraSettings.nameKey);
				if (camPos >= 0) {
					BindingTable ipWebcamCamera = (BindingTable) CheatUtils.settings.get(camPos, BuiltInCameraSettings.entriesKey);
					if ((ipWebcamCamera != null) && (ipWebcamCamera.size() != 0)) {
						resultReceiver.append((String) ipWebcamCamera.get(0, BuiltInCameraSettings.labelKey));
						return true;
					}
				}
			}
			resultReceiver.append(ipcamera + "?");
			return true;
		}
		return false;
	}
}
