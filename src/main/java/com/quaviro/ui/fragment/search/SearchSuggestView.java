/*
 * Overlay that lists search suggestions in a RecyclerView, with an optional special first row: a
 * video card when showData gets a video entity, or the llSuggestNull row for a numeric query
 * without one. showData replaces the fields suggestions, videoEntity and isNumericQuery, which the
 * inner adapter reads when it binds and when rows are tapped. Taps go through SoftInputListener.
 * With setFrom(true), the host's requestKeyword searches in place. Otherwise the word is saved to
 * AppPrefs, SearchResultFragment is launched, the host is told and a MobclickAgent event is
 * logged.
 */
package com.quaviro.ui.fragment.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.AppPrefs;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.entity.SearchVideoNewEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestView extends LinearLayout
{
	/**
	 * Used to launch screens and log events; tap handlers cast it to BaseActivity.
	 */
	private Context context;

	private RecyclerView recyclerView;

	private SuggestAdapter adapter;

	/**
	 * A null at index 0 marks the special first row that showData inserts.
	 */
	private List<SearchSuggestEntity> suggestions;

	private SearchVideoNewEntity videoEntity;

	/**
	 * When videoEntity is null, this decides whether row 0 is the placeholder or an ordinary word.
	 */
	private boolean isNumericQuery;

	// 是否是搜索界面
	private boolean fromSearchFragment = false;

	/**
	 * Callbacks implemented by the host; rows call requestKeyword when tapped.
	 */
	public interface SoftInputListener
	{
		void requestKeyword(String txt);

		void ctrlSoftInput(boolean isCtrl);

		void initInputBox();
	}

	private SoftInputListener softInputListener;

	public SearchSuggestView(Context context)
	{
		super(context);
		initView(context);
	}

	public SearchSuggestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public SearchSuggestView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化
	 */
	private void initView(Context context)
	{
		this.context = context;
		// Inflates into this LinearLayout itself, with the list laid out vertically.
		LayoutInflater.from(context).inflate(R.layout.frag_search_suggest, this);
		recyclerView = (RecyclerView) findViewById(R.id.rv_search_suggest);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new SuggestAdapter();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 界面内资源回收
	 */
	public void destroy()
	{
		// Clears the list in place; because showData stores the caller's list itself, this empties
		// that list too.
		if (suggestions != null)
		{
			suggestions.clear();
			suggestions = null;
		}
		if (adapter != null)
		{
			adapter.onDestroy();
			adapter = null;
		}
		recyclerView = null;
		context = null;
		softInputListener = null;
	}

	/**
	 * 来自搜索界面
	 * 
	 * @param fromSearchFragment
	 */
	public void setFrom(boolean fromSearchFragment)
	{
		this.fromSearchFragment = fromSearchFragment;
	}

	/**
	 * 注册监听
	 * 
	 * @param softInputListener
	 */
	public void setSoftInputListener(SoftInputListener softInputListener)
	{
		this.softInputListener = softInputListener;
	}

	/**
	 * 数据复用
	 * 
	 * @param dataList
	 */
	public void showData(List<SearchSuggestEntity> dataList, SearchVideoNewEntity videoEntity, boolean isNumericQuery)
	{
		// The list is stored, not copied, so the null inserted below also lands in the caller's
		// list.
		this.suggestions = dataList;
		this.videoEntity = videoEntity;
		this.isNumericQuery = isNumericQuery;
		// For words [a, b]: with a video the list becomes [null, a, b] and row 0 is the card;
		// numeric with no video gives [null, a, b] with row 0 as the placeholder; otherwise it
		// stays [a, b] and row 0 shows a.
		if (videoEntity != null)
		{
			if (suggestions == null)
			{
				suggestions = new ArrayList<SearchSuggestEntity>();
			}
			suggestions.add(0, null);
		}
		else if (isNumericQuery)
		{
			if (suggestions == null)
			{
				suggestions = new ArrayList<SearchSuggestEntity>();
			}
			suggestions.add(0, null);
		}
		// Refreshes every row, since the count and row 0's kind may both have changed.
		adapter.notifyDataSetChanged();

	}

	class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.SuggestViewHolder>
	{
		@Override
		public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggest, parent, false);
			return new SuggestViewHolder(view);
		}

		@Override
		public void onBindViewHolder(SuggestViewHolder holder, final int position)
		{
			// Ignores positions past the end of the list, including any bound while the list is
			// null.
			if (suggestions != null && suggestions.size() > position)
			{
				if (position == 0)
				{
					if (videoEntity == null)
					{
						if (isNumericQuery)
						{
							holder.llSuggestVideo.setVisibility(GONE);
							holder.llSuggestNull.setVisibility(VISIBLE);
							holder.llSearchSuggest.setVisibility(GONE);
						}
						else
						{
							// No marker was inserted, so row 0 holds a real word and is shown like
							// any other suggestion.
							holder.llSuggestVideo.setVisibility(GONE);
							holder.llSuggestNull.setVisibility(GONE);
							holder.llSearchSuggest.setVisibility(VISIBLE);
							// 联想搜索内容
							ViewUtils.setTextView(holder.tvContent, suggestions.get(position).getWord());
							ViewUtils.setClickListener(holder.llSearchSuggest, new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if (fromSearchFragment)
									{
										// Rechecks the entry at tap time, since showData may have
										// replaced the list after binding.
										if (suggestions != null && suggestions.get(position) != null)
											softInputListener.requestKeyword(suggestions.get(position).getWord().trim());
									}
									else
									{
										if (suggestions != null && suggestions.get(position) != null)
										{
											// Saves the word and opens a new result screen for it,
											// then informs the host.
											AppPrefs.getInstance().putSearchText(suggestions.get(position).getWord().trim());
											SearchResultFragment.launch((BaseActivity) context, suggestions.get(position).getWord().trim());
											softInputListener.requestKeyword(suggestions.get(position).getWord().trim());
											// 搜索联想词
											MobclickAgent.onEvent(context, "2016_search", "\u8054\u60f3\u641c\u7d22\u8bcd");
										}
									}
								}
							});
						}
					}
					else
					{
						// The video card shows the image, title, artists and "MV_id:" with the id.
						// Tapping it opens the player as "mv" and calls requestKeyword("") so the
						// host closes the overlay.
						holder.llSuggestVideo.setVisibility(VISIBLE);
						holder.llSuggestNull.setVisibility(GONE);
						holder.llSearchSuggest.setVisibility(GONE);
						ViewUtils.setSimpleDraweeView(holder.ivImage, videoEntity.getImage());
						ViewUtils.setTextView(holder.tvDescription, videoEntity.getTitle());
						ViewUtils.setTextView(holder.tvName, videoEntity.getArtists());
						ViewUtils.setTextView(holder.tvNumber, "MV_id:  " + videoEntity.getId());
						ViewUtils.setClickListener(holder.llSuggestVideo, new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								VideoPlayerFragment.launchByJumpActivity((BaseActivity) context, videoEntity.getImage(), "mv",
										videoEntity.getId());
								softInputListener.requestKeyword("");
							}
						});
					}
				}
				else
				{
					// Rows after the first are always plain words.
					holder.llSuggestVideo.setVisibility(GONE);
					holder.llSuggestNull.setVisibility(GONE);
					holder.llSearchSuggest.setVisibility(VISIBLE);
					// 联想搜索内容
					ViewUtils.setTextView(holder.tvContent, suggestions.get(position).getWord());
					ViewUtils.setClickListener(holder.llSearchSuggest, new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (fromSearchFragment)
							{
								// The position is captured at bind time, and the list is read
								// again when the row is tapped.
								softInputListener.requestKeyword(suggestions.get(position).getWord().trim());
							}
							else
							{
								AppPrefs.getInstance().putSearchText(suggestions.get(position).getWord().trim());
								SearchResultFragment.launch((BaseActivity) context, suggestions.get(position).getWord().trim());
								softInputListener.requestKeyword(suggestions.get(position).getWord().trim());
								// 搜索联想词
								MobclickAgent.onEvent(context, "2016_search", "\u8054\u60f3\u641c\u7d22\u8bcd");
							}
						}
					});
				}
			}
		}

		@Override
		public int getItemCount()
		{
			// Counts any inserted null marker as a row.
			return suggestions != null ? suggestions.size() : 0;
		}

		/**
		 * Holds all three row layouts; each bind makes exactly one of them visible.
		 */
		class SuggestViewHolder extends RecyclerView.ViewHolder
		{
			private TextView tvContent;

			private SimpleDraweeView ivImage;

			private TextView tvDescription;

			private TextView tvName;

			private TextView tvNumber;

			private LinearLayout llSuggestVideo;

			private LinearLayout llSuggestNull;

			private LinearLayout llSearchSuggest;

			public SuggestViewHolder(View view)
			{
				super(view);
				llSearchSuggest = (LinearLayout) view.findViewById(R.id.ll_search_suggest);
				llSuggestVideo = (LinearLayout) view.findViewById(R.id.search_suggest_ll);
				llSuggestNull = (LinearLayout) view.findViewById(R.id.search_suggest_null_ll);
				tvContent = (TextView) view.findViewById(R.id.tv_content);
				ivImage = (SimpleDraweeView) view.findViewById(R.id.search_suggest_iv);
				tvDescription = (TextView) view.findViewById(R.id.search_suggest_des_tv);
				tvName = (TextView) view.findViewById(R.id.search_suggest_name_tv);
				tvNumber = (TextView) view.findViewById(R.id.search_suggest_num_tv);
			}
		}

		/**
		 * Clears the outer view's context field.
		 */
		public void onDestroy()
		{
			context = null;
		}
	}

}
