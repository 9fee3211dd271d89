/*
 * Help screen that shows frequently asked questions in an expandable list. initLayout fills the
 * questions array from string resources and attaches HelperAdapter. The adapter gives each
 * question one child row, whose answer resource is chosen by the group position. A group-expand
 * listener collapses every other open group, so at most one answer is visible at a time.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;

public class SettingHelperFragment extends BaseFragment {
	/**
	 * Its length sets getGroupCount, and index i pairs with the same position in the answer chain
	 * of getChildView.
	 */
	private String[] questions;

	public static void launch(BaseActivity fromActivity) {
		FragmentContainerActivity.launch(fromActivity, SettingHelperFragment.class, new FragmentArgs());
	}

	@Override
	protected int inflateContentView() {
		return R.layout.frag_setting_helper;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		super.initLayout(inflater, savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText("帮助");
		findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().finish();
			}
		});
		final ExpandableListView listView = (ExpandableListView) findViewById(R.id.help_listView);
		// The array holds 11 entries, and slot 10 uses help_list_13, paired with
		// help_list_answer_13 at position 10. Adding a question means growing this array and
		// adding a matching branch in getChildView.
		questions = new String[11];
		questions[0] = getResources().getString(R.string.help_list_01);
		questions[1] = getResources().getString(R.string.help_list_02);
		questions[2] = getResources().getString(R.string.help_list_03);
		questions[3] = getResources().getString(R.string.help_list_04);
		questions[4] = getResources().getString(R.string.help_list_05);
		questions[5] = getResources().getString(R.string.help_list_06);
		questions[6] = getResources().getString(R.string.help_list_07);
		questions[7] = getResources().getString(R.string.help_list_08);
		questions[8] = getResources().getString(R.string.help_list_09);
		questions[9] = getResources().getString(R.string.help_list_10);
		questions[10] = getResources().getString(R.string.help_list_13);

		final HelperAdapter adapter = new HelperAdapter();
		listView.setAdapter(adapter);
		// 同一时间只展开一个分组
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Walks all groups and collapses each expanded one other than the new group. For
				// example, with group 2 open, expanding group 5 collapses group 2.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						if (listView.isGroupExpanded(i)) {
							listView.collapseGroup(i);
						}
					}
				}
			}
		});
	}

	/**
	 * getGroup and getChild return null, so the rows are built straight from the questions array
	 * and resource ids rather than from data objects.
	 */
	public class HelperAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are the positions themselves, and they count as stable because the list contents
			// never change while the screen is shown.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Rows are reused through convertView; a new row is inflated with no parent only when
			// none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.help_child_list_item, null);
			}
			// The holder is rebuilt and the view looked up again on every call; it is not stored
			// on the row.
			ChildHolder holder = new ChildHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.help_child_list_textView1);
			// Each group position 0 to 10 selects its own answer resource, in the same order as
			// the questions array.
			if (groupPosition == 0) {
				holder.textView.setText(R.string.help_list_answer_01);
			} else if (groupPosition == 1) {
				holder.textView.setText(R.string.help_list_answer_02);
			} else if (groupPosition == 2) {
				holder.textView.setText(R.string.help_list_answer_03);
			} else if (groupPosition == 3) {
				holder.textView.setText(R.string.help_list_answer_04);
			} else if (groupPosition == 4) {
				holder.textView.setText(R.string.help_list_answer_05);
			} else if (groupPosition == 5) {
				holder.textView.setText(R.string.help_list_answer_06);
			} else if (groupPosition == 6) {
				holder.textView.setText(R.string.help_list_answer_07);
			} else if (groupPosition == 7) {
				holder.textView.setText(R.string.help_list_answer_08);
			} else if (groupPosition == 8) {
				holder.textView.setText(R.string.help_list_answer_09);
			} else if (groupPosition == 9) {
				holder.textView.setText(R.string.help_list_answer_10);
			} else if (groupPosition == 10) {
				holder.textView.setText(R.string.help_list_answer_13);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group has exactly one child, which is the answer text.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return questions.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.help_parent_list_item, null);
			}
			// Like the child rows, the holder is created fresh on each call and not saved for
			// reuse.
			GroupHolder holder = new GroupHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.help_group_list_textView1);
			holder.iconView = (ImageView) convertView.findViewById(R.id.help_group_list_imageView1);
			holder.titleView.setText(questions[groupPosition]);
			// An expanded header gets color C000000 and the help_top icon, and a collapsed one
			// gets C4A5254 and help_bottom. The header is rebuilt whenever the list redraws after
			// expanding or collapsing.
			if (isExpanded) {
				holder.titleView.setTextColor(getBaseActivity().getResources().getColor(R.color.C000000));
				holder.iconView.setImageResource(R.mipmap.help_top);
			} else {
				holder.titleView.setTextColor(getBaseActivity().getResources().getColor(R.color.C4A5254));
				holder.iconView.setImageResource(R.mipmap.help_bottom);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Plain holders for a row's views, filled again on each getGroupView or getChildView call.
	 */
	private static class GroupHolder {
		public TextView titleView;
		public ImageView iconView;
	}

	private static class ChildHolder {
		public TextView textView;
	}
}
