/*
 * Accepts only entries whose name exactly equals the given one, so a listFiles call finds at most
 * one.
 */
package com.garbelio.webcam.plugin;

import java.io.File;
import java.io.FilenameFilter;

final class NameFilter implements FilenameFilter {
	private final String name;

	public NameFilter(String name) {
		this.name = name;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return name.equals(filename);
	}
}
