// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

/**
 * Changes the zoom and pan of one ZoomState, keeping the zoom between 1 and MAX_ZOOM and the
 * image edges from moving inside the view.
 */
public class DynamicZoomControl {

	private static final float MAX_ZOOM = 8f;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		mAspectQuotient = aspectQuotient;
	}

	/**
	 * Multiplies the zoom by factor, keeping the image point under (x, y) in place; x and y are
	 * fractions of the view's width and height.
	 */
	public void zoom(float factor, float x, float y) {
		float zoom = mState.getZoom();
		float imageX = mState.getPanX() + (x - 0.5f) * visibleX(zoom);
		float imageY = mState.getPanY() + (y - 0.5f) * visibleY(zoom);
		zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		mState.setZoom(zoom);
		mState.setPanX(imageX - (x - 0.5f) * visibleX(zoom));
		mState.setPanY(imageY - (y - 0.5f) * visibleY(zoom));
		limitPan();
		mState.notifyObservers();
	}

	/**
	 * Moves the image with a finger that moved by dx, dy (fractions of the view's size).
	 */
	public void pan(float dx, float dy) {
		float zoom = mState.getZoom();
		mState.setPanX(mState.getPanX() - dx * visibleX(zoom));
		mState.setPanY(mState.getPanY() - dy * visibleY(zoom));
		limitPan();
		mState.notifyObservers();
	}

	// Fraction of the image width (height) the view shows at the given zoom.
	private float visibleX(float zoom) {
		return 1f / (zoom * Math.min(1f, quotient()));
	}

	private float visibleY(float zoom) {
		return 1f / (zoom * Math.min(1f, 1f / quotient()));
	}

	private float quotient() {
		return mAspectQuotient == null ? 1f : mAspectQuotient.get();
	}

	private void limitPan() {
		float zoom = mState.getZoom();
		mState.setPanX(limit(mState.getPanX(), visibleX(zoom)));
		mState.setPanY(limit(mState.getPanY(), visibleY(zoom)));
	}

	// An image smaller than the view stays centred; a larger one keeps its edges at the view's.
	private static float limit(float pan, float visible) {
		if (visible >= 1f) {
			return 0.5f;
		}
		return Math.max(visible / 2f, Math.min(1f - visible / 2f, pan));
	}
}
