/*
 * Feedback form that sends up to 100 characters to the server and then closes. The text is stored
 * in a static field before sending and cleared only when the server answers with Result 1, so
 * reopening the form after a failed send restores the draft.
 */
package com.solrano.multifunclight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.ads.config.AdGlobal;

import java.net.URLEncoder;

import solrano.base.bll.BllObject;
import solrano.base.bll.CResult;
import solrano.base.task.BaseTask;
import solrano.base.utils.CMessage;

public class ProposeAct extends Activity{
	
	private EditText mEditText;
	private TextView mTextView;
	/**
	 * Static so the draft outlives this activity instance; set back to null once a send succeeds.
	 */
	private static String mProposeText = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_proposal);
		
		InitView();
	}
	private void InitView()
	{
		mEditText = (EditText)findViewById(R.id.proposal_edittext);
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setGravity(Gravity.TOP);
		mEditText.setPadding(3, 3, 3, 3);
		mEditText.setHint("欢迎给我们提出宝贵意见");
		if(mProposeText != null && mProposeText.length()>0)
			mEditText.setText(mProposeText);
		
		mTextView = (TextView)findViewById(R.id.proposal_text);
		mTextView.setBackgroundResource(R.drawable.propose_button);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(0xff324d73);
		mTextView.setTextSize(17);
		mTextView.setText("确定发送");
		
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Concatenation turns the Editable into a String. Empty text or text over 100
				// characters shows a message and sends nothing; exactly 100 passes.
				String editText = ""+ mEditText.getText();
				if(editText.length() ==0)
				{
					CMessage.Show(ProposeAct.this, "内容不能为空!");
					return;
				}
				else if(editText.length() > 100 )
				{
					CMessage.Show(ProposeAct.this, "字数必须小于100字");
					return;
				}
				mProposeText = editText;
				// The content is URL-encoded so spaces, '&' and Chinese text don't break the
				// query; the task hands this string to BllObject.get with the feedback address.
				String param = "&content=" + URLEncoder.encode(editText) + "&appid=" + AdGlobal.getSoftId();
				new ProposeTask(ProposeAct.this, param).execute();
			}
		});
	}
	public class ProposeTask extends BaseTask
	{

		private Activity mAct;
		private String mParams; 
		private final String URL = "http://client.vendor.example/cpic/useradvise.aspx";
		private CResult mResult;
		public ProposeTask(Activity act, String param) {
			super(act);
			mAct = act;
			mParams = param;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Every outcome clears the field and closes the form; after a failure only the static
			// draft keeps the text.
			if(mResult!=null && mResult.Result==1)
			{
				mProposeText = null;
				
			}
			else{
				CMessage.Show(mAct, "提交失败!");
			}
			mEditText.setText("");
			mAct.finish();
		}

		@Override
		protected String doInBackground(String... params)
		{
            BllObject  mObject=new BllObject() {
				
				@Override
				public int getSize() 
				{
					return 0;
				}
			};
			// The response ends up in mObject.Result; doInBackground returns null, and
			// onPostExecute reads mResult instead.
			mObject.get(mAct, URL, mParams, null);
			if(mObject!=null)
			{
				mResult=mObject.Result;
			}
			return null;
		}
	}
}
