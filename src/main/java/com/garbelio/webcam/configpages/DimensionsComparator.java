/*
 * A comparator that sorts camera sizes in descending order, comparing heights only between equal
 * widths.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.Dimensions;

import java.util.Comparator;

/**
 * Larger sizes first: by width, then by height.
 */
final class DimensionsComparator implements Comparator<Dimensions> {
  final CloudStreamingConfiguration configuration;

  DimensionsComparator(CloudStreamingConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final int compare(Dimensions a, Dimensions b) {
    // For a = 1920x1080 and b = 1280x720, 1280 - 1920 is negative, so a comes first.
    if (a.width != b.width)
      return b.width - a.width;
    // Equal widths fall back to height, so 640x480 comes before 640x360. Sizes equal in both give
    // 0.
    return b.height - a.height;
  }
}
