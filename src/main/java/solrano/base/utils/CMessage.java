/*
 * Shows the text as a short toast in the given context.
 */
package solrano.base.utils;

import android.content.Context;
import android.widget.Toast;

public class CMessage {
	public static void Show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
