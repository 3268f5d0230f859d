/*
 * Runnable that, when run, asks the held IpWebcam for its configuration description and passes the
 * handler along.
 */
package com.garbelio.webcam.script;

final class ConfigDescTask implements Runnable {
    final EventHandler handler;
    final IpWebcam webcam;

    ConfigDescTask(IpWebcam ipWebcam, EventHandler eventHandler) {
        webcam = ipWebcam;
        handler = eventHandler;
    }

    @Override
    public final void run() {
        webcam.getConfigurationDesc(handler);
    }
}
