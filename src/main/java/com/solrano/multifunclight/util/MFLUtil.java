/*
 * Saves and reads float settings in the default shared preferences, and turns small option indexes
 * into a colour, wave and sound sensitivity thresholds, and a brightness factor.
 */
package com.solrano.multifunclight.util;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class MFLUtil {

	public static void putFloatToDefaultPreferences(Context context,
			String key, Float value) {
		// commit writes synchronously. A null value would throw a NullPointerException when it is
		// unboxed for putFloat.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putFloat(key, value).commit();
	}
	public static Float getFloatFromDefaultPreferences(Context context,
			String key, Float defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat(
				key, defValue);
	}
	
	public static int getColor(int choseValue){
		int colorValue=0;
		
		// Indexes 0 to 7 pick a colour. Any other index returns 0, which is Color.TRANSPARENT.
		switch(choseValue){
			case 0:colorValue=Color.RED;break;
			case 1:colorValue=Color.WHITE;break;
			case 2:colorValue=Color.YELLOW;break;
			case 3:colorValue=Color.GREEN;break;
			case 4:colorValue=Color.CYAN;break;
			case 5:colorValue=Color.BLUE;break;
			case 6:colorValue=Color.GRAY;break;
			case 7:colorValue=Color.MAGENTA;break;
			default:break;
		}
		return colorValue;
	}
	
	public static int getWaveSentibility(int value){
		int result=0;
		// Levels 1 to 3 map to rising thresholds; for example, 2 gives 3000. Any other level gives
		// 0, and getSoundSentibility works the same way.
		switch(value){
		case 1:result=1200;break;
		case 2:result=3000;break;
		case 3:result=6000;break;
		default:break;
		}
		return result;
	}
	
	public static int getSoundSentibility(int value){
		int result=0;
		switch(value){
		case 1:result=3400;break;
		case 2:result=4000;break;
		case 3:result=5000;break;
		default:break;
		}
		return result;
	}
	
	public static float getBrightness(int value){
		float result=0;
		// 0 gives full brightness 1f and 2 gives 0.2f. Any other value gives 0.
		switch(value){
		case 0:result=1f;break;
		case 1:result=0.6f;break;
		case 2:result=0.2f;break;
		default:break;
		}
		return result;
	}
}
