/*
 * Shows search results for a keyword passed in the fragment arguments under "SEARCH_TEXT". The
 * results are split into video, playlist and artist pages in a ViewPager with a tab strip, and an
 * editable search box drives a suggestion overlay. Each non-empty change to the box calls
 * ApiRequests.getSearchSuggest, and querySuccess hands the answer to SearchSuggestView. Pressing
 * search, or tapping a suggestion, calls requestKeyword, which hides the overlay and passes the
 * keyword to each page. initLayout builds the views only for a non-empty keyword; otherwise
 * searchBox, viewPager and fragments stay unset.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchSuggestAndVideoEntity;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.search.SearchTabPagerAdapter;
import com.quaviro.ui.fragment.MorePopup;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.view.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 搜索结果页
 * 
 */
public class SearchResultFragment extends BaseFragment implements SearchSuggestView.SoftInputListener, SearchListFragment.MorePopListener
{

	/**
	 * Both shows the current keyword and takes new input; initTitle finds it, and it must run
	 * before setClick, requestKeyword or querySuccess use it.
	 */
	private EditText searchBox;

	/**
	 * The page fragments are created in initViews with the starting keyword and kept as fields so
	 * onDestroy can remove them from the activity's fragment manager.
	 */
	private SearchVideoFragment videoFragment;

	private SearchPlaylistFragment playlistFragment;

	private SearchArtistFragment artistFragment;

	/**
	 * Found lazily by ctrlSuggestView or initSearchSuggestView, and released through destroy() in
	 * onDestroy.
	 */
	private SearchSuggestView suggestView;

	/**
	 * Created on the first showMorePopWindow and reused after that.
	 */
	private MorePopup morePopHelper;

	// 页签
	private PagerSlidingTabStrip tabStrip;

	// 页面
	private ViewPager viewPager;

	private SearchTabPagerAdapter pagerAdapter;

	/**
	 * Holds the same three fragments in tab order (video, playlist, artist); requestKeyword walks
	 * it to push a new keyword.
	 */
	private ArrayList<Fragment> fragments;

	/**
	 * Starts from "SEARCH_TEXT" and is replaced by each submitted search or tapped suggestion.
	 */
	private String keyword;

	/**
	 * 检测输入内容
	 */
	private boolean checkInputText()
	{
		// Gates submission in editorActionListener, so a search runs only when
		// DisplayUtils.isEmpty rejects the box text as non-empty.
		return !DisplayUtils.isEmpty(searchBox.getText().toString());
	}

	/**
	 * True shows the overlay, locating it first if needed. False hides it, and the keyboard with
	 * it, only when it is visible, so repeated false calls do nothing.
	 */
	private void ctrlSuggestView(boolean isCtrl)
	{
		if (isCtrl)
		{
			if (suggestView == null)
			{
				initSearchSuggestView();
			}
			if (suggestView.getVisibility() != View.VISIBLE)
			{
				suggestView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (suggestView != null && suggestView.getVisibility() == View.VISIBLE)
			{
				suggestView.setVisibility(View.GONE);
				ctrlSoftInput(false);
			}
		}
	}

	/**
	 * 激活输入框
	 */
	private void generateSearchBox()
	{
		// Runs when the search box area is tapped: it enables typing, raises the keyboard and
		// opens the overlay.
		searchBox.setEnabled(true);
		YytApplication.getApplication().showInputSoft(searchBox);
		ctrlSuggestView(true);
	}

	/**
	 * 初始化搜索联想信息
	 */
	private void initSearchSuggestView()
	{
		// Registering this fragment as the listener routes suggestion taps back to requestKeyword,
		// and setFrom(true) makes those taps search in place instead of launching a new result
		// screen.
		suggestView = (SearchSuggestView) findViewById(R.id.ll_search_suggest);
		suggestView.setSoftInputListener(this);
		suggestView.setFrom(true);
	}

	/**
	 * 初始化搜索框
	 */
	private void initTitle()
	{
		// Swaps the title bar from hint text to the editable box with its delete button, and puts
		// the cancel icon on the right.
		ViewUtils.setViewState(findViewById(R.id.tv_search_hint), View.GONE);
		ViewUtils.setViewState(findViewById(R.id.et_search_box), View.VISIBLE);
		ViewUtils.setViewState(findViewById(R.id.et_search_del), View.VISIBLE);
		ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.title_cancel_btn);
		searchBox = (EditText) findViewById(R.id.et_search_box);
		searchBox.setText(keyword);
		searchBox.setEnabled(true);
		searchBox.setCursorVisible(true);
		// Puts the caret at the end; keyword is non-empty here because initLayout only calls this
		// method in that case.
		searchBox.setSelection(keyword.length());
		// The keyboard starts hidden so the results are visible.
		ctrlSoftInput(false);
	}

	private void initViews()
	{
		initSearchSuggestView();
		fragments = new ArrayList<Fragment>();
		videoFragment = SearchVideoFragment.newInstance(keyword);
		playlistFragment = SearchPlaylistFragment.newInstance(keyword);
		artistFragment = SearchArtistFragment.newInstance(keyword);
		fragments.add(videoFragment);
		fragments.add(playlistFragment);
		fragments.add(artistFragment);
		// Only the video page reports "more" popups to this fragment.
		videoFragment.setMoreListener(this);

		// 页面
		viewPager = (ViewPager) findViewById(R.id.comm_viewPager_search);
		// With three pages, a limit of 2 keeps every page alive, so swiping from video to artist
		// never destroys one.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new SearchTabPagerAdapter(getFragmentManager(), getActivity(), fragments);
		// Page 0 (video) is set before the adapter is attached, so it is the starting page.
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
		// 页签
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.comm_pagerSlidingTabStrip);
		// 设置页签 与 页面 绑定
		tabStrip.setViewPager(viewPager);
		// Colours the tab text for tab 0 to match the starting page.
		tabStrip.initTextColor(0);
	}

	public static void launch(BaseActivity from, String searchText)
	{
		// The keyword travels under "SEARCH_TEXT", which initLayout reads back.
		FragmentArgs args = new FragmentArgs();
		args.add("SEARCH_TEXT", searchText);
		VideoContainerActivity.launch(from, SearchResultFragment.class, args);
	}

	private void setClick()
	{
		// Each of these views is routed to clickListener, which switches on the view id.
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
		ViewUtils.setClickListener(findViewById(R.id.ll_search_box), clickListener);
		ViewUtils.setClickListener(findViewById(R.id.et_search_del), clickListener);
		ViewUtils.setClickListener(findViewById(R.id.iv_all_del), clickListener);
		// Every text change goes through SearchTextWatcher, which asks for suggestions while the
		// text is non-empty.
		searchBox.addTextChangedListener(new SearchTextWatcher());
		searchBox.setOnEditorActionListener(editorActionListener);
	}

	@Override
	public void ctrlSoftInput(boolean isCtrl)
	{
		// Delegates showing or hiding the keyboard to the application helper, then sets the
		// window's soft input mode to always hidden in both cases.
		YytApplication.getApplication().ctrlInputSoft(searchBox, isCtrl);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected int inflateContentView()
	{
		return R.layout.frag_search_result;
	}

	/**
	 * Required by SoftInputListener; this screen sets up its box in initTitle instead.
	 */
	@Override
	public void initInputBox()
	{
		// Don't add anything;
	}

	@Override
	protected void initLayout(LayoutInflater inflater, Bundle bundle)
	{
		super.initLayout(inflater, bundle);
		// With no arguments or an empty keyword, none of the views or listeners below are set up.
		if (getArguments() != null)
		{
			keyword = getArguments().getString("SEARCH_TEXT");
		}
		if (!DisplayUtils.isEmpty(keyword))
		{
			initTitle();
			initViews();
			setClick();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.ll_search_box:
					generateSearchBox();
					break;
				// The first press closes an open overlay; only a press with the overlay hidden
				// leaves the screen through back.
				case R.id.iv_title_right:
					if (suggestView != null && suggestView.getVisibility() == View.VISIBLE)
					{
						ctrlSuggestView(false);
					}
					else
					{
						getActivity().onBackPressed();
					}
					break;
				case R.id.et_search_del:
					// Clearing the text fires onTextChanged with empty text, which hides
					// iv_search_delete without requesting suggestions.
					searchBox.setText("");
					break;
				default:
					break;
			}
		}
	};

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event)
		{
			boolean flag = false;
			AppLogger.i("onEditorAction:" + actionId + "," + event);
			// Accepts either IME_NULL or IME_ACTION_SEARCH. Returning true consumes the action;
			// empty text returns false and leaves the action unhandled here.
			if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				if (checkInputText())
				{
					keyword = searchBox.getText().toString();
					requestKeyword(keyword);
					YytApplication.getApplication().ctrlInputSoft(searchBox, false);
					flag = true;
				}
			}
			return flag;
		}
	};

	class SearchTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable arg0)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
		{
		}

		@Override
		public void onTextChanged(CharSequence c, int start, int before, int count)
		{
			// Each non-empty change sends a request with index 1, the text and "ALL"; querySuccess
			// handles the reply.
			String tmpStr = c.toString();
			if (tmpStr.length() > 0)
			{
				ctrlSuggestView(true);
				ViewUtils.setViewState(findViewById(R.id.iv_search_delete), View.VISIBLE);
				ApiRequests.getSearchSuggest(getTaskHolder(), getTaskListener(), 1, tmpStr, "ALL");
			}
			else
			{
				// Empty text only hides the delete icon and leaves the overlay as it is.
				ViewUtils.setViewState(findViewById(R.id.iv_search_delete), View.GONE);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Posts an EventMessage on the default EventBus before teardown starts.
		EventBus.getDefault().post(new EventMessage(19, true));
		if (suggestView != null)
		{
			suggestView.destroy();
			suggestView = null;
		}
		viewPager = null;
		tabStrip = null;
		pagerAdapter = null;
		fragments = null;
		// commitAllowingStateLoss lets the removal commit even after the activity has saved its
		// state; any exception from the transaction is ignored.
		if (getActivity() != null)
		{
			try
			{
				FragmentTransaction fTransaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
				fTransaction.remove(videoFragment);
				fTransaction.remove(playlistFragment);
				fTransaction.remove(artistFragment);
				fTransaction.commitAllowingStateLoss();
			}
			catch (Exception e)
			{
			}
			morePopHelper = null;
			editorActionListener = null;
			clickListener = null;
			super.onDestroy();
		}
	}

	/**
	 * 查询失败回调
	 */
	@Override
	protected void queryFailed(final int index, int reqType, int resultCode, final Object msg)
	{
		super.queryFailed(index, reqType, resultCode, msg);
	}

	@Override
	protected void querySuccess(int index, int reqType, int resultCode, Object msg)
	{
		super.querySuccess(index, reqType, resultCode, msg);
		AppLogger.i("queryIndex:" + index);
		// Only result code 4 with a message is handled, and index 1 matches the index passed to
		// getSearchSuggest in onTextChanged.
		if (4 == resultCode && msg != null)
		{
			switch (index)
			{
				case 1:
					SearchSuggestModel model = (SearchSuggestModel) msg;
					if (model != null)
					{
						SearchSuggestAndVideoEntity data = model.getData();
						if (data != null)
						{
							ArrayList<SearchSuggestEntity> suggestions = data.getSuggest();
							if (suggestView != null)
							{
								// Numeric box text passes the video entity with true, so the
								// overlay's first row becomes a video card or a placeholder; other
								// text shows words only. For example, "123" with a video and words
								// [a, b] ends up as rows [card, a, b].
								if (CommonUtils.isNumeric(searchBox.getText().toString()))
								{
									suggestView.showData(suggestions, data.getVideo(), true);
								}
								else
								{
									suggestView.showData(suggestions, null, false);
								}
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * 请求关键字
	 */
	@Override
	public void requestKeyword(String txt)
	{
		// The keyword is stored even when empty, but the box is only rewritten for non-empty text,
		// so the video card's requestKeyword("") leaves the box unchanged.
		keyword = txt;
		if (!TextUtils.isEmpty(keyword))
		{
			searchBox.setText(keyword);
			searchBox.setSelection(keyword.length());
		}
		viewPager.getCurrentItem();
		// Hides the overlay and keyboard before the pages reload.
		ctrlSuggestView(false);
		if (fragments != null && fragments.size() > 0)
		{
			// Each page receives the keyword through its own setRequest; the loop stops at the
			// first null entry.
			for (int i = 0; i < fragments.size(); i++)
			{
				Fragment fragment = fragments.get(i);
				if (fragment == null)
				{
					return;
				}
				if (fragment instanceof SearchVideoFragment)
				{
					((SearchVideoFragment) fragment).setRequest(keyword);
				}
				else if (fragment instanceof SearchPlaylistFragment)
				{
					((SearchPlaylistFragment) fragment).setRequest(keyword);
				}
				else if (fragment instanceof SearchArtistFragment)
				{
					((SearchArtistFragment) fragment).setRequest(keyword);
				}
			}
		}
	}

	@Override
	public void showMorePopWindow(MoreEntity entity)
	{
		if (morePopHelper == null)
		{
			// The popup is anchored to rl_more in this fragment's layout.
			morePopHelper = new MorePopup(getBaseActivity(), findViewById(R.id.rl_more));
		}
		morePopHelper.showMorePop(entity);
	}
}
