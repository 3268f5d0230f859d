/*
 * A runnable that gets the location service on first use, then requests network and then GPS
 * updates with no minimum time or distance, and marks the owner as tracking, all under the owner's
 * state lock.
 */
package com.garbelio.webcam.control;

import android.location.LocationManager;

import com.garbelio.webcam.AppContextHolder;

final class LocationStarter implements Runnable {
    final LocationWebContent owner;

    LocationStarter(LocationWebContent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.stateLock) {
            if (owner.locationManager == null) {
                owner.locationManager = (LocationManager) AppContextHolder.context.getSystemService("location");
            }
            // A provider that throws is skipped, so the other one can still start.
            try {
                owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0, owner.locationListener);
            } catch (Exception ignored) {}
            try {
                owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0, owner.locationListener);
            } catch (Exception ignored) {}
            owner.tracking = true;
        }
    }
}
