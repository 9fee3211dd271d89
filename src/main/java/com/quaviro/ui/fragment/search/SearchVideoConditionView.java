/*
 * Builds the video search filter panel from a list of condition groups. The first group fills the
 * always-visible row, and every later group gets its own inflated row inside the collapsible area.
 * A third-level row appears when a picked item carries child options. setData must run before any
 * click: it clears both lists, deep-copies the input, then calls showView and showExpandView,
 * which put each row's starting pick into selectedConditions and a separate copy into
 * defaultConditions. Each label's listener shares its row's selection entity with
 * selectedConditions, so a click edits the query entry in place and then calls the
 * VideoSearchListener.
 */
package com.quaviro.ui.fragment.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.SearchVideoConditionEditionEntity;
import com.quaviro.task.entity.SearchVideoConditionEntity;
import com.quaviro.task.entity.SearchVideoConditionParamsEntity;
import com.quaviro.task.entity.SearchVideoSelectConditionEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.funtionview.search.LableView;
import com.quaviro.upload.view.WrapLinearLayout;

import java.util.ArrayList;

public class SearchVideoConditionView extends LinearLayout {
	private View rootView;
	private TextView conditionTitle;
	private WrapLinearLayout mainLayout;
	private LinearLayout conditionLayout;
	private ImageView expandButton;
	private LinearLayout expandValue;
	/**
	 * Tracks whether expandValue is shown; it is flipped after each toggle so the next click takes
	 * the other branch.
	 */
	private boolean expanded = false;

	private RelativeLayout editionChildLayout;
	private TextView editionChildTitle;
	private WrapLinearLayout editionChildValues;

	private Context context;

	private SearchDataLoader dataHelper;

	// 暴露出来的查询条件集合 -- 主要给查询使用
	private ArrayList<SearchVideoSelectConditionEntity> selectedConditions;
	// 默认查询条件集合
	private ArrayList<SearchVideoSelectConditionEntity> defaultConditions;
	
	/**
	 * Key of the item last picked in a first- or second-level row, read back by the host. Only
	 * ParamClickListener sets it here; third-level clicks leave it unchanged.
	 */
	private String clickSearch;

	// Entry that the third-level row currently holds in selectedConditions.
	private SearchVideoSelectConditionEntity editionSelected;

	public SearchVideoConditionView(Context context) {
		super(context);
		init(context);
	}

	public SearchVideoConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchVideoConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Inflates the layout with this view as parent, so every child found below belongs to it. Both
	 * lists are created here so setData and the click listeners can call clear, add and remove
	 * without a null check.
	 */
	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.view_search_video_condition, this);

		conditionTitle = (TextView) rootView.findViewById(R.id.tv_condition_1);
		mainLayout = (WrapLinearLayout) rootView.findViewById(R.id.wll_layout_1);

		// 第二级别 条件外使用的条件布局
		conditionLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_condition_layout);

		// 第三级别 版本子条件使用的布局
		editionChildLayout = (RelativeLayout) rootView.findViewById(R.id.rl_edition_child);
		editionChildTitle = (TextView) rootView.findViewById(R.id.tv_edition_child);
		editionChildValues = (WrapLinearLayout) rootView.findViewById(R.id.wll_edition_child_layout);

		expandButton = (ImageView) rootView.findViewById(R.id.iv_ctrl);
		expandValue = (LinearLayout) rootView.findViewById(R.id.expand_value);

		// Starts collapsed because expanded is false, so the first click shows expandValue and
		// swaps in the up arrow.
		expandButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!expanded) {
					expandValue.setVisibility(View.VISIBLE);

					expandButton.setImageResource(R.mipmap.search_conditon_up_btn);
				} else {
					expandValue.setVisibility(View.GONE);

					expandButton.setImageResource(R.mipmap.search_conditon_down_btn);
				}
				expanded = !expanded;
			}
		});

		selectedConditions = new ArrayList<SearchVideoSelectConditionEntity>();
		defaultConditions = new ArrayList<SearchVideoSelectConditionEntity>();
	}

	/**
	 * Fills the third-level row for a picked item that has child options. One selection entity
	 * carries the given key and the first child's value. It replaces the entry an earlier call put
	 * in selectedConditions, which is held in editionSelected, so this method leaves at most one
	 * entry of its own in the list. Null or empty input returns before anything changes, leaving
	 * the old row and entry in place.
	 */
	private void showEditionChildView(final String conditonName, final String key,
			final ArrayList<SearchVideoConditionEditionEntity> conditions) {
		if (conditions == null || conditions.size() <= 0) {
			return;
		}

		final SearchVideoSelectConditionEntity selected = new SearchVideoSelectConditionEntity();
		final SearchVideoSelectConditionEntity tempSelected = new SearchVideoSelectConditionEntity();
		ViewUtils.setTextView(editionChildTitle, conditonName + ":");
		
		// A two-character name gets the search_space string after the colon; any other non-empty
		// name keeps the plain "name:" form set just above.
		if(!TextUtils.isEmpty(conditonName)){
			if(2 == conditonName.length()){
				editionChildTitle.setText(conditonName + ":" + context.getString(R.string.search_space));
			} else {
				ViewUtils.setTextView(editionChildTitle, conditonName + ":");
			}
		}
		
		editionChildValues.removeAllViews();

		for (int i = 0; i < conditions.size(); i++) {
			SearchVideoConditionEditionEntity entity = conditions.get(i);
			if (entity == null) {
				continue;
			}

			LableView lableView = new LableView(context, entity.getName());
			lableView.setRemoveable(false);
			lableView.setPadding(DisplayUtils.dip2px(context, 10), 0, 0, DisplayUtils.dip2px(context, 10));
			// Selection flags from the copied data are reset here: index 0 is marked and every
			// other child is cleared, so the row opens on its first option.
			if (i == 0) {
				entity.setSelect(true);
			} else {
				entity.setSelect(false);
			}
			if (entity.isSelect()) {
				lableView.setTextColor(context.getResources().getColor(R.color.C33e1a7));
				selected.setName(conditonName);
				selected.setKey(key);
				selected.setValue(entity.getValue());
				tempSelected.setName(conditonName);
				tempSelected.setKey(key);
				tempSelected.setValue(entity.getValue());
			} else {
				lableView.setTextColor(context.getResources().getColor(R.color.Cffffff_70));
			}
			editionChildValues.addView(lableView);

			// Every label in the row shares the same selected entity, so a click changes the value
			// of the entry already added to selectedConditions.
			lableView.setOnClickListener(new EditionClickListener(context, i, editionChildValues, selected,
					conditions));
		}

		// Removing the previous entry before adding the new one stops repeated picks of items with
		// children from stacking third-level entries.
		selectedConditions.remove(editionSelected);
		editionSelected = selected;
		selectedConditions.add(selected);
	}

	/**
	 * Builds one inflated row for each condition group after the first; index 0 is skipped because
	 * showView already drew it. A null group, or one whose params are null, is skipped after
	 * inflation. Its row is never attached and neither list gets an entry for it.
	 */
	private void showExpandView(ArrayList<SearchVideoConditionEntity> data) {
		conditionLayout.removeAllViews();
		// With zero or one entry there is nothing to expand once the old expand rows are removed.
		if (data.size() <= 1) {
			return;
		}

		for (int i = 1; i < data.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.vw_search_video_condition, null);
			TextView conditionTitle = (TextView) view.findViewById(R.id.tv_condition);
			WrapLinearLayout mainLayout = (WrapLinearLayout) view.findViewById(R.id.wll_layout);

			SearchVideoSelectConditionEntity selected = new SearchVideoSelectConditionEntity();
			SearchVideoSelectConditionEntity tempSelected = new SearchVideoSelectConditionEntity();
			SearchVideoConditionEntity entity = data.get(i);
			if (entity == null) {
				continue;
			}
			
			// A two-character name is trimmed and followed by the spacing string; longer names
			// keep the plain "name:" form.
			if(!TextUtils.isEmpty(entity.getName())){
				if(2 == entity.getName().length()){
					conditionTitle.setText(entity.getName().trim() + ":" + context.getString(R.string.search_space));
				} else {
					ViewUtils.setTextView(conditionTitle, entity.getName() + ":");
				}
			}

			ArrayList<SearchVideoConditionParamsEntity> params = data.get(i).getParams();
			if (params == null) {
				continue;
			}

			mainLayout.removeAllViews();

			for (int j = 0; j < params.size(); j++) {
				SearchVideoConditionParamsEntity paramsEntity = params.get(j);
				if (paramsEntity == null) {
					continue;
				}
				LableView lableView = new LableView(context, paramsEntity.getName());
				lableView.setRemoveable(false);
				lableView.setPadding(DisplayUtils.dip2px(context, 10), 0, 0, DisplayUtils.dip2px(context, 10));
				// Only index 0 is forced on; later params keep the select flag the copied data
				// carried. Each marked item overwrites selected, so the last marked one supplies
				// the starting value.
				if (j == 0) {
					paramsEntity.setSelect(true);
				}
				if (paramsEntity.isSelect()) {
					lableView.setTextColor(context.getResources().getColor(R.color.C33e1a7));
					selected.setName(entity.getName());
					selected.setKey(entity.getKey());
					selected.setValue(paramsEntity.getValue());
					tempSelected.setName(entity.getName());
					tempSelected.setKey(entity.getKey());
					tempSelected.setValue(paramsEntity.getValue());
				} else {
					lableView.setTextColor(context.getResources().getColor(R.color.Cffffff_70));
				}
				mainLayout.addView(lableView);

				// The listener gets this row's own layout and selection entity, so a click only
				// recolors labels and changes the entry of this row.
				lableView.setOnClickListener(new ParamClickListener(context, j, mainLayout, selected, params));
			}

			// selected goes into the query list and tempSelected, with the same starting values,
			// into the defaults. Later clicks change only the query entry.
			selectedConditions.add(selected);
			defaultConditions.add(tempSelected);

			conditionLayout.addView(view);
		}
	}

	/**
	 * Draws the first group into the always-visible mainLayout. The title always gets the spacing
	 * string, without the length check the other rows use. Null params return after the title is
	 * set and before any list entry is added.
	 */
	private void showView(SearchVideoConditionEntity entity) {
		if (entity == null) {
			return;
		}

		final SearchVideoSelectConditionEntity selected = new SearchVideoSelectConditionEntity();
		final SearchVideoSelectConditionEntity tempSelected = new SearchVideoSelectConditionEntity();
		conditionTitle.setText(entity.getName() + ":" + context.getString(R.string.search_space));

		ArrayList<SearchVideoConditionParamsEntity> params = entity.getParams();
		if (params == null) {
			return;
		}

		mainLayout.removeAllViews();

		for (int i = 0; i < params.size(); i++) {
			SearchVideoConditionParamsEntity paramsEntity = params.get(i);
			if (paramsEntity == null) {
				continue;
			}
			LableView lableView = new LableView(context, paramsEntity.getName());
			lableView.setRemoveable(false);
			lableView.setPadding(DisplayUtils.dip2px(context, 10), 0, 0, DisplayUtils.dip2px(context, 10));
			if (i == 0) {
				paramsEntity.setSelect(true);
			}
			if (paramsEntity.isSelect()) {
				lableView.setTextColor(context.getResources().getColor(R.color.C33e1a7));
				selected.setName(entity.getName());
				selected.setKey(entity.getKey());
				selected.setValue(paramsEntity.getValue());
				tempSelected.setName(entity.getName());
				tempSelected.setKey(entity.getKey());
				tempSelected.setValue(paramsEntity.getValue());
			} else {
				lableView.setTextColor(context.getResources().getColor(R.color.Cffffff_70));
			}
			mainLayout.addView(lableView);

			lableView.setOnClickListener(new ParamClickListener(context, i, mainLayout, selected, params));
		}

		selectedConditions.add(selected);
		defaultConditions.add(tempSelected);
	}

	/* 条件项（地区、类型等发生选择变化时） */
	class ParamClickListener implements View.OnClickListener {
		private int position;
		private Context context;
		private WrapLinearLayout layout;
		private SearchVideoSelectConditionEntity selected;
		private ArrayList<SearchVideoConditionParamsEntity> params;

		public ParamClickListener(Context context, int position, WrapLinearLayout layout,
				SearchVideoSelectConditionEntity selected, ArrayList<SearchVideoConditionParamsEntity> params) {
			this.context = context;
			this.position = position;
			this.layout = layout;
			this.selected = selected;
			this.params = params;
		}

		/**
		 * Moves a row's highlight to the tapped item and updates the shared selection entity.
		 * Tapping the current value returns with no request. The old item is found by value, not
		 * by index. For example, with values 0, 1 and 2 and value 1 picked, tapping 2 clears the
		 * flag on index 1, greys label 1, highlights label 2 and sets the entry to 2.
		 */
		@Override
		public void onClick(View v) {
			if (position >= this.params.size()) {
				return;
			}
			SearchVideoConditionParamsEntity paramsEntity = params.get(position);
			if (selected.getValue().equals(paramsEntity.getValue())) {
				return;
			}
			int count = layout.getChildCount();
			int temp = -1;
			for (int i = 0; i < params.size(); i++) {
				SearchVideoConditionParamsEntity tempParamsEntity = params.get(i);
				if (tempParamsEntity == null) {
					continue;
				}
				if (tempParamsEntity.getValue().equals(selected.getValue())) {
					tempParamsEntity.setSelect(false);
					temp = i;
					break;
				}
			}
			// count bounds the child lookup, since null params were skipped when the labels were
			// built.
			if (temp != -1 && temp < count) {
				((LableView) layout.getChildAt(temp)).setTextColor(context.getResources()
						.getColor(R.color.Cffffff_70));
			}

			if (position >= count) {
				return;
			}
			((LableView) layout.getChildAt(position)).setTextColor(context.getResources().getColor(R.color.C33e1a7));
			paramsEntity.setSelect(true);
			selected.setValue(paramsEntity.getValue());
			
			/* 为发送统计赋值 */
			clickSearch = paramsEntity.getKey();
			
			/* 处理二级分类中的其他事件 */
			ArrayList<SearchVideoConditionEditionEntity> conditions = paramsEntity.getParams();
			// Child options open the third-level row only for a non-first item; index 0 falls to
			// the else branch even if it has children.
			if (conditions != null && conditions.size() > 0 && position != 0) {
				ViewUtils.setViewState(editionChildLayout, View.VISIBLE);

				// When the row's key equals the tapped item's own key, the row entry is removed,
				// so the query does not carry two entries with that key once showEditionChildView
				// adds its own.
				if (selected.getKey().equals(paramsEntity.getKey())) {
					selectedConditions.remove(selected);
				}

				SearchVideoConditionView.this.showEditionChildView(paramsEntity.getName(), paramsEntity.getKey(),
						conditions);
			} else {
				// For the first item, or one without child conditions, the edition condition hides
				// the child row and blanks any secEdition value. Only the first item also removes
				// its own entry from the query list.
				if ("edition".equals(selected.getKey())) {
					ViewUtils.setViewState(editionChildLayout, View.GONE);
					// Only the first secEdition entry found is blanked; it stays in the list with
					// an empty value.
					int size = selectedConditions == null ? 0 : selectedConditions.size();
					for (int i = 0; i < size; i++) {
						if (selectedConditions.get(i) == null) {
							continue;
						}
						if ("secEdition".equals(selectedConditions.get(i).getKey())) {
							selectedConditions.get(i).setValue("");
							break;
						}
					}

					if (position == 0) {
						SearchVideoConditionView.this.selectedConditions.remove(selected);
					}
				}
			}
			// Runs after every accepted change, including right after the third-level row is
			// rebuilt on its first option.
			if (SearchVideoConditionView.this.searchListener != null) {
				SearchVideoConditionView.this.searchListener.reqVideoData();
			}
		}
	}

	/* 三级分类（选中带子条件的二级分类项时） */
	class EditionClickListener implements View.OnClickListener {
		private int position;
		private Context context;
		private WrapLinearLayout layout;
		private SearchVideoSelectConditionEntity selected;
		private ArrayList<SearchVideoConditionEditionEntity> editions;

		public EditionClickListener(Context context, int position, WrapLinearLayout layout,
				SearchVideoSelectConditionEntity selected, ArrayList<SearchVideoConditionEditionEntity> editions) {
			this.context = context;
			this.position = position;
			this.layout = layout;
			this.selected = selected;
			this.editions = editions;
		}

		/**
		 * Does the same value-based highlight swap as ParamClickListener, but for the third-level
		 * row. It leaves clickSearch unchanged and opens no further row.
		 */
		@Override
		public void onClick(View v) {
			if (position >= this.editions.size()) {
				return;
			}
			SearchVideoConditionEditionEntity editionEntity = editions.get(position);
			if (selected.getValue().equals(editionEntity.getValue())) {
				return;
			}

			int count = layout.getChildCount();
			int temp = -1;
			for (int i = 0; i < editions.size(); i++) {
				SearchVideoConditionEditionEntity tempSearchVideoConditionEntity = editions.get(i);
				if (tempSearchVideoConditionEntity == null) {
					continue;
				}
				if (tempSearchVideoConditionEntity.getValue().equals(selected.getValue())) {
					tempSearchVideoConditionEntity.setSelect(false);
					temp = i;
					break;
				}
			}
			if (temp != -1 && temp < count) {
				((LableView) layout.getChildAt(temp)).setTextColor(context.getResources()
						.getColor(R.color.Cffffff_70));
			}

			if (position >= count) {
				return;
			}
			((LableView) layout.getChildAt(position)).setTextColor(context.getResources().getColor(R.color.C33e1a7));
			editionEntity.setSelect(true);
			selected.setValue(editionEntity.getValue());

			if (SearchVideoConditionView.this.searchListener != null) {
				SearchVideoConditionView.this.searchListener.reqVideoData();
			}
		}
	}
	
	public String getClickSearch() {
		return clickSearch;
	}
	
	/**
	 * Returns the live list, not a copy; setData clears and refills this same instance.
	 */
	public ArrayList<SearchVideoSelectConditionEntity> getSearchDefaultConditonList() {
		return defaultConditions;
	}
	
	/**
	 * Returns the live query list whose entries the click listeners edit in place, so a caller
	 * holding it sees later picks without calling again.
	 */
	public ArrayList<SearchVideoSelectConditionEntity> getSearchVideoConditonList() {
		return selectedConditions;
	}

	/**
	 * Does nothing until setHelper has been called; otherwise it rebuilds every row from the
	 * loader's current conditions through setData.
	 */
	public void refreshData() {
		if (this.dataHelper != null) {
			ArrayList<SearchVideoConditionEntity> data = this.dataHelper.getSearchVideoConditon();
			this.setData(data);
		}
	}
	
	public void setClickSearch(String clickSearch) {
		this.clickSearch = clickSearch;
	}
	
	/**
	 * Null or empty data leaves the current rows and both lists untouched. Otherwise both lists
	 * are cleared first, so no entries from earlier rows remain. The first group is drawn before
	 * the rest because showExpandView starts at index 1.
	 */
	public void setData(ArrayList<SearchVideoConditionEntity> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		if(this.selectedConditions != null) {
			this.selectedConditions.clear();
		}
		if(this.defaultConditions != null) {
			this.defaultConditions.clear();
		}
		// 因为下面都是引用操作，为了防止对原始数据的修改 ---- 所以这里先拷贝数据
		@SuppressWarnings("unchecked")
		ArrayList<SearchVideoConditionEntity> copyData = (ArrayList<SearchVideoConditionEntity>) CommonUtils
				.deepCopy(data);
		showView(copyData.get(0));
		showExpandView(copyData);
	}


	public void setHelper(SearchDataLoader helper) {
		this.dataHelper = helper;
	}

	/**
	 * Null until setListener is called; both click listeners check for null before calling it.
	 */
	private VideoSearchListener searchListener;

	public interface VideoSearchListener {
		public void reqVideoData();
	}

	public void setListener(VideoSearchListener listener) {
		this.searchListener = listener;
	}
}
