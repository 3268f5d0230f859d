/*
 * A comparator that sorts camera sizes by width times height.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.Dimensions;

import java.util.Comparator;

/**
 * Larger pixel areas first.
 */
final class DimensionsAreaComparator implements Comparator<Dimensions> {
  final CloudStreamingConfiguration configuration;

  DimensionsAreaComparator(CloudStreamingConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final int compare(Dimensions a, Dimensions b) {
    // The products are computed in long, so no int overflow can occur. For example, 1920x1080
    // gives 2073600 and sorts before 1280x720, which gives 921600. Equal areas, such as 1280x720
    // and 720x1280, compare as 0.
    return Long.compare((long) b.width * b.height, (long) a.width * a.height);
  }
}
