/*
 * Lets the action started by ConnectCallback find the host control's layer. Layer add and remove
 * notifications are ignored.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.layers.Layer;
import com.garbelio.webcam.layers.LayerListener;

final class ConnectProgressListener implements LayerListener {
    final ConnectCallback parent;

    ConnectProgressListener(ConnectCallback cb) {
        parent = cb;
    }

    @Override
    public void onLayerAdded(Layer layer) {
    }

    @Override
    public void onLayerRemoved(Layer layer) {
    }

    @Override
    public Layer getLayer() {
        return parent.host.control.layer;
    }
}
