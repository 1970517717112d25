/*
 * Shows settings as rows, each with a title and the label of its current choice, and lets the user
 * change a choice through a dialog of radio options. The constructor loads each row's chosen index
 * from default preferences into choiceState. positionToStrArray maps a row position to its label
 * array, and getView indexes that array with the row's choice. Tapping a row opens an AlertDialog
 * backed by RadioAdapter; the picked index replaces that row's entry in choiceState and
 * notifyDataSetChanged redraws the rows from it.
 */
package com.solrano.multifunclight.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrano.multifunclight.R;
import com.solrano.multifunclight.config.VariableGlobal;

import java.util.ArrayList;
import java.util.List;

import solrano.base.utils.Util;
import solrano.coustom.view.RadioAdapter;

public class SettingContentAdapter extends BaseAdapter{
	/**
	 * Indexed by row position; each value is an index into the array positionToStrArray returns
	 * for that row.
	 */
	private List<Integer> choiceState = new ArrayList<Integer>();	//每项选中的状态，0表示第一项被选中，1表示第二项被选中
	private String[]mSetingTitles;		//每项的标题
	private Context mContext;
	private String[]openPrograms = {
			"无","屏幕手电","LED手电","SOS求救信号","屏幕变色"
	};
	
	private String[]brightnessStrs = {"高亮度", "中亮度", "低亮度"};
	
	String[]waveColorArray = {"功能关闭","高灵敏度","中灵敏度","低灵敏度"};	//摇晃/声音灵敏度，第一项为关闭功能
	String[]soundColorArray = {"功能关闭","高灵敏度","中灵敏度","低灵敏度"};	
	
	String[]sosHelpModels = {"屏闪模式","LED模式"};
	
	String[]turnColorModels = {"变色模式","闪烁模式","警灯模式","彩虹模式"};
	
	public SettingContentAdapter(Context context,String[]settingItems){
		mContext = context;
		mSetingTitles = settingItems;
		
		// Six placeholder zeros come first; the add(index, value) calls below insert ahead of
		// them, so indices 0 to 5 end up holding the stored values and the placeholders shift to 6
		// to 11.
		for(int i=0;i<6;i++){
			choiceState.add(0);
		}
		
		int curOpenFunPostion = 0;
		// 3 is the last index of the four-entry sensitivity arrays and matches the value
		// VariableGlobal.init writes for both sensitivity keys.
		int curSettingLeve = 3;
		
		//添加各项设置的信息，灵敏度默认为第四项，其余默认为第一项
		choiceState.add(0, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_OPEN_FUN, curOpenFunPostion));
		choiceState.add(1, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_BRIGHTNESS, curOpenFunPostion));
		
		choiceState.add(2, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY, curSettingLeve));
		choiceState.add(3, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY, curSettingLeve));
		choiceState.add(4, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_HELP_MODEL, curOpenFunPostion));
		choiceState.add(5, Util.getIntFromDefaultPreferences(context, VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL, curOpenFunPostion));
	}
	
	@Override
	public int getCount() {
		// Rows follow the titles array, but positionToStrArray maps only positions 0 to 5, so at
		// most six titles can be shown with a label array.
		return mSetingTitles.length;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		if(convertView==null){
			convertView= LayoutInflater.from(mContext).inflate(R.layout.setting_content, null);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.item_title);
		titleView.setText(mSetingTitles[position]);
		
		TextView selectText = (TextView) convertView.findViewById(R.id.item_content);
		
		
		Log.i("adapter", "positino=="+position);
		
		Log.i("adatepr", "positionToStrArray(position)[choiceState.get(position)]=="+positionToStrArray(position) [choiceState.get(position)]);
		// A stored index outside the row's label array throws here, for example 4 for the
		// two-entry sosHelpModels.
		selectText.setText(positionToStrArray(position) [choiceState.get(position)]);
		
		//弹出选择对话框
		RelativeLayout choiceLayout = (RelativeLayout) convertView.findViewById(R.id.item_choice);
		// position is final so this listener, and the dialog listener inside it, keep the row this
		// view was bound to; each rebind of a recycled view sets a fresh listener.
		choiceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			  RadioAdapter radioAdapter = new RadioAdapter(mContext, 
						positionToStrArray(position), choiceState.get(position));
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped dialog row, in the same index space as the label
						// array; only choiceState changes here, and the redraw reads it back in
						// getView.
						choiceState.set(position, which);							
						Log.i("adapter","position=="+position+"  choicelist=="+choiceState.get(position));
						notifyDataSetChanged();
					}
				};
				View titleView = LayoutInflater.from(mContext).inflate(R.layout.menu_title, null);
				TextView titleText = (TextView) titleView.findViewById(R.id.title_text);
				titleText.setText(mSetingTitles[position]);
				
				new AlertDialog.Builder(mContext).setCustomTitle(titleView).setAdapter(radioAdapter,clickListener).create().show();
			}
		});
		
		return convertView;
	}
	
	/**
	 * 将position 转化为string[] 
	 * 功能为：
	 * 1.position==0，对应着字符串数组openPrograms 
	 * 2.position==1，对应着字符串数组brightnessStrs
	 * 3.position==2，对应着字符串数组waveColorArray
	 * 4.position==3，对应着字符串数组soundColorArray
	 * 5.position==4，对应着字符串数组sosHelpModels
	 * 6.position==5，对应着字符串数组turnColorModels
	 * 其他位置返回null
	 * @param postion	
	 * @return
	 */
	public String[] positionToStrArray(int postion){
		String[] array = null;
		switch (postion) {
		case 0:
			array = openPrograms;
			break;
		case 1:
			array = brightnessStrs;
			break;
		case 2:
			array = waveColorArray;
			break;
		case 3:
			array = soundColorArray;
			break;
		case 4:
			array = sosHelpModels;
			break;
			
		case 5:
			array = turnColorModels;
			break;
		default:
			break;
		}
		return array;
	}
	
	/**
	 * Returns the live list, so callers see the choices getView uses and can change them.
	 */
	public List<Integer> getChoiceState() {
		return choiceState;
	}
	/**
	 * The new list must hold a valid label index at positions 0 to 5 for every row shown.
	 */
	public void setChoiceState(List<Integer> choiceState) {
		this.choiceState = choiceState;
	}
	
}
