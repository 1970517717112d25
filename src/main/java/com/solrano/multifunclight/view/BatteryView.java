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

	private Bitmap mBmp1;
	private Bitmap mBmp2;

	private int mCurIndex;

	private boolean mUp;

	private Handler mImeHideHandler = new Handler();

	private Runnable mImeHideRunnable = new Runnable() {

		@Override
		public void run() {
			mImeHideHandler.postDelayed(this, 100);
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
		Drawable drawable1 = getContext().getResources().getDrawable(
				R.drawable.battery_graph_high);
		mBmp1 = ((BitmapDrawable) drawable1).getBitmap();
		Drawable drawable2 = getContext().getResources().getDrawable(
				R.drawable.battery_vertical_bkg);
		mBmp2 = ((BitmapDrawable) drawable2).getBitmap();
		mCurIndex = mBmp1.getHeight();
		mUp = true;
		setImageBitmap(mBmp2);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Rect dest1 = new Rect(0, mCurIndex, mBmp1.getWidth(), mBmp1.getHeight());

		Matrix matrix = new Matrix();
		canvas.drawBitmap(mBmp2, matrix, null);

		canvas.clipRect(dest1);
		canvas.drawBitmap(mBmp1, matrix, null);

		if (mUp) {
			mCurIndex -= STEP;
			if (mCurIndex < 0) {
				mCurIndex = 0;
				mUp = false;
			}
		} else {
			mCurIndex += STEP;
			if (mCurIndex >= mBmp1.getHeight()) {
				mCurIndex = mBmp1.getHeight();
				mUp = true;
			}
		}
	}

	private void startViewRefreshListener() {
		if (getVisibility() == View.VISIBLE) {
			// 避免重复启动刷新循环
			mImeHideHandler.removeCallbacks(mImeHideRunnable);
			mImeHideRunnable.run();
		}
	}

	private void sotpViewRefreshListener() {
		mImeHideHandler.removeCallbacks(mImeHideRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		sotpViewRefreshListener();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			mCurIndex = mBmp1.getHeight();
			mUp = true;
			startViewRefreshListener();
		} else {
			sotpViewRefreshListener();
		}
	}
}
