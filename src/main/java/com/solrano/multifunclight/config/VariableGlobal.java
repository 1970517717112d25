/*
 * Holds preference key names and static setting fields; init writes first-launch defaults under
 * six of the keys.
 */
package com.solrano.multifunclight.config;

import android.content.Context;
import android.util.Log;

import solrano.base.utils.Util;

public class VariableGlobal {
	public static String KEY_PREFERENCE_OPEN_FUN = "key_preference_open_fun";
	public static String KEY_PREFERENCE_BRIGHTNESS = "key_preference_brightness";
	/**
	 * init writes no value under the sound and shake switch keys.
	 */
	public static String KEY_PREFERENCE_OPEN_SOUND = "key_preference_open_sound";
	public static String KEY_PREFERENCE_OPEN_SHAKE = "key_preference_open_shake";
	public static String KEY_PREFERENCE_WAVE_SENSIBILITY = "key_preference_wave_sensibility";
	public static String KEY_PREFERENCE_SOUND_SENSIBILITY = "key_preference_sound_sensibility";
	public static String KEY_PREFERENCE_HELP_MODEL = "key_preference_help_model";
	public static String KEY_PREFERENCE_CHANGE_COLOR_MODEL = "key_preference_change_color_model";
	
	/**
	 * init does not set these static fields; it only writes preferences.
	 */
	public static int curOpenFun;			//当前点开功能(0表示无)
	public static int curBrightness;		//当前亮度
	public static boolean curIsOpenSound;			//是否开启声音感应
	public static boolean curIsOpenShake;			//是否开启摇晃感应
	public static int curWaveSensibility;	//摇晃灵敏度
	public static int curSoundSensibility;	//声音灵敏度
	public static int helpModel;			//救援信号模式
	public static int changeColorMode;		//变色模式
	
	/**
	 * 将各项设置的默认值写入偏好设置
	 * @param context
	 */
	public static void init(Context context){
		Log.i("VariableGolobal_fun", "init global variable");
		// These defaults match the fallbacks SettingContentAdapter uses when reading: index 0 for
		// function, brightness, help and color mode, and index 3 for both sensitivities.
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_OPEN_FUN, 0);
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_BRIGHTNESS, 0);
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_WAVE_SENSIBILITY, 3);
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_SOUND_SENSIBILITY, 3);
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_HELP_MODEL, 0);
		Util.putIntToDefaultPreferences(context, KEY_PREFERENCE_CHANGE_COLOR_MODEL, 0);
	}
	
}
