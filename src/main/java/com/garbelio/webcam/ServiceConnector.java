/*
 * The constructor stores neither argument, so building one changes no state.
 */
package com.garbelio.webcam;

import android.content.Context;

/** Created by Rolling at start with its context and itself; nothing more is known of it. */
final class ServiceConnector {
	ServiceConnector(Context context, Rolling owner) {
	}
}
