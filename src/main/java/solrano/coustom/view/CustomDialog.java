/*
 * Builds a title-less dialog from its layout and wires both buttons at construction. The setters
 * return the dialog so they can be chained, and because the click handlers read the callback
 * fields only when a button is pressed, callbacks may be set at any time before that; with a null
 * callback a button just closes the dialog.
 */
package solrano.coustom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solrano.base.R;

/**
 * A dialog with a title, a message, and OK and cancel buttons; each button closes it and then
 * calls its callback.
 */
public class CustomDialog extends Dialog {
	private TextView mTitle;
	private TextView mMsg;
	private CustomDialogCallback mOKCallback;
	private CustomDialogCallback mCancelCallback;

	public CustomDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		mTitle = (TextView) findViewById(R.id.custom_dialog_title);
		mMsg = (TextView) findViewById(R.id.custom_dialog_msg);
		Button ok = (Button) findViewById(R.id.custom_dialog_ok);
		Button cancel = (Button) findViewById(R.id.custom_dialog_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing happens first, so the dialog is already dismissed by the time the
				// callback runs.
				dismiss();
				if (mOKCallback != null)
					mOKCallback.call(new String[0]);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mCancelCallback != null)
					mCancelCallback.call(new String[0]);
			}
		});
	}

	public CustomDialog setCustomTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mMsg.setText(msg);
		return this;
	}

	public CustomDialog setOnOKClickListener(CustomDialogCallback callback) {
		mOKCallback = callback;
		return this;
	}

	public CustomDialog setOnCancelClickListener(CustomDialogCallback callback) {
		mCancelCallback = callback;
		return this;
	}

	public interface CustomDialogCallback {
		/**
		 * @param textInputed the texts typed into the dialog's inputs
		 */
		void call(String[] textInputed);
	}
}
