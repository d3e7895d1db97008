// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

import java.util.Observable;

/**
 * Zoom level and pan of an ImageZoomView. Pan is the image point (as a fraction of the image
 * width/height) shown at the centre of the view; zoom 1 shows the whole image.
 */
public class ZoomState extends Observable {

	private float mPanX = 0.5f, mPanY = 0.5f, mZoom = 1f;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	// Each setter marks the state changed, so notifyObservers() reaches the observers.
	public void setPanX(float panX) {
		mPanX = panX;
		setChanged();
	}

	public void setPanY(float panY) {
		mPanY = panY;
		setChanged();
	}

	public void setZoom(float zoom) {
		mZoom = zoom;
		setChanged();
	}
}
