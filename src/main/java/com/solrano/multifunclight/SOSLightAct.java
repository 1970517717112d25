/*
 * Runs an emergency signal that blinks either the whole screen (stored mode 0) or the camera torch
 * (any other mode) by the millisecond durations in mSOSCode. The mode is kept in default
 * preferences and chosen from a dialog that the options menu opens. Each mode has a Handler
 * subclass that calls its update method, which schedules the next step, so a blink loop runs until
 * its pending message is removed. Both loops share mSOSIdx and mFlag, and each mode setter resets
 * them. Torch mode also draws the battery level from battery broadcasts, and horizontal flings
 * switch to other activities.
 */
package com.solrano.multifunclight;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.multifunclight.config.VariableGlobal;

import solrano.base.act.BaseActivity;
import solrano.base.utils.Util;
import solrano.coustom.view.RadioAdapter;

/*
 * 手电筒
 */

public class SOSLightAct extends BaseActivity  implements GestureDetector.OnGestureListener{
	/**
	 * Index of the mSOSCode entry to schedule next; wraps to 0 after the last entry.
	 */
	private int mSOSIdx;
    /**
     * 0 means the step being entered is lit, 1 means it is dark; each update flips it.
     */
    private int mFlag;

	private SOSHandler mSOSHandler;
	private FlashHandler flashHandler;
	private Handler batteryHandler;
	private RelativeLayout mainLayout;
	private ImageButton openFlash;  //打开关闭闪光灯
	private Camera camera;
	
	private GestureDetector gestureDetector;
	
	private BatteryBroadcastReceiver broadCastReceiver;
	private ImageView batteryView;
	private int curPower;

	
	/**
	 * One duration in ms per step. Traced through the updates, even indices are lit and odd ones
	 * dark, except index 18, which is forced dark. The cycle is three 300 ms lit steps, three 900
	 * ms, then three 300 ms, split by dark gaps, and ends with 300 + 2100 = 2400 ms dark.
	 */
	private int[] mSOSCode ={
		    300,300,300, 300,300,900, 900,300,
		    900,300,900, 900,300,300, 300,300,
		    300,300, 2100
		 };
	private PowerManager.WakeLock wakeLock;
	/**
	 * Set only by onPause, so the first onResume leaves the mode started by initData alone.
	 */
	private boolean mPaused;
	
	@Override
	protected void initView() {
		setContentView(R.layout.sos_light);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		openFlash = (ImageButton) findViewById(R.id.open_button);
		batteryView = (ImageView) findViewById(R.id.battery_image); //显示电池电量
	}
	
	/*
	 * 打开闪光灯
	 */
	public void openFlashLight() {
        if (camera == null)  
        {  
        	Log.i("LEDLightAct.class","open light");
            try {
                // In LED mode the torch is opened for every lit step and released for every dark
                // one.
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                // No back camera (open returns null) or another app holds it: the signal goes on
                // with the screen alone.
                Log.e("LEDLightAct.class", "no torch", e);
                // Releases the camera if open worked but setting parameters failed; camera ends
                // null, so the next lit step tries again.
                closeFlashLight();
            }
        }    
    }  
    
	/*
	 * 关闭闪光灯
	 */
    public void closeFlashLight() {
        if (camera != null) {  
            Log.i("LEDLightAct.class","close light");
            camera.release();  
            // Nulling lets openFlashLight reopen the camera and makes repeated calls do nothing.
            camera = null;  
        }  
    }

	@Override
	protected void initData() {
		// This activity is the listener; events reach the detector only through onTouchEvent.
		gestureDetector = new GestureDetector(this);  
		
		// The same key is written by the mode dialog; 0 picks the screen signal.
		int mode = Util.getIntFromDefaultPreferences(SOSLightAct.this, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 0);
		if (mode == 0){
			setSosModel();
		}else {
			setFlashModel();
		}
	}

	@Override
	protected void initAction() {
		openFlash.setOnClickListener(new View.OnClickListener() {  //关闭闪光灯并退出
			public void onClick(View v) {
				// finish does not stop the activity at once, so the torch is released here rather
				// than left to onPause.
				finish();
				closeFlashLight(); //关闭闪光灯
				mainLayout.setBackgroundResource(R.drawable.flashlight_01);
			}
		});
	}
	
	
	/**
	 * SOS模式设置
	 */
	public void setSosModel(){
		batteryView.setVisibility(View.GONE);
		if (flashHandler != null){
			// The pending torch step is cancelled before release; otherwise it would reopen the
			// torch.
			flashHandler.removeMessages(0);
			closeFlashLight();
		}
		openFlash.setBackgroundResource(R.drawable.icon_sos_01);
		// Restarts the pattern at its first, lit step.
		mSOSIdx = 0;
		mFlag = 0;
		if (mSOSHandler == null)
			mSOSHandler = new SOSHandler();
		// Draws the first step and schedules the rest.
		updateSOSUI();
	}
	
	
	/**
	 * LED模式设置
	 */
	public void setFlashModel(){
		if (mSOSHandler != null){
			// Stops the screen loop so only one loop advances mSOSIdx and mFlag.
			mSOSHandler.removeMessages(0);
		}
		batteryView.setVisibility(View.VISIBLE);
		// Registered once; onPause nulls it, so a later call registers again.
		if (broadCastReceiver == null) {
			broadCastReceiver = new BatteryBroadcastReceiver();
			registerReceiver(broadCastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		// Shows the empty gauge until a battery broadcast arrives.
		showCurPowerView(0);
	    // Replaced on every call; the receiver posts to it so the gauge is redrawn in
	    // handleMessage.
	    batteryHandler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		Log.i("LEDLightAct","curpower==" +curPower);
	    		showCurPowerView(curPower);
	    	}
	    };
		
		mSOSIdx = 0;
		mFlag = 0;
		if (flashHandler == null)
			flashHandler = new FlashHandler();
		updateFlashUI();
		openFlash.setBackgroundResource(R.drawable.bg_button_close);
	}
	
	
	/**
	 * 修改在LED模式下背景颜色和开关闪光灯事件
	 */
	private void updateFlashUI() {
		// Schedules before the state changes, so this step lasts the current entry's duration;
		// sleep drops any pending step.
		flashHandler.sleep(mSOSCode[mSOSIdx]);

		// After the last entry mFlag is forced to 1, making that step dark whatever its index.
		if (mSOSIdx + 1 == mSOSCode.length) {
			mSOSIdx = 0;
			mFlag = 1;
		} else {
			mSOSIdx += 1;
		}
		
		if (mFlag == 1){
			closeFlashLight();
			mainLayout.setBackgroundResource(R.drawable.flashlight_01);
			mFlag = 0;
		}else {
			openFlashLight();
			mainLayout.setBackgroundResource(R.drawable.flashlight_02);
			mFlag = 1;
		}
	}
	/**
	 * 显示当前电池电量
	 * */

	public  void showCurPowerView(int curPower)
	{
		// curPower is a percentage from 0 to 100.
		int curlevel=1;
		int levelLow=10;
		Drawable el=getResources().getDrawable(R.drawable.battery_vertical_bkg);
		if(curPower !=0){
			// One layer per percent: layer 0 is the frame and layers 1 to curPower-1 are bars, so
			// 1% draws the frame alone.
			Drawable[] array = new Drawable[curPower];
			array[0]=el;
			for (curlevel =1;curlevel<curPower;curlevel++)
			{		
				// Every bar uses the low graphic when the level is at most 10 percent.
				if(curPower<=levelLow)
				{
					array[curlevel]=getResources().getDrawable(R.drawable.battery_graph_low);
				}
				else
				{
					array[curlevel]=getResources().getDrawable(R.drawable.battery_graph_high);
				}
			}
			LayerDrawable la = new LayerDrawable(array);
			// Layer i is inset 120-i pixels at the top and 6+i at the bottom, so all bars are the
			// same height, each one pixel above the last. At 50%, layer 1 has insets 119/7 and
			// layer 49 has 71/55.
			for(int i=1;i<curPower;i++)
			{
				// 改变正在激活的背景图片的层的大小，left, top, right, bottom  
				la.setLayerInset(i, 4, 120-i, 4, 7+i-1);
			}
			batteryView.setImageDrawable(la);
		}
		else{
			// At 0, also before the first broadcast, one low bar is drawn one pixel below layer
			// 1's place.
			Drawable[] array = new Drawable[2];
			array[0]=el;
			array[1]=getResources().getDrawable(R.drawable.battery_graph_low);
			LayerDrawable la = new LayerDrawable(array);// 放置层次，保持第一层为背景图
			la.setLayerInset(1, 4, 120, 4, 6);
			batteryView.setImageDrawable(la);			
		}
	}
	
	
	
	
	
	/**
	 * 修改在SOS求救模式下的背景颜色
	 */
	private void updateSOSUI() {
		// Same stepping as updateFlashUI, but only the background colour changes; the torch is not
		// touched.
		mSOSHandler.sleep(mSOSCode[mSOSIdx]);

		if (mSOSIdx + 1 == mSOSCode.length) {
			mSOSIdx = 0;
			mFlag = 1;
		} else {
			mSOSIdx += 1;
		}
		
		if (mFlag == 1){
			mainLayout.setBackgroundColor(Color.BLACK);
			mFlag = 0;
		}else {
			mainLayout.setBackgroundColor(Color.WHITE);
			mFlag = 1;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);  
        // Keeps the screen on and bright while the activity is visible; a new lock is made on each
        // resume and released in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.ON_AFTER_RELEASE, "MyActivity");  
        wakeLock.acquire();  
        // onPause stops the signal; the stored mode starts again from its first step.
        if (mPaused) {
            mPaused = false;
            if (Util.getIntFromDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 0) == 0) {
                setSosModel();
            } else {
                setFlashModel();
            }
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		// Makes the next onResume restart the stored mode.
		mPaused = true;
		if (mSOSHandler != null){
			mSOSHandler.removeMessages(0);
		}
		if (broadCastReceiver != null)
		{
			// Nulled so setFlashModel registers again after resume.
			unregisterReceiver(broadCastReceiver);
			broadCastReceiver = null;
		}
		if (flashHandler != null){
			flashHandler.removeMessages(0);
			// Releases the camera when leaving so it is not held while paused.
			closeFlashLight(); //关闭闪光灯
			mainLayout.setBackgroundResource(R.drawable.flashlight_01);
		}
	
		if (wakeLock != null){
			wakeLock.release();  
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mSOSHandler != null){
			mSOSHandler.removeMessages(0);
		}
		if (flashHandler != null){
			flashHandler.removeMessages(0);
			closeFlashLight(); //关闭闪光灯
			mainLayout.setBackgroundResource(R.drawable.flashlight_01);
		}
	}
	
	/**
	 * Each handled message runs one screen step, which posts the next.
	 */
	class SOSHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateSOSUI();
		}

		public void sleep(long delayMillis) {
			// Removing pending what-0 messages keeps at most one step queued.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	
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


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		Log.i("screenLightAcT","onPrepareOptionsMenu..");

		LayoutInflater inflater = LayoutInflater.from(this);
		View menuTitleView = inflater.inflate(R.layout.menu_title, null);
	    TextView titleTV = (TextView) menuTitleView.findViewById(R.id.title_text);
	    titleTV.setText("SOS求救模式设置");

	    AlertDialog dialog;

	    String[] list=new String[]{"屏闪模式","LED模式"};
	    // The stored mode is passed as the third argument.
	    RadioAdapter adapter=new RadioAdapter(this, list,Util.getIntFromDefaultPreferences(SOSLightAct.this, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, 0));
	    AlertDialog.Builder builder=new AlertDialog.Builder(this)
	    .setCustomTitle(menuTitleView)
	    .setAdapter(adapter,new DialogInterface.OnClickListener()  
	            {  
	                public void onClick(DialogInterface dialog,int position)   
	                {   
	                	// Saved before switching so initData and onResume start this mode later.
	                	Util.putIntToDefaultPreferences(SOSLightAct.this, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, position);	
                		if (position == 0){
                			setSosModel();
                		}else {
                			if (mSOSHandler != null){
                				mSOSHandler.removeMessages(0);
                			}
                			setFlashModel();
                		}      	 	                             
	                }
	            }
	        );  
	    
	    dialog=builder.create();  
	    dialog.show();
		
		// Runs on each menu press, so every press opens the dialog instead of filling the menu.
		return true;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		Log.i("screenLightAcT","onCreateOptionMenu..");
			
		// Returning true lets the menu open, which triggers onPrepareOptionsMenu.
		return true;
	}
	
	public boolean onDown(MotionEvent e) {
        return false;  
    }  
  
    public void onShowPress(MotionEvent e) {}  
  
    public boolean onSingleTapUp(MotionEvent e) {
        return false;  
    }  
  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {  
        return false;  
    }  
  
    public void onLongPress(MotionEvent e) {
 
    }  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,//x轴方向速度，像素  
            float velocityY) {//y轴方向速度，像素  
    	
    	final int FLING_MIN_DISTANCE=120;
        // Start x minus end x above 120 px means the finger moved left.
        if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE){  
        	Log.i("ScreenLightAct","to right");
        	SOSLightAct.this.finish();
    		startActivity(new Intent(SOSLightAct.this, TurnColorsAct.class));  
			Toast.makeText(this, "屏幕变色模式", Toast.LENGTH_SHORT).show();
        }else if (e1.getX() - e2.getX() < -FLING_MIN_DISTANCE){
        	finish();
			startActivity(new Intent(this, LEDLightAct.class));
			Toast.makeText(this, "LED手电模式", Toast.LENGTH_SHORT).show();
        } else{
        	// Shorter flings are not consumed.
        	return false;
        }
        return true;  


    }  
  
    public boolean onTouchEvent(MotionEvent event) {//自己的一个Touch事件  
    	  return gestureDetector.onTouchEvent(event);  
    } 
    
 // 读取电池电量
    
    class BatteryBroadcastReceiver extends BroadcastReceiver
    {
    	
    	public void onReceive(Context context,Intent intent)
    	{

        	String action = intent.getAction();

        	if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // 得到电池的当前电量     
                    int level = intent.getIntExtra("level", 0);

                    // 电池最大容量     
                    int scale = intent.getIntExtra("scale", 100);
                    // A zero scale would divide by zero, so the level is shown as 0.
                    if (scale == 0)
                    {
                    	curPower= 0;
                    }
                    else
                    {
                        // Converts to percent; for example level 45 with scale 50 gives 90.
                        curPower= level * 100 / scale;
                    }
                    
                    // Posting is skipped while no battery handler exists.
                    if (batteryHandler != null)
                    {
                    	batteryHandler.sendEmptyMessage(0);
                    }
                    
        	}
    	
    	}
    }

}
