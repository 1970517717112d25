/*
 * Lets ArrayAdapter build each single-choice row and only sets the row's tick from the index given
 * at construction.
 */
package solrano.coustom.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of a single-choice list for AlertDialog.Builder.setAdapter; the row at checked is ticked.
 */
public class RadioAdapter extends ArrayAdapter<String> {
	private int mChecked;

	public RadioAdapter(Context context, String[] items, int checked) {
		super(context, android.R.layout.simple_list_item_single_choice, items);
		mChecked = checked;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		// Reused rows keep their old tick, so it is set on every row; a checked index outside the
		// items ticks none.
		row.setChecked(position == mChecked);
		return row;
	}
}
