// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

/**
 * The image's aspect ratio divided by the view's: above 1 the image is wider than the view,
 * below 1 it is taller. Stays 1 until both sizes are known.
 */
public class AspectQuotient {

	private float mQuotient = 1f;

	public float get() {
		return mQuotient;
	}

	void update(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
		if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
			mQuotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
		}
	}
}
