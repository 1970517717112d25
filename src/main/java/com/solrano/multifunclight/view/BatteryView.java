/*
 * Animates a battery icon as if it were charging. The fill bitmap is drawn over the background and
 * clipped to a band whose top edge moves between the bottom and top of the bitmap. While the view
 * is visible, a handler loop invalidates it every 100 ms. Each onDraw moves the edge by STEP
 * pixels and reverses direction at either end.
 */
package com.solrano.multifunclight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solrano.multifunclight.R;

public class BatteryView extends ImageView {

	private static final int STEP = 5;

	private Bitmap mGraphBmp;
	private Bitmap mBkgBmp;

	private int mCurIndex;

	private boolean mUp;

	private Handler mRefreshHandler = new Handler();

	private Runnable mRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			// Reposts itself before invalidating, so a single call to run keeps the loop going
			// until removeCallbacks stops it.
			mRefreshHandler.postDelayed(this, 100);
			invalidate();
		}
	};

	public BatteryView(Context context) {
		super(context);
		initView();
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		Drawable graphDrawable = getContext().getResources().getDrawable(
				R.drawable.battery_graph_high);
		mGraphBmp = ((BitmapDrawable) graphDrawable).getBitmap();
		Drawable bkgDrawable = getContext().getResources().getDrawable(
				R.drawable.battery_vertical_bkg);
		mBkgBmp = ((BitmapDrawable) bkgDrawable).getBitmap();
		// mCurIndex is the top of the visible fill. Starting at the bitmap height means no fill is
		// shown yet.
		mCurIndex = mGraphBmp.getHeight();
		mUp = true;
		setImageBitmap(mBkgBmp);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Rect dest = new Rect(0, mCurIndex, mGraphBmp.getWidth(), mGraphBmp.getHeight());

		Matrix matrix = new Matrix();
		canvas.drawBitmap(mBkgBmp, matrix, null);

		canvas.clipRect(dest);
		canvas.drawBitmap(mGraphBmp, matrix, null);

		// Example: with a 100 px fill, the edge reaches 0 after 20 frames, about 2 s. The next
		// frame clamps it and reverses direction.
		if (mUp) {
			mCurIndex -= STEP;
			if (mCurIndex < 0) {
				mCurIndex = 0;
				mUp = false;
			}
		} else {
			mCurIndex += STEP;
			if (mCurIndex >= mGraphBmp.getHeight()) {
				mCurIndex = mGraphBmp.getHeight();
				mUp = true;
			}
		}
	}

	private void startViewRefreshListener() {
		if (getVisibility() == View.VISIBLE) {
			// 避免重复启动刷新循环
			mRefreshHandler.removeCallbacks(mRefreshRunnable);
			// Calling run directly draws the first frame at once and schedules the rest.
			mRefreshRunnable.run();
		}
	}

	private void stopViewRefreshListener() {
		mRefreshHandler.removeCallbacks(mRefreshRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopViewRefreshListener();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Becoming visible restarts the animation from an empty, rising fill.
			mCurIndex = mGraphBmp.getHeight();
			mUp = true;
			startViewRefreshListener();
		} else {
			stopViewRefreshListener();
		}
	}
}
