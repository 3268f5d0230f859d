/*
 * A runnable that unregisters the owner's location listener, ignoring any exception, and clears
 * tracking under the owner's state lock.
 */
package com.garbelio.webcam.control;

final class LocationStopper implements Runnable {
    final LocationWebContent owner;

    LocationStopper(LocationWebContent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner.stateLock) {
            try {
                owner.locationManager.removeUpdates(owner.locationListener);
                owner.locationManager.removeUpdates(owner.locationListener);
            } catch (Exception ignored) {}
            owner.tracking = false;
        }
    }
}
