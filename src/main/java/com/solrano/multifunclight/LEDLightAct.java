/*
 * Full-screen LED torch mode: the camera flash is put in torch mode, the screen is kept awake, and
 * the battery level is drawn as a stack of layered bars. The camera and wake lock are taken in
 * onResume and given back in onPause, and openFlashLight and closeFlashLight keep the camera field
 * null whenever nothing is held, so repeated calls do nothing. Battery broadcasts store a
 * percentage in curPower and post an empty message to batteryHandler, which redraws from that
 * field. A horizontal fling of more than 120 px finishes this screen and opens the SOS or
 * screen-light mode.
 */
package com.solrano.multifunclight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.ads.view.AdsBar;

import solrano.base.act.BaseActivity;
import solrano.coustom.view.Params;

public class LEDLightAct extends BaseActivity implements GestureDetector.OnGestureListener {

	private TextView titleView;

	private LinearLayout adsLayout;

	private Button closeButton;

	/**
	 * Non-null only while the torch is open; the null check in openFlashLight relies on
	 * closeFlashLight resetting it.
	 */
	private Camera camera;

	private BatteryBroadcastReceiver broadCastReceiver;

	private Handler batteryHandler;

	/**
	 * Battery percentage written by the receiver and read by batteryHandler; the message itself
	 * carries no value.
	 */
	private int curPower;

	private PowerManager.WakeLock wakeLock;

	private GestureDetector gestureDetector;

	private ImageView batteryView;

	@Override
	protected void initView() {
		setContentView(R.layout.led_light);
		titleView = (TextView) this.findViewById(R.id.title_text);
		titleView.setText(R.string.app_name);
		// 广告
		adsLayout = (LinearLayout) findViewById(R.id.ads_layout);
		AdsBar mAdsBar = new AdsBar(this);
		mAdsBar.loadAds(true);
		mAdsBar.setLayoutParams(Params.getFrameParams("fw"));
		adsLayout.addView(mAdsBar);
		closeButton = (Button) this.findViewById(R.id.close_button);

		// The torch turns on as soon as the view is built. onResume opens it again after onPause
		// releases the camera.
		openFlashLight();

		batteryView = (ImageView) this.findViewById(R.id.battery_image);
		batteryView.setVisibility(View.VISIBLE);
		broadCastReceiver = new BatteryBroadcastReceiver();
		registerReceiver(broadCastReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	public void openFlashLight() {
		if (camera == null) {
			Log.i("LEDLightAct.class", "open light");
			try {
				camera = Camera.open();
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				// No back camera (open returns null) or another app holds it: the screen stays
				// without the torch.
				Log.e("LEDLightAct.class", "no torch", e);
				closeFlashLight();
			}
		}
	}

	public void closeFlashLight() {
		if (camera != null) {
			Log.i("LEDLightAct.class", "close light");
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void initData() {
		gestureDetector = new GestureDetector(this);
		// Shows the empty-battery image until the first broadcast arrives.
		showCurPowerView(0);
		// The receiver posts here instead of redrawing; curPower is read when the message is
		// handled, so several quick broadcasts just redraw the latest value.
		batteryHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.i("LEDLightAct", "curpower==" + curPower);
				showCurPowerView(curPower);
			}
		};
	}

	@Override
	protected void initAction() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing also leads to onPause, whose second closeFlashLight call finds camera
				// null and does nothing.
				closeFlashLight();
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		// ---get a wake lock to stay awake---
		super.onResume();
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new lock is made on each resume and released in onPause, so the screen is held bright
		// only while this screen is visible; ON_AFTER_RELEASE restarts the screen timeout when it
		// is released.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "MyActivity");
		wakeLock.acquire();
		openFlashLight();
		// Registers only after onPause has nulled the receiver; on the first resume the receiver
		// from initView is still registered.
		if (broadCastReceiver == null) {
			broadCastReceiver = new BatteryBroadcastReceiver();
			registerReceiver(broadCastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}

		closeFlashLight();
		// The field is nulled after unregistering, so a later onPause won't unregister twice,
		// which throws IllegalArgumentException, and onResume registers a new one.
		if (broadCastReceiver != null) {
			this.unregisterReceiver(broadCastReceiver);
			broadCastReceiver.clearAbortBroadcast();
			broadCastReceiver = null;
		}
	}

	/**
	 * Builds a LayerDrawable from the battery frame plus curPower - 1 bar layers; the parameter
	 * shadows the field. At levels of 10 or less every bar uses the low graphic.
	 */
	public void showCurPowerView(int curPower) {
		Drawable frameDrawable = getResources().getDrawable(
				R.drawable.battery_vertical_bkg);
		if (curPower != 0) {

			Drawable[] drawables = new Drawable[curPower];
			drawables[0] = frameDrawable;
			for (int i = 1; i < curPower; i++) {

				if (curPower <= 10) {
					drawables[i] = getResources().getDrawable(
							R.drawable.battery_graph_low);
				} else {
					drawables[i] = getResources().getDrawable(
							R.drawable.battery_graph_high);
				}
			}
			LayerDrawable layerDrawable = new LayerDrawable(drawables);

			for (int i = 1; i < curPower; i++) {
				// Layer i is inset 120 - i from the top and i + 6 from the bottom, so each layer
				// sits one step higher: at 50% the last layer, i = 49, gets top 71 and bottom 55.
				// At 1% the array holds only the frame.
				layerDrawable.setLayerInset(i, 4, 120 - i, 4, i + 7 - 1);
			}
			batteryView.setImageDrawable(layerDrawable);

		} else {

			// Zero, which includes a zero scale, shows the frame with one low bar inset 120 from
			// the top and 6 from the bottom.
			Drawable[] drawables = new Drawable[2];
			drawables[0] = frameDrawable;
			drawables[1] = getResources().getDrawable(
					R.drawable.battery_graph_low);
			LayerDrawable layerDrawable = new LayerDrawable(drawables);
			layerDrawable.setLayerInset(1, 4, 120, 4, 6);
			batteryView.setImageDrawable(layerDrawable);
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Positive when the finger moved left: a start x of 400 and an end x of 200 give 200,
		// which passes 120 and opens SOS mode; a rightward move below -120 opens the screen light.
		float sub_x = e1.getX() - e2.getX();
		if (sub_x > 120) {
			Log.i(ScreenLightAct.class.getSimpleName(), "to right");
			finish();
			// finish removes this mode, so pressing Back in the next mode won't return here.
			startActivity(new Intent(this, SOSLightAct.class));
			Toast.makeText(this, "SOS求救模式", Toast.LENGTH_SHORT).show();
			return true;
		} else if (sub_x < -120) {
			finish();
			startActivity(new Intent(this, ScreenLightAct.class));
			Toast.makeText(this, "屏幕手电模式", Toast.LENGTH_SHORT).show();
			return true;
		}
		// Swipes shorter than 120 px in either direction are not consumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch goes through the detector; only onFling acts, and the other callbacks return
		// false.
		return gestureDetector.onTouchEvent(event);
	}

	class BatteryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only battery broadcasts are handled, matching the filter used at registration.
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				if (scale == 0) {
					curPower = 0;
				} else
					curPower = level * 100 / scale;
				// Skips the redraw when a broadcast arrives before the handler exists.
				if (batteryHandler != null) {
					batteryHandler.sendEmptyMessage(0);
				}
			}
		}

	}
}
