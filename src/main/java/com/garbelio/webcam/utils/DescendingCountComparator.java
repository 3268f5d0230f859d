/*
 * Orders codec profile-level entries by level, highest first, for AvcEncoder's level search.
 */
package com.garbelio.webcam.utils;

import java.util.Comparator;

final class DescendingCountComparator implements Comparator<CodecProfileLevelWrapper> {
	@Override
	public int compare(CodecProfileLevelWrapper lhs, CodecProfileLevelWrapper rhs) {
		return rhs.level - lhs.level;
	}
}
