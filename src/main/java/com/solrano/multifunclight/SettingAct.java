/*
 * Shows six setting rows through SettingContentAdapter and, when Back is pressed, saves the
 * adapter's choices to default preferences under six keys. updataSetting maps list positions 0 to
 * 5 to the keys in the order of settingTitles, so getChoiceState must return at least six values
 * in that order.
 */
package com.solrano.multifunclight;

import android.view.KeyEvent;
import android.widget.ListView;

import com.solrano.multifunclight.adapter.SettingContentAdapter;
import com.solrano.multifunclight.config.VariableGlobal;

import java.util.List;

import solrano.base.act.BaseActivity;
import solrano.base.utils.Util;

public class SettingAct extends BaseActivity {
	private ListView listView;
	SettingContentAdapter contentAdapter;
	/**
	 * The order here must match the indexes updataSetting reads.
	 */
	private String[] settingTitles = {"默认启动功能","屏幕亮度设置","屏幕手电晃动变色设置",
			"屏幕手电声控变色设置","SOS求救模式设置","变色模式设置"};
	@Override
	protected void initView() {
		setContentView(R.layout.setting_layout);
		listView=(ListView) findViewById(R.id.listview);
		contentAdapter=new SettingContentAdapter(this,settingTitles);
		// A null divider removes the separator lines between rows.
		listView.setDivider(null);
		listView.setAdapter(contentAdapter);
		
	}
	
	//更新数据
	public void updataSetting(List<Integer> valueList){
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_OPEN_FUN,
				valueList.get(0).intValue());
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_BRIGHTNESS,
				valueList.get(1).intValue());
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_WAVE_SENSIBILITY,
				valueList.get(2).intValue());
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_SOUND_SENSIBILITY,
				valueList.get(3).intValue());
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_HELP_MODEL,
				valueList.get(4).intValue());
		
		Util.putIntToDefaultPreferences(this, VariableGlobal.KEY_PREFERENCE_CHANGE_COLOR_MODEL,
				valueList.get(5).intValue());
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initAction() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// finish only schedules the close, so the save below still runs, and returning true
			// keeps the default Back handling from running as well.
			this.finish();
			
			updataSetting(contentAdapter.getChoiceState());
			result=true;
		}else{
			// Every other key goes to the inherited handling.
			result= super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
