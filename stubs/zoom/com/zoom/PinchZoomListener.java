// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for an ImageZoomView: one or more fingers pan the image with their centre,
 * two fingers moving apart or together zoom it.
 */
public class PinchZoomListener implements View.OnTouchListener {

	private DynamicZoomControl mZoomControl;
	// Centre of the fingers and distance between the first two, as of the last event.
	private float mX, mY, mDistance;

	public PinchZoomListener(Context context) {
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int width = v.getWidth(), height = v.getHeight();
		if (mZoomControl == null || width == 0 || height == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float x = mX, y = mY, distance = mDistance;
			track(event, -1);
			mZoomControl.pan((mX - x) / width, (mY - y) / height);
			if (distance > 0 && mDistance > 0) {
				mZoomControl.zoom(mDistance / distance, mX / width, mY / height);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted finger no longer counts.
			track(event, event.getActionIndex());
			break;
		default:
			track(event, -1);
		}
		return true;
	}

	private void track(MotionEvent event, int skip) {
		float sumX = 0, sumY = 0, firstX = 0, firstY = 0;
		int count = 0;
		mDistance = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			float x = event.getX(i), y = event.getY(i);
			if (count == 0) {
				firstX = x;
				firstY = y;
			} else if (count == 1) {
				mDistance = (float) Math.hypot(x - firstX, y - firstY);
			}
			sumX += x;
			sumY += y;
			count++;
		}
		if (count > 0) {
			mX = sumX / count;
			mY = sumY / count;
		}
	}
}
