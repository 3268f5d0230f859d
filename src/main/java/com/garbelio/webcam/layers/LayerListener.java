/*
 * Callbacks for adding and removing a layer, plus access to the current layer.
 */
package com.garbelio.webcam.layers;

/**
 * Owner of the layer that an action dialog edits.
 */
public interface LayerListener {
	void onLayerAdded(Layer layer);

	void onLayerRemoved(Layer layer);

	Layer getLayer();
}
