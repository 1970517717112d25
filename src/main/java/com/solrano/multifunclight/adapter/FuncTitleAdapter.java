/*
 * Supplies rows for an Android adapter view, each pairing an icon background with a title taken
 * from two parallel arrays given at construction; getView inflates or reuses a row, then
 * setBackImage picks the background by position while the title comes from the same index of the
 * title array.
 */
package com.solrano.multifunclight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrano.multifunclight.R;

public class FuncTitleAdapter extends BaseAdapter{
	private Context mContext;
	private int[] iconsArray;
	private String[] titleArray;
	
	public FuncTitleAdapter(Context context,int[] titleIcons ,String[] title_text){
		mContext = context;
		iconsArray = titleIcons;
		titleArray = title_text;
	}

	@Override
	public int getCount() {
		// The shorter array sets the count, so getView can index both arrays at any position it is
		// given; with 6 icons and 5 titles, 5 rows are shown.
		return Math.min(iconsArray.length, titleArray.length);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.func_title, null);
		}
		
		// The row layout must contain views with ids image and title_text, or these lookups return
		// null and the calls below fail.
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		setBackImage(position, image);

		TextView titleView= (TextView) convertView.findViewById(R.id.title_text);
		titleView.setText(titleArray[position]);

		return convertView;
	}

	/**
	 * 根据列表位置，设置图标
	 * @param position
	 * @param image
	 */
	public void setBackImage(int position,ImageView image){
		switch (position) {
		case 0:
			image.setBackgroundResource(R.drawable.bg_button_screen_title);
			break;
		case 1:
			image.setBackgroundResource(R.drawable.bg_button_led_title);
			break;
		case 2:
			image.setBackgroundResource(R.drawable.bg_button_sos_title);
			break;
		case 3:
			image.setBackgroundResource(R.drawable.bg_button_turn_title);
			break;
		case 4:
			image.setBackgroundResource(R.drawable.bg_button_more_title);
			break;
		case 5:
			image.setBackgroundResource(R.drawable.bg_button_set_title);
			break;
		// Positions above 5 change nothing, so a recycled row keeps whatever background it showed
		// before.
		default:
			break;
		}
	}
}
