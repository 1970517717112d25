/*
 * Runs a full-screen colour light. The window brightness comes from a stored preference, and the
 * background steps to the next colour from MFLUtil.getColor when a shake is fast enough or the
 * microphone is loud enough. The two sensitivity fields gate these triggers, and a value of 0
 * switches one off. They are read in initView and edited through the options-menu dialog. The
 * record thread posts loud samples to a Handler so the background changes on the main thread, and
 * lifecycle methods pair the wake lock with onResume/onPause, stop the record loop on pause and
 * start or rebuild the thread on restart.
 */
package com.solrano.multifunclight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrano.multifunclight.config.VariableGlobal;
import com.solrano.multifunclight.util.MFLUtil;

import solrano.base.act.BaseActivity;
import solrano.base.utils.TouchManager;
import solrano.base.utils.TouchManager.OnFilpListener;
import solrano.base.utils.Util;
import solrano.coustom.view.RadioAdapter;

public class ScreenLightAct extends BaseActivity implements SensorListener,OnGestureListener{

	private AudioRecord audioRecord;
	/**
	 * Capture settings are 8000 Hz mono 16-bit PCM, and the same values size the buffer and
	 * configure the recorder.
	 */
	private static int SAMPLE_RATE_IN_HZ=8000;
	/**
	 * Set by the RecordThread constructor from getMinBufferSize; it is both the byte array length
	 * and the read length.
	 */
	private int bufferSize=0;//录音的缓存大小
	private RecordThread recordThread;
	private Handler myHandler;
	private ImageView closeButton;//退出按钮
	private SensorManager sensorMgr;
	
	private float x;
	private float y;
	private float z;
	
	/**
	 * Accelerometer values from the previous accepted sample, which the next sample is compared
	 * against to get speed.
	 */
	private float last_x;
	private float last_y;
	private float last_z;
	
	
	/**
	 * Starts at 0, so the first sensor event always passes the 100 ms check; its diffTime is then
	 * huge and the computed speed is near zero.
	 */
	private long lastUpdate;//最后更新时间
	/**
	 * Static, so every instance of this activity shares one counter; getColor advances it and
	 * initData resets it to 1.
	 */
	private static int colorCount;//颜色计数
	private LinearLayout mainLayout;
	/**
	 * Index 0 to 3 into the label arrays, where 0 turns the trigger off and the others are passed
	 * to MFLUtil to get a threshold.
	 */
	int waveColorSentibility;// 晃动变色灵敏度
	int soundColorSentibility;// 声控变色灵敏度
	String[] waveColorArray = {"功能关闭", "高灵敏度", "中灵敏度", "低灵敏度" };
	String[] soundColorArray = {"功能关闭", "高灵敏度", "中灵敏度", "低灵敏度" };
	
	TextView waveText;
	TextView soundText;
	GestureDetector gestDetector;//触屏对象 
	private PowerManager.WakeLock wakeLock;
	/**
	 * Volatile so the record thread sees the false written by onPause or onRestart on the main
	 * thread.
	 */
	private volatile boolean isRun=false;//录音线程是否继续运行

	@Override
	protected void initView() {
		setContentView(R.layout.screen_light);
		mainLayout=(LinearLayout) findViewById(R.id.main_layout);
		closeButton=(ImageView) findViewById(R.id.image);
		waveColorSentibility = Util.getIntFromDefaultPreferences(this,
				VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, 3);
		soundColorSentibility = Util.getIntFromDefaultPreferences(this,
				VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY, 3);
		
		// The stored brightness level is mapped by MFLUtil.getBrightness to the float the window
		// expects.
		int brightness=Util.getIntFromDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_BRIGHTNESS, 0);
		
		setBright(MFLUtil.getBrightness(brightness));
	}

	@Override
	protected void initData() {
		gestDetector=new GestureDetector(this);//初始化GestureDetector对象 
		sensorMgr = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE); 		
		sensorMgr.registerListener(this, 
				SensorManager.SENSOR_ACCELEROMETER, 
				SensorManager.SENSOR_DELAY_GAME);
		
		recordThread=new RecordThread();
		// The AudioRecord is created in the constructor whether or not the thread starts, and
		// onDestroy releases it. onRestart can later start a thread that was never started.
		if(soundColorSentibility!=0){
			isRun=true;
			recordThread.start();
		}
		// With the counter at 1, getColor below shows colour 1 and leaves the counter at 2.
		colorCount=1;
		mainLayout.setBackgroundColor(getColor());
	}

	@Override
	protected void initAction() {
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ScreenLightAct.this.finish();
			}
		});
		//myHandler
		myHandler=new Handler(){
			// Checks the setting again because the menu can set it to 0 while the thread is still
			// running; the background then stops changing even though messages keep arriving.
			public void handleMessage(android.os.Message msg) {
				if(soundColorSentibility!=0){
					Log.i("screenLightAct", "sound_value=="+msg.arg1);
					mainLayout.setBackgroundColor(getColor());
				}
			};
		};
		mFlipManager=new TouchManager();
		mFlipManager.setOnFilpListener(new OnFilpListener() {
			
			@Override
			public void flipRight() {
				Log.i("ScreenLightAct.class", "have flip right");
				startActivity(new Intent(ScreenLightAct.this,LEDLightAct.class));
			}
			
			@Override
			public void flipLeft() {
				
			}
		});
	}
	
	/**
	 * Changes screenBrightness only in this window's attributes, not the system brightness.
	 */
	private void setBright(float light){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = light;
		getWindow().setAttributes(lp);
	}
	
	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if(sensor==SensorManager.SENSOR_ACCELEROMETER){
			long curTime=System.currentTimeMillis();
			
			// Throttles work to at most one accepted sample per 100 ms.
			if((curTime-lastUpdate)>100){
				long diffTime=curTime-lastUpdate;
				lastUpdate=curTime;
				
				x=values[SensorManager.DATA_X];//x轴的值
				y=values[SensorManager.DATA_Y];
				z=values[SensorManager.DATA_Z];
				
				// Takes the change in the sum of the three axes per millisecond, scaled by 10000;
				// for example, a change of 0.5 over 100 ms gives 0.5 / 100 * 10000 = 50.
				float speed=Math.abs(x+y+z-last_x-last_y-last_z)/diffTime*10000;
				if(waveColorSentibility!=0&&speed>MFLUtil.getWaveSentibility(waveColorSentibility)){
					Log.i("ScreenLightAct", "speed value=="+speed);
					mainLayout.setBackgroundColor(getColor());
				}
				// The previous values are updated on every accepted sample, whether or not the
				// colour changed.
				last_x=x;
				last_y=y;
				last_z=z;
			}
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		
	}
	
	private class RecordThread extends Thread{
		public RecordThread(){
			// The constructor writes the activity's shared bufferSize and audioRecord fields, so
			// each new thread replaces the recorder that onDestroy later releases.
			bufferSize=AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord=new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		}
		
		public void run() {
			super.run();
			try {
				audioRecord.startRecording();
				byte[] buffer=new byte[bufferSize];
				// isRun is set before start(), so a pause that comes first is not overwritten here.
				// onPause clears isRun. The loop then ends at its next check, and stop() is
				// reached.
				while(isRun){
					int r=audioRecord.read(buffer, 0, bufferSize);
					
					
					// Sums the square of every byte in the buffer, then divides by the count read.
					// For example, 1000 bytes of value 10 with r = 1000 give 100000 / 1000 = 100.
					int v=0;
					for(int i=0;i<buffer.length;i++){
						v+=buffer[i]*buffer[i];
					}
					
					int value=(int)(v/(float)r);
					if(value>MFLUtil.getSoundSentibility(soundColorSentibility)){
						
						// The level travels in arg1 so the handler can log it before it changes
						// the colour.
						Message msg=new Message();
						msg.arg1=value;
						myHandler.sendMessage(msg);
					}
				}
				audioRecord.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		Log.i("myLog", "onResume...");//唤醒锁定
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		// A new lock is made on each resume and released in onPause. It keeps the screen on and
		// bright while visible, and ON_AFTER_RELEASE resets the user-activity timer when it is
		// released.
		wakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
		        
		wakeLock.acquire();
	}
	
	public void onPause(){
		super.onPause();
		//释放唤醒锁
		if(wakeLock!=null)wakeLock.release();
		isRun=false;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		sensorMgr.unregisterListener(this);
		audioRecord.release();
	}
	
	//重新活动时启动该线程
	public void onRestart(){
		super.onRestart();
		
		int brightness=Util.getIntFromDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_BRIGHTNESS, 0);
		
		setBright(MFLUtil.getBrightness(brightness));
		mainLayout.setBackgroundColor(MFLUtil.getColor(1));
		if(soundColorSentibility!=0){
			// Only a thread that is not alive is started. A never-started thread runs as is, a
			// TERMINATED one is replaced because a Thread cannot be started twice, and an alive
			// one is left alone.
			if(recordThread!=null&&!recordThread.isAlive()){
				//已结束的线程不能再次启动，需要重新创建
				if(recordThread.getState()==Thread.State.TERMINATED){
					audioRecord.release();
					recordThread=new RecordThread();
				}
				isRun=true;
				recordThread.start();
			}
		}else{
			// With sound control off, this makes sure any running loop exits.
			isRun=false;
		}
		
	}
	
	/**
	 * Uses the counter modulo 7 and then increments it, so the colours cycle 1, 2, …, 6, 0, 1 in
	 * turn.
	 */
	public int getColor(){
		return MFLUtil.getColor((colorCount++)%7);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.menu_title, null);
		TextView title = (TextView) titleView.findViewById(R.id.title_text);
		title.setText("屏幕手电设置");
		View view=LayoutInflater.from(this).inflate(R.layout.screen_light_menu, null);
		RelativeLayout waveColorLayout = (RelativeLayout) view
				.findViewById(R.id.item_chose1);
		waveColorLayout.setOnClickListener(waveColorClickListener);
		waveText = (TextView) view.findViewById(R.id.item_content);
		waveText.setText(waveColorArray[waveColorSentibility]);

		RelativeLayout soundColorLayout = (RelativeLayout) view
				.findViewById(R.id.item_chose2);
		soundColorLayout.setOnClickListener(soundColorClickListener);
		soundText = (TextView) view.findViewById(R.id.item_content2);
		soundText.setText(soundColorArray[soundColorSentibility]);
		// The choice dialogs already write into the fields, so a change takes effect here at once;
		// Save only persists it, and Cancel just closes the dialog.
		new AlertDialog.Builder(this).setCustomTitle(titleView).setView(view)
				.setPositiveButton("保存", saveClickListener).setNegativeButton(
						"取消", null).create().show();
		
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		Log.i("screenLightAcT", "onCreateOptionMenu..");
		return true;
	}
	/**
	 * 保存的点击监听器，点击时保存灵敏度设置
	 */
	public DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			updataSentibility();
		}
	};
	/**
	 * 晃动灵敏度选择listener
	 */
	private OnClickListener waveColorClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//选项adapter
			RadioAdapter radioAdapter = new RadioAdapter(ScreenLightAct.this,
					soundColorArray, waveColorSentibility);
			//选项点击监听
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int which) {
					// The adapter position 0 to 3 becomes the new sensitivity index.
					waveColorSentibility = which;
					waveText.setText(waveColorArray[which]);
				}
			};
			new AlertDialog.Builder(ScreenLightAct.this).setAdapter(radioAdapter,
					clickListener).create().show();
		}
	};
	/**
	 * 声控灵敏度选择listener
	 */
	private OnClickListener soundColorClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			RadioAdapter radioAdapter = new RadioAdapter(ScreenLightAct.this,
					soundColorArray, soundColorSentibility);
			DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int which) {
					soundColorSentibility = which;
					soundText.setText(waveColorArray[which]);
				}
			};
			new AlertDialog.Builder(ScreenLightAct.this).setAdapter(radioAdapter,
					clickListener).create().show();
		}
	};
	
	/**
	 * 保存灵敏度设置
	 */
	public void updataSentibility() {
			Log.i("ScreenLightAct", 
					"waveSentibility=="+ waveColorSentibility +
					"  soundsentibility=="+soundColorSentibility);
			
			Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY,
							waveColorSentibility);
			
			Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY,
							soundColorSentibility);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result=false;
		// A horizontal drag of more than 120 pixels leftward opens LEDLightAct, and more than 120
		// rightward opens TurnColorsAct; anything shorter is not consumed.
		if ((e1.getX() - e2.getX()) > 120) {    
			Log.i("ScreenLightAct", "to right");
			this.finish();
			startActivity(new Intent(this, LEDLightAct.class));
            Toast.makeText(this, "LED手电模式", Toast.LENGTH_SHORT).show();
            result=true;
        } else if ((e1.getX() - e2.getX()) < -120) {
        	this.finish();
        	Intent i=new Intent(this, TurnColorsAct.class);
			startActivity(i);
            Toast.makeText(this, "屏幕变色模式", Toast.LENGTH_SHORT).show();
            result=true;
        }
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	} 

	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * 发生触屏动作，应用的方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		//这里需要让GestureDetector对象去监听事件
		return gestDetector.onTouchEvent(event);
	}
	/**
	 * 翻页手势管理
	 */
	private TouchManager mFlipManager;
	
	
}
