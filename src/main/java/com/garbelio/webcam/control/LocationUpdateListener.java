/*
 * All four callbacks have empty bodies. New fixes, status changes and providers being switched on
 * or off cause no action through this listener.
 */
package com.garbelio.webcam.control;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps GPS and network updates requested while tracking; LocationWebContent reads the fixes
 * with getLastKnownLocation, so the updates themselves need no handling.
 */
final class LocationUpdateListener implements LocationListener {
	final LocationWebContent owner;

	LocationUpdateListener(LocationWebContent owner) {
		this.owner = owner;
	}

	/**
	 * A fix is not stored here. It stays available from the location manager for the next
	 * getLastKnownLocation call.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
