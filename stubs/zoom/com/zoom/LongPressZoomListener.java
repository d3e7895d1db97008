// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

import android.content.Context;

/**
 * Long-press zoom listener. The app builds it and hands it the zoom control, but attaches only
 * PinchZoomListener to the view, so it holds no touch handling of its own.
 */
public class LongPressZoomListener {

	private DynamicZoomControl mZoomControl;

	public LongPressZoomListener(Context context) {
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}
}
