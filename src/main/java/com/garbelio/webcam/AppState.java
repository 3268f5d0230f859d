package com.garbelio.webcam;

/** Created and kept by Rolling at start; nothing more is known of it. */
final class AppState {
}
