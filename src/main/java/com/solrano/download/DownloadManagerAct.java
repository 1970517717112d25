/*
 * Shows DownloadManager's record in an expandable list of two groups, split by whether each seed
 * has finished successfully, and offers actions for a seed on a long press. BaseActivity calls
 * initView, initData and initAction in that order, so the adapter exists before the change
 * listener that refreshes it is registered, and onDestroy unregisters that listener. The adapter
 * keeps no copy of the record: every count and child is filtered afresh from the shared list, so a
 * notifyDataSetChanged is all it takes to show a seed that was added, finished or deleted.
 */
package com.solrano.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrano.download.object.DownloadManager;
import com.solrano.download.object.FileSeed;
import com.solrano.multifunclight.R;

import java.util.ArrayList;
import java.util.List;

import solrano.base.act.BaseActivity;
import solrano.coustom.view.TitleBarC;

/**
 * Lists the downloads in two groups, running and finished; a long press on one offers its
 * actions.
 */
public class DownloadManagerAct extends BaseActivity {
	private static final String[] GROUPS = { "正在下载", "已下载" };

	protected TitleBarC mTitleBarC;
	protected ExpandableListView mExListView;
	private DownloadAdapter mAdapter;

	protected AdapterView.OnItemLongClickListener mChildClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The listener gets a flat row index that counts headers and children alike; packing
			// it is how a group header is told from a child and how the child's group and index
			// are found.
			long packed = mExListView.getExpandableListPosition(position);
			// Returning false for a group header leaves the long press to the list's default
			// handling.
			if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD)
				return false;
			// The child index is taken against the same filter that getChild uses, so it picks the
			// seed that the pressed row shows.
			final FileSeed seed = mAdapter.getChild(ExpandableListView.getPackedPositionGroup(packed),
					ExpandableListView.getPackedPositionChild(packed));
			// The state at the moment of the press picks the menu, and the click handler below
			// reads this same value even if the seed finishes while the dialog is open.
			final boolean done = seed.isState(FileSeed.STATE_SUCCESSFUL);
			new AlertDialog.Builder(mSelfAct)
					.setTitle(seed.getName())
					.setItems(done ? R.array.downed_dialog_items : R.array.downing_dialog_items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Finished: 0 opens, 1 deletes; running: 0 deletes.
									if (done && which == 0)
										DownloadManager.getInstance().openFile(mSelfAct, seed);
									else
										DownloadManager.getInstance().delete(seed);
								}
							}).show();
			// True consumes the long press once the dialog is shown.
			return true;
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.downloadmanager);
		mTitleBarC = (TitleBarC) findViewById(R.id.titlebarc);
		mExListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		mAdapter = new DownloadAdapter();
		mExListView.setAdapter(mAdapter);
		// Both groups start expanded so every seed is visible without tapping a header.
		for (int i = 0; i < GROUPS.length; i++)
			mExListView.expandGroup(i);
	}

	@Override
	protected void initData() {
		DownloadManager.getInstance().setOnChangeListener(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initAction() {
		mTitleBarC.mButtonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mExListView.setOnItemLongClickListener(mChildClickListener);
	}

	@Override
	protected void onDestroy() {
		// Without this the singleton would keep calling into this destroyed screen's adapter.
		DownloadManager.getInstance().setOnChangeListener(null);
		super.onDestroy();
	}

	private class DownloadAdapter extends BaseExpandableListAdapter {
		/**
		 * Group 1 takes successful seeds and group 0 every other state, failed included, in record
		 * order; with A running, B successful and C failed, group 0 is A, C and group 1 is B, so
		 * getChild(0, 1) is C.
		 */
		private List<FileSeed> seeds(int group) {
			List<FileSeed> list = new ArrayList<FileSeed>();
			for (FileSeed seed : DownloadManager.getInstance().mRecodeInfo.getSeeds()) {
				if (seed.isState(FileSeed.STATE_SUCCESSFUL) == (group == 1))
					list.add(seed);
			}
			return list;
		}

		@Override
		public int getGroupCount() {
			return GROUPS.length;
		}

		@Override
		public int getChildrenCount(int group) {
			return seeds(group).size();
		}

		@Override
		public String getGroup(int group) {
			return GROUPS[group];
		}

		@Override
		public FileSeed getChild(int group, int child) {
			return seeds(group).get(child);
		}

		@Override
		public long getGroupId(int group) {
			return group;
		}

		@Override
		public long getChildId(int group, int child) {
			// Ids are only positions, which is why hasStableIds reports false.
			return child;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_expandable_list_item_1, parent, false);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(GROUPS[group]);
			return convertView;
		}

		@Override
		public View getChildView(int group, int child, boolean last, View convertView,
				ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_expandable_list_item_2, parent, false);
			FileSeed seed = getChild(group, child);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(seed.getName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(seed
					.isState(FileSeed.STATE_SUCCESSFUL) ? "下载完成"
					: seed.isState(FileSeed.STATE_FAILED) ? "下载失败" : "下载中");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int group, int child) {
			return true;
		}
	}
}
