// Stand-in for the outside zoom library the app used, written from the app's calls.
package com.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap fitted to the view, then scaled and panned by its ZoomState; redraws whenever
 * the state notifies.
 */
public class ImageZoomView extends View implements Observer {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final RectF mDest = new RectF();
	private final AspectQuotient mAspectQuotient = new AspectQuotient();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		updateAspectQuotient();
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public AspectQuotient getAspectQuotient() {
		return mAspectQuotient;
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspectQuotient();
	}

	private void updateAspectQuotient() {
		if (mBitmap != null) {
			mAspectQuotient.update(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mBitmap.isRecycled() || mState == null) {
			return;
		}
		int vw = getWidth(), vh = getHeight();
		int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
		if (vw == 0 || vh == 0 || bw == 0 || bh == 0) {
			return;
		}
		// Zoom 1 fits the whole image; the pan point of the image sits at the view's centre.
		float scale = mState.getZoom() * Math.min((float) vw / bw, (float) vh / bh);
		float left = vw / 2f - mState.getPanX() * bw * scale;
		float top = vh / 2f - mState.getPanY() * bh * scale;
		mDest.set(left, top, left + bw * scale, top + bh * scale);
		canvas.drawBitmap(mBitmap, null, mDest, mPaint);
	}
}
