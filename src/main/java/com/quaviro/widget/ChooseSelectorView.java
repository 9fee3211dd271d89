/*
 * Filter panel that shows some of four condition lists (area, star, type, time), chosen by a type
 * string, and records the chosen row of each list as an index and as that row's value.
 * onFinishInflate finds the child views, builds adapters over lists from SelectorDataController
 * and wires the click listeners. Each listener stores the new index and value, passes the position
 * to its adapter through setOffset, refreshes it and asks the callback to load data. initType
 * hides every section, shows those for the current type, switches adapters and listeners for star
 * mode and recolors the titles.
 */
package com.quaviro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.SelectorDataController;
import com.quaviro.data.SelectorEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.ChooseConditionAdapter;
import com.quaviro.utils.OnItemClickListenerSEL;
import com.quaviro.utils.SelectorLoadDataCallback;

import java.util.List;

@SuppressLint("NewApi")
public class ChooseSelectorView extends RelativeLayout implements View.OnClickListener, OnItemClickListenerSEL
{

	/**
	 * Type strings for setType. initType compares them with equals, except SEARCH_YLIST, which it
	 * matches by suffix.
	 */
	public static String SEARCH_MV = "search_mv";
	public static String SEARCH_STAR = "search_star";
	public static String SEARCH_YLIST = "search_ylist";
	public static String MV_SELECTOR = "mv_selector";

	private Context context;

	private TextView title_area;
	private TextView title_star;
	private TextView title_type;
	private TextView title_time;
	private TextView title_zimu;

	private ImageView chooselelctor_close;

	private RelativeLayout relative_area;
	private RelativeLayout relative_star;
	private RelativeLayout relative_time;
	private RelativeLayout relative_qingxi;
	private RelativeLayout relative_type;
	private RelativeLayout relative_zimu;

	private CustomListView listview_MVarea;
	private CustomListView listview_MVstar;
	private CustomListView listview_MVtype;
	private CustomListView listview_Ytime;

	/**
	 * Default applied by onFinishInflate. setType replaces it and runs initType again.
	 */
	private String type = SEARCH_MV;

	/**
	 * Value of the selected row in each list, for the loader behind the callback. It is "ALL" at
	 * first and after initAllView, alongside index 0.
	 */
	public String StrMVArea = "ALL";
	public String StrMVStar = "ALL";
	public String StrMVType = "ALL";
	public String StrYKindtype = "ALL";
	public String StrYTime = "ALL";
	public String StrStarArea = "ALL";
	public String StrStarStar = "ALL";

	/**
	 * Selected row index for each list. A click on the row already stored here is ignored, so with
	 * the initial 0 a first click on row 0 does not load anything.
	 */
	public int searchMVArea = 0;
	public int searchMVStar = 0;
	public int searchMVType = 0;
	public int searchYKindtype = 0;
	public int searchYTime = 0;
	public int searchStarArea = 0;
	public int searchStarStar = 0;

	private static String WHITE = "#ffffff";
	private static String GREEN = "#1ec399";
	private static String GRAY = "#4b4b4b";
	/**
	 * Static, so the last initType call on any instance decides the title color used by later
	 * initTitleColor calls on every instance.
	 */
	private static String DEFAULTCOLOR = GRAY;

	/**
	 * Fetched from SelectorDataController in onFinishInflate. The star-mode adapters reuse the
	 * area and star lists.
	 */
	public List<SelectorEntity> SearchMVAreaList;
	public List<SelectorEntity> SearchMVStarList;
	public List<SelectorEntity> SearchMVTypeList;
	public List<SelectorEntity> SearchYTimeList;

	private ChooseConditionAdapter MVAreaAdapter;
	private ChooseConditionAdapter MVStarAdapter;
	private ChooseConditionAdapter MVTypeAdapter;
	private ChooseConditionAdapter YTimeAdapter;
	private ChooseConditionAdapter StarAreaAdapter;
	private ChooseConditionAdapter StarStarAdapter;

	/**
	 * Must be set before the user picks a row, because each item listener calls loadData on it.
	 */
	private SelectorLoadDataCallback callback;

	/**
	 * Kept so that initType can restore the MV listeners after star mode has replaced them.
	 */
	private OnItemClickListenerSEL mvAreaListener;
	private OnItemClickListenerSEL mvStarListener;

	public ChooseSelectorView(Context context)
	{
		super(context);
		this.context = context;
	}

	public ChooseSelectorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public ChooseSelectorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setCallBack(SelectorLoadDataCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Only valid after inflation, because initType uses the child views found in onFinishInflate.
	 */
	public void setType(String type)
	{
		this.type = type;
		initType(type);
	}

	@Override
	protected void onFinishInflate()
	{
		title_area = (TextView) findViewById(R.id.chooseselector_area);
		title_star = (TextView) findViewById(R.id.chooseselector_star);
		title_type = (TextView) findViewById(R.id.chooseselector_type);
		title_time = (TextView) findViewById(R.id.chooseselector_time);

		chooselelctor_close = (ImageView) findViewById(R.id.chooselelctor_close);

		relative_area = (RelativeLayout) findViewById(R.id.chooseselector_area_view);
		relative_star = (RelativeLayout) findViewById(R.id.chooseselector_star_view);
		relative_type = (RelativeLayout) findViewById(R.id.chooseselector_type_view);
		relative_time = (RelativeLayout) findViewById(R.id.chooseselector_time_view);

		listview_MVarea = (CustomListView) findViewById(R.id.chooseselector_area_listView);
		listview_MVstar = (CustomListView) findViewById(R.id.chooseselector_star_listview);
		listview_MVtype = (CustomListView) findViewById(R.id.chooseselector_type_listview);
		listview_Ytime = (CustomListView) findViewById(R.id.chooseselector_time_listview);

		SearchMVAreaList = SelectorDataController.getInstance().getAreaList();
		SearchMVStarList = SelectorDataController.getInstance().getStarList();
		SearchMVTypeList = SelectorDataController.getInstance().getTypeList();
		SearchYTimeList = SelectorDataController.getInstance().getTimeList();

		// Each adapter starts at the current index, which is 0 unless it was changed before
		// inflation.
		MVAreaAdapter = new ChooseConditionAdapter(context, SearchMVAreaList, searchMVArea);
		MVStarAdapter = new ChooseConditionAdapter(context, SearchMVStarList, searchMVStar);
		MVTypeAdapter = new ChooseConditionAdapter(context, SearchMVTypeList, searchMVType);
		YTimeAdapter = new ChooseConditionAdapter(context, SearchYTimeList, searchYTime);
		StarAreaAdapter = new ChooseConditionAdapter(context, SearchMVAreaList, searchStarArea);
		StarStarAdapter = new ChooseConditionAdapter(context, SearchMVStarList, searchStarStar);

		listview_MVarea.setAdapter(MVAreaAdapter);
		listview_MVstar.setAdapter(MVStarAdapter);
		listview_MVtype.setAdapter(MVTypeAdapter);
		listview_Ytime.setAdapter(YTimeAdapter);

		chooselelctor_close.setOnClickListener(this);
		// Example: tapping row 2 while searchMVArea is 0 stores 2, copies row 2's value into
		// StrMVArea, passes 2 to the adapter, refreshes it and loads data. Tapping row 2 again
		// changes nothing.
		listview_MVarea.setOnItemClickListener(mvAreaListener = new OnItemClickListenerSEL()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (searchMVArea != position)
				{
					searchMVArea = position;
					StrMVArea = SearchMVAreaList.get(position).getValue();
					MVAreaAdapter.setOffset(position);
					MVAreaAdapter.notifyDataSetChanged();
					callback.loadData();
				}
			}
		});

		listview_MVstar.setOnItemClickListener(mvStarListener = new OnItemClickListenerSEL()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (searchMVStar != position)
				{
					searchMVStar = position;
					StrMVStar = SearchMVStarList.get(position).getValue();
					MVStarAdapter.setOffset(position);
					MVStarAdapter.notifyDataSetChanged();
					callback.loadData();
				}
			}
		});

		listview_MVtype.setOnItemClickListener(new OnItemClickListenerSEL()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (searchMVType != position)
				{
					searchMVType = position;
					StrMVType = SearchMVTypeList.get(position).getValue();
					MVTypeAdapter.setOffset(position);
					MVTypeAdapter.notifyDataSetChanged();
					callback.loadData();
				}
			}
		});

		listview_Ytime.setOnItemClickListener(new OnItemClickListenerSEL()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (searchYTime != position)
				{
					searchYTime = position;
					StrYTime = SearchYTimeList.get(position).getValue();
					YTimeAdapter.setOffset(position);
					YTimeAdapter.notifyDataSetChanged();
					callback.loadData();
				}
			}
		});

		// Applies the type once all views, adapters and listeners exist. super.onFinishInflate
		// runs last.
		initType(type);

		super.onFinishInflate();
	}

	/**
	 * Returns every list to row 0 and every value to "ALL", and refreshes all six adapters. It
	 * does not call loadData, so the caller decides whether to load again.
	 */
	public void initAllView()
	{

		searchMVArea = 0;
		searchMVStar = 0;
		searchMVType = 0;
		searchYKindtype = 0;
		searchYTime = 0;
		searchStarArea = 0;
		searchStarStar = 0;

		StrMVArea = "ALL";
		StrMVStar = "ALL";
		StrMVType = "ALL";
		StrYKindtype = "ALL";
		StrYTime = "ALL";
		StrStarArea = "ALL";
		StrStarStar = "ALL";

		MVAreaAdapter.setOffset(0);
		MVStarAdapter.setOffset(0);
		MVTypeAdapter.setOffset(0);
		YTimeAdapter.setOffset(0);
		StarAreaAdapter.setOffset(0);
		StarStarAdapter.setOffset(0);

		MVAreaAdapter.notifyDataSetChanged();
		MVStarAdapter.notifyDataSetChanged();
		MVTypeAdapter.notifyDataSetChanged();
		YTimeAdapter.notifyDataSetChanged();
		StarAreaAdapter.notifyDataSetChanged();
		StarStarAdapter.notifyDataSetChanged();
	}

	private void initType(String type)
	{
		// Every section is hidden first, so only the sections the matching branch shows remain
		// visible. A type that matches no branch leaves all of them hidden.
		initAll();
		if (type.equals(SEARCH_MV))
		{
			title_area.setVisibility(View.VISIBLE);
			relative_area.setVisibility(View.VISIBLE);
			title_star.setVisibility(View.VISIBLE);
			relative_star.setVisibility(View.VISIBLE);
			title_type.setVisibility(View.VISIBLE);
			relative_type.setVisibility(View.VISIBLE);
			// Restores the MV adapters and listeners in case star mode replaced them on the same
			// list views.
			listview_MVarea.setAdapter(MVAreaAdapter);
			listview_MVstar.setAdapter(MVStarAdapter);
			listview_MVtype.setAdapter(MVTypeAdapter);
			listview_MVarea.setOnItemClickListener(mvAreaListener);
			listview_MVstar.setOnItemClickListener(mvStarListener);
			DEFAULTCOLOR = GRAY;
		}
		else if (type.endsWith(SEARCH_YLIST))
		{
			title_time.setVisibility(View.VISIBLE);
			relative_time.setVisibility(View.VISIBLE);
			DEFAULTCOLOR = GRAY;
		}
		else if (type.equals(SEARCH_STAR))
		{
			title_area.setVisibility(View.VISIBLE);
			relative_area.setVisibility(View.VISIBLE);
			title_star.setVisibility(View.VISIBLE);
			relative_star.setVisibility(View.VISIBLE);
			// Star mode shares the area and star list views with MV mode but uses its own
			// adapters, indexes and values, so each mode keeps its own selection. Each entry into
			// this branch installs new listeners.
			listview_MVarea.setAdapter(StarAreaAdapter);
			listview_MVstar.setAdapter(StarStarAdapter);

			DEFAULTCOLOR = GRAY;

			listview_MVarea.setOnItemClickListener(new OnItemClickListenerSEL()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (searchStarArea != position)
					{
						searchStarArea = position;
						StrStarArea = SearchMVAreaList.get(position).getValue();
						StarAreaAdapter.setOffset(position);
						StarAreaAdapter.notifyDataSetChanged();
						callback.loadData();
					}
				}
			});

			listview_MVstar.setOnItemClickListener(new OnItemClickListenerSEL()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (searchStarStar != position)
					{
						searchStarStar = position;
						StrStarStar = SearchMVStarList.get(position).getValue();
						StarStarAdapter.setOffset(position);
						StarStarAdapter.notifyDataSetChanged();
						callback.loadData();
					}
				}
			});

		}
		else if (type.equals(MV_SELECTOR))
		{
			// Shows the same sections as SEARCH_MV but keeps whatever adapters and listeners are
			// set, and uses WHITE titles.
			title_area.setVisibility(View.VISIBLE);
			relative_area.setVisibility(View.VISIBLE);
			title_star.setVisibility(View.VISIBLE);
			relative_star.setVisibility(View.VISIBLE);
			title_type.setVisibility(View.VISIBLE);
			relative_type.setVisibility(View.VISIBLE);

			DEFAULTCOLOR = WHITE;
		}
		// Runs after the branch above has chosen DEFAULTCOLOR.
		initTitleColor();
	}

	private void initAll()
	{
		title_area.setVisibility(View.GONE);
		relative_area.setVisibility(View.GONE);
		title_star.setVisibility(View.GONE);
		relative_star.setVisibility(View.GONE);
		title_type.setVisibility(View.GONE);
		relative_type.setVisibility(View.GONE);
		title_time.setVisibility(View.GONE);
		relative_time.setVisibility(View.GONE);
	}

	private void initTitleColor()
	{
		title_area.setTextColor(Color.parseColor(DEFAULTCOLOR));
		title_star.setTextColor(Color.parseColor(DEFAULTCOLOR));
		title_type.setTextColor(Color.parseColor(DEFAULTCOLOR));
		title_time.setTextColor(Color.parseColor(DEFAULTCOLOR));
		// title_zimu is not assigned anywhere in this class, so it is checked for null here.
		if (title_zimu != null)
			title_zimu.setTextColor(Color.parseColor(DEFAULTCOLOR));
	}

	@Override
	public void onClick(View v)
	{
		// Only the close icon is registered with this listener. It hides the whole panel and keeps
		// the selections.
		if (v.equals(chooselelctor_close))
			this.setVisibility(View.GONE);
	}

	/**
	 * Required by OnItemClickListenerSEL. The lists use their own anonymous listeners instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

	}
}
