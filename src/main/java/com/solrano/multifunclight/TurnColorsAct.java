/*
 * Full-screen color light that changes its background in one of four modes, chosen by an int saved
 * in default preferences under the change-color-model key. changeModel stops the other modes'
 * pending ticks and calls that mode's setup method. Setup resets the step index and calls its
 * update method, which queues the next tick on that mode's Handler and paints one step, so
 * painting repeats until removeHandler clears message 0. onPause stops the saved mode and releases
 * the screen wake lock, onResume takes a new lock and restarts the mode, the options menu saves
 * and switches modes, and horizontal flings open other light screens.
 */
package com.solrano.multifunclight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.multifunclight.config.VariableGlobal;
import com.solrano.multifunclight.util.MFLUtil;

import solrano.base.act.BaseActivity;
import solrano.base.utils.Util;
import solrano.coustom.view.RadioAdapter;

/**
 * 变色模式
 */
public class TurnColorsAct extends BaseActivity implements
		GestureDetector.OnGestureListener {
	private TurnColorHandler mTurnColorHandler;/* 变色模式 */
	private AlarmLampHandler mAlarmLampHandler;/* 警灯模式 */
	private FlashHandler mflashHandler;/* 闪烁模式 */
	private RainBowHandler mRainBowHandler;/* 彩虹模式 */
	private LinearLayout mainLayout;/* 界面layout */
	private ImageView imageView;/* 关闭按钮图标 */
	private LinearLayout redLayout;/* 彩虹模式颜色layout */
	private LinearLayout orangeLayout;/* 彩虹模式颜色layout */
	private LinearLayout yellowLayout;
	private LinearLayout greenLayout;
	private LinearLayout cyanLayout;
	private LinearLayout blueLayout;
	private LinearLayout purpleLayout;
	/**
	 * Shared step counter for the turn-color, flash and rainbow modes; each of their setup methods
	 * resets it to 0, so switching modes restarts the sequence from the first color.
	 */
	private int mColorIdx;
	/**
	 * Never reset, so restarting alarm-lamp mode continues the blue, red, white cycle from where
	 * it stopped.
	 */
	private int mAlarmLampIdx;/* 警灯模式变色索引 */
	
	/**
	 * Tick delays in milliseconds passed to each handler's sleep; flash and alarm-lamp modes both
	 * use FLASH_SLEEP_TIME.
	 */
	private final int TURN_COLOR_SLEEP_TIME = 900;
	private final int FLASH_SLEEP_TIME = 300;
	private final int RAIN_BOW_TIME = 400;
	/**
	 * Fed from onTouchEvent; this activity is its listener, and only onFling acts on a gesture.
	 */
	private GestureDetector gestureDetector;

	@Override
	protected void initView() {
		// The seven strip layouts must be found here, since every mode setup changes their
		// visibility.
		setContentView(R.layout.turn_colors);
		mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);
		imageView = (ImageView) this.findViewById(R.id.image);
		redLayout = (LinearLayout) this.findViewById(R.id.one_color);
		orangeLayout = (LinearLayout) this.findViewById(R.id.two_color);
		yellowLayout = (LinearLayout) this.findViewById(R.id.three_color);
		greenLayout = (LinearLayout) this.findViewById(R.id.four_color);
		cyanLayout = (LinearLayout) this.findViewById(R.id.five_color);
		blueLayout = (LinearLayout) this.findViewById(R.id.six_color);
		purpleLayout = (LinearLayout) this.findViewById(R.id.seven_color);
	}

	@Override
	protected void initData() {
		gestureDetector =new GestureDetector(this);
		int curModel = Util.getIntFromDefaultPreferences(this,
				VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0);
		// Starts the saved mode at once; 0, the turn-color mode, is used when nothing has been
		// saved.
		changeModel(curModel);
	}

	@Override
	protected void initAction() {
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing leads to onPause, which stops the running loop.
				TurnColorsAct.this.finish();
			}
		});
	}

	/**
	 * @Description: 变色模式设置
	 * @param modelValue
	 */
	public void changeModel(int modelValue) {
		// Stops the other three loops so only one mode paints at a time; the chosen mode's own
		// pending tick is replaced later by its sleep call. A value outside 0 to 3 stops all four
		// loops and starts none.
		for (int i = 0; i < 4; i++) {
			if (i != modelValue) {
				removeHandler(i);
			}
		}

		switch (modelValue) {
		case 0:
			setTurnColor();
			break;
		case 1:
			setFlash();
			break;
		case 2:
			setAlarmLamp();
			break;
		case 3:
			setRainBow();
			break;
		default:
			break;
		}

	}

	/**
	 * @Description: 变色模式
	 */
	public void setTurnColor() {
		setRainBowVisible(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		mColorIdx = 0;
		if (mTurnColorHandler == null)
			mTurnColorHandler = new TurnColorHandler();
		// Paints the first color at once and queues the next tick, so the loop starts without
		// waiting one full delay.
		updateTurnColorUI();
	}

	private void updateTurnColorUI() {
		mTurnColorHandler.sleep(TURN_COLOR_SLEEP_TIME);
		// Post-increment paints step mColorIdx mod 7 and then advances; steps 0 to 6 use colors 0
		// to 6, step 7 wraps back to color 0, so one round of seven colors takes 7 × 900 = 6300
		// ms.
		mainLayout.setBackgroundColor(MFLUtil.getColor(mColorIdx++ % 7));
	}

	/**
	 * @Description: 闪烁模式
	 */
	public void setFlash() {
		setRainBowVisible(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		mColorIdx = 0;
		if (mflashHandler == null)
			mflashHandler = new FlashHandler();
		updateFlashUI();
	}

	private void updateFlashUI() {
		mflashHandler.sleep(FLASH_SLEEP_TIME);
		// Same stepping as turn-color mode but at 300 ms, so one round of seven colors takes 2100
		// ms.
		mainLayout.setBackgroundColor(MFLUtil.getColor(mColorIdx++ % 7));
	}

	/**
	 * @Description: 警灯模式
	 */
	public void setAlarmLamp() {
		setRainBowVisible(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		if (mAlarmLampHandler == null)
			mAlarmLampHandler = new AlarmLampHandler();
		updateAlarmLampUI();
	}

	private void updateAlarmLampUI() {
		mAlarmLampHandler.sleep(FLASH_SLEEP_TIME);
		// Index mod 3 picks the color: 0 gives blue, 1 red, 2 white, 3 blue again, one change
		// every 300 ms.
		if (mAlarmLampIdx % 3 == 0) {
			mainLayout.setBackgroundColor(Color.BLUE);
		} else if (mAlarmLampIdx % 3 == 1) {
			mainLayout.setBackgroundColor(Color.RED);
		} else {
			mainLayout.setBackgroundColor(Color.WHITE);
		}
		mAlarmLampIdx++;
	}

	/**
	 * @Description: 彩虹模式
	 */
	public void setRainBow() {
		setRainBowVisible(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		// Puts all seven strips back to their starting colors before the loop repaints them one at
		// a time.
		initRainBowColor();
		mColorIdx = 0;
		if (mRainBowHandler == null)
			mRainBowHandler = new RainBowHandler();
		updateRainBowUI();
	}

	/**
	 * Color counter for the rainbow loop; it starts at 7 and is never reset, so a restart
	 * continues the color sequence while the strip index starts again at 0.
	 */
	private int rainBowColorIds = 7;

	private void updateRainBowUI() {
		mRainBowHandler.sleep(RAIN_BOW_TIME);
		// One strip is repainted per tick: strip mColorIdx mod 7 gets color rainBowColorIds mod 8.
		// First tick, strip 0 gets color 7; second, strip 1 gets color 0 (8 mod 8). The second
		// time round, strip 0 gets color 6 (14 mod 8), so each pass shifts the colors by one.
		rainBowChangeColor(mColorIdx % 7, MFLUtil.getColor(rainBowColorIds % 8));
		mColorIdx++;
		rainBowColorIds++;
	}

	/**
	 * @Description: 设置彩虹模式颜色
	 */
	public void initRainBowColor() {
		redLayout.setBackgroundColor(Color.RED);
		orangeLayout.setBackgroundColor(Color.WHITE);
		yellowLayout.setBackgroundColor(Color.YELLOW);
		greenLayout.setBackgroundColor(Color.GREEN);
		cyanLayout.setBackgroundColor(Color.CYAN);
		blueLayout.setBackgroundColor(Color.BLUE);
		purpleLayout.setBackgroundColor(Color.GRAY);
	}

	/**
	 * @Description: 彩虹模式变色
	 * @param index
	 * @param color
	 */
	public void rainBowChangeColor(int index, int color) {
		Log.i("TurnColorAct--RainBow", "index==" + index + "  color" + color);
		// An index outside 0 to 6 changes nothing; updateRainBowUI keeps it in range with mod 7.
		switch (index) {
		case 0:
			redLayout.setBackgroundColor(color);
			break;
		case 1:
			orangeLayout.setBackgroundColor(color);
			break;
		case 2:
			yellowLayout.setBackgroundColor(color);
			break;
		case 3:
			greenLayout.setBackgroundColor(color);
			break;
		case 4:
			cyanLayout.setBackgroundColor(color);
			break;
		case 5:
			blueLayout.setBackgroundColor(color);
			break;
		case 6:
			purpleLayout.setBackgroundColor(color);
			break;

		default:
			break;
		}
	}

	/**
	 * @Description: 设置彩虹模式布局可见性
	 * @param visibleValue
	 *            :布局view visibility
	 */
	public void setRainBowVisible(int visibleValue) {
		// Only rainbow mode shows the strips; the other modes paint mainLayout and hide them.
		redLayout.setVisibility(visibleValue);
		orangeLayout.setVisibility(visibleValue);
		yellowLayout.setVisibility(visibleValue);
		greenLayout.setVisibility(visibleValue);
		cyanLayout.setVisibility(visibleValue);
		blueLayout.setVisibility(visibleValue);
		purpleLayout.setVisibility(visibleValue);
	}

	private PowerManager.WakeLock wakeLock;
	private boolean mPaused;

	@Override
	public void onResume() {
		super.onResume();
		PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while this screen is in front; a
		// new lock is made on each resume and released in onPause.
		wakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "MyActivity");
		// On the first resume mPaused is still false, so the mode is not started twice, since
		// initData has already started it.
		wakeLock.acquire();
		// onPause stops the loop of the saved mode; it starts again here.
		if (mPaused) {
			mPaused = false;
			changeModel(Util.getIntFromDefaultPreferences(this,
					VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Only the saved mode's loop is removed here; changeModel has already stopped the others.
		int curModel = Util.getIntFromDefaultPreferences(this,
				VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0);
		removeHandler(curModel);
	}

	/**
	 * Removes only message 0, the one message each loop posts; a null handler means that mode was
	 * never started, and an unknown model value does nothing.
	 */
	public void removeHandler(int model) {
		switch (model) {
		case 0:
			if (mTurnColorHandler != null) {
				mTurnColorHandler.removeMessages(0);
			}
			break;
		case 1:
			if (mflashHandler != null) {
				mflashHandler.removeMessages(0);
			}
			break;
		case 2:
			if (mAlarmLampHandler != null) {
				mAlarmLampHandler.removeMessages(0);
			}
			break;
		case 3:
			if (mRainBowHandler != null) {
				mRainBowHandler.removeMessages(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each mode runs a self-rescheduling loop: handleMessage calls the update method, which calls
	 * sleep, which posts the next message 0. The loop only stops when message 0 is removed from
	 * this handler. Each mode keeps its one handler, so starting the mode again replaces the
	 * pending tick instead of leaving a second loop.
	 */
	class TurnColorHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateTurnColorUI();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Same loop as TurnColorHandler, driving updateFlashUI every 300 ms.
	 */
	class FlashHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateFlashUI();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Same loop, driving updateRainBowUI every 400 ms.
	 */
	class RainBowHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateRainBowUI();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Same loop, driving updateAlarmLampUI every 300 ms.
	 */
	class AlarmLampHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateAlarmLampUI();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Shows the mode picker dialog each time the menu is about to open, instead of menu items;
		// onCreateOptionsMenu adds none.
		Log.i("screenLightAcT", "onPrepareOptionsMenu..");
		LayoutInflater inflate = LayoutInflater.from(this);
		View customView = inflate.inflate(R.layout.menu_title, null);
		TextView titleView = (TextView) customView.findViewById(R.id.title_text);
		titleView.setText("变色模式设置");
		// The radio list order matches the cases of changeModel, and the saved mode is
		// preselected.
		RadioAdapter adapter = new RadioAdapter(this, new String[] { "变色模式",
				"闪烁模式", "警灯模式", "彩虹模式" }, Util
				.getIntFromDefaultPreferences(this,
						VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0));
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int position) {
				// The choice is saved before switching, so onPause and onResume act on the new
				// mode.
				Util.putIntToDefaultPreferences(TurnColorsAct.this,
						VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL,
						position);
				changeModel(position);
			}
		};
		new AlertDialog.Builder(this).setCustomTitle(customView).setAdapter(
				adapter, dialogListener).create().show();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i("screenLightAcT", "onCreateOptionMenu..");
		return true;
	}

	/**
	 * None of the gesture callbacks except onFling act on a gesture.
	 */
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

	/* 滑动屏幕跳转到其他模式 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		// A fling ending more than 120 pixels left of its start opens ScreenLightAct on top of
		// this screen; one ending more than 120 pixels to the right finishes this screen and opens
		// SOSLightAct. For example, start x 300 and end x 150 gives 150 > 120, so the screen light
		// opens.
		if (e1.getX() - e2.getX() > 120) {
			Intent intent = new Intent(this, ScreenLightAct.class);
			this.startActivity(intent);
			Toast.makeText(TurnColorsAct.this, "屏幕手电模式",
					Toast.LENGTH_SHORT).show();
			ret = true;
		} else if (e1.getX() - e2.getX() < -120) {
			this.finish();
			Intent intent = new Intent(this, SOSLightAct.class);
			this.startActivity(intent);
			Toast.makeText(TurnColorsAct.this, "SOS求救模式", Toast.LENGTH_SHORT)
					.show();
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, and its result is returned as whether the event
		// was handled.
		return gestureDetector.onTouchEvent(event);
	}
}
