/*
 * Shows search results for one of three kinds, videos ("search_type_mv"), playlists ("playlist")
 * or artists ("search_type_artist"), and lets the user switch kind, sort, filter, page and
 * re-search without leaving the screen. onCreate reads the keyword and kind from the launching
 * Intent, builds the views in initialize and sends the first request. Every network call goes
 * through TaskHelper with the shared mListener and an integer code, and the answer comes back in
 * processTaskFinish keyed by that code. Search answers are then read back from the
 * SearchDataController singleton by getContent, which binds the matching adapter. While the text
 * box is edited, the same suggestion ListView shows either saved history or server word
 * suggestions, chosen by mIsShowHistoryKey.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.FileController;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.AppsModel;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.MvListEntity;
import com.quaviro.data.SuggestWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplListEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.database.SearchHis;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.DownArtistAppHelper;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.ui.adapter.MySubscribeSearchAdapter;
import com.quaviro.ui.adapter.SearchListAdapter;
import com.quaviro.ui.adapter.SearchYueListAdapter;
import com.quaviro.utils.AddYListPopUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SelectorLoadDataCallback;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.ChooseSelectorView;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Acts as the SelectorLoadDataCallback of its own ChooseSelectorView, so applying a filter there
 * ends in loadData below. Almost every method branches on the mSearchType string, and any new
 * result kind has to be added to each of those branches, to processTaskFinish and to getContent.
 */
public class SearchResultActivity extends BaseActivity implements SelectorLoadDataCallback
{
    private static final String         TAG                         = "SearchResultActivity";

    /**
     * The plain ListView wrapped inside mListView. Adapters, the artist header view and the item
     * click listeners are all attached to this inner list, not to the pull-to-load wrapper.
     */
    private ListView                    mActualListView;

    /**
     * Holds exactly one of "search_type_mv", "playlist" or "search_type_artist". It starts as the
     * Intent extra "searchtype" and is changed by the three tab buttons. It also scopes the
     * keyword history and is sent with suggestion requests.
     */
    private String                      mSearchType;

    /**
     * Set by getContent to 0 for videos, 1 for artists and 2 for playlists. MyOnItemListener uses
     * it to pick which SearchDataController list a tapped row indexes.
     */
    private int                         mAdapterType;

    private SearchListAdapter           mSearchListAdapter;

    /**
     * The pull-to-load wrapper. Its visibility doubles as the flag that showKeyList checks:
     * history or suggestions are only offered while it is GONE.
     */
    private PullToLoadListView          mListView;

    private LayoutInflater              mInflater;

    private boolean                     ExpandViewVisiable          = false;

    /**
     * Footer added to the suggestion list. It is visible only while history is shown
     * (setShowKeyHistory) and hidden while server suggestions are shown.
     */
    private View                footerView;
    /**
     * The term sent with every search request. getSearchList and the sort buttons overwrite it
     * with the trimmed edit text, while getSearchLists and the paging code in onRefresh send it as
     * it stands.
     */
    private String                      keyword;

    /**
     * Sort key sent with the filtered requests. It stays null until a sort button is pressed, and
     * switching tabs does not clear it. The button handlers set values such as "Default",
     * "VideoPubDate", "PlaylistId", "VideoNumber", "TotalViews" and "FanNumber".
     */
    private String                      order;

    /**
     * The raw, untrimmed edit text last sent for word suggestions (request code 102).
     */
    private String                      searchWord;

    private String                      jsonStr;

    private String                      editJsonStr;

    private ImageView                   header;

    /**
     * The injected views below are dereferenced inside initialize, which onCreate calls only after
     * setContentView, so that order has to be kept.
     */
    @InjectView(R.id.search_type_layout)
    LinearLayout               mLayoutTitle;

    @InjectView(R.id.fl_eidt)
    FrameLayout                mSearchFLayout;

    @InjectView(R.id.search_artist_item_btn)
    ImageView                  mArtistSearchBtn;

    @InjectView(R.id.search_yue_item_btn)
    ImageView                  mYueSearchBtn;

    @InjectView(R.id.search_mv_item_btn)
    ImageView                  mMvSearchBtn;

    @InjectView(R.id.rl_search_btn)
    RelativeLayout             mSearchBtnRlayout;

    private ImageView           mCleanSearch;

    @InjectView(R.id.search_cancel_imageView4)
    ImageView           searchCancelIV;

    @InjectView(R.id.search_yes_imageView4)
    ImageView           searchIV;

    @InjectView(R.id.search_delete_edit_imageView3)
    ImageView           deleteIV;

    @InjectView(R.id.search_editText1)
    EditText                   mEditText;

    @InjectView(R.id.search_result_sugget)
    ListView                   mSearchResultRsuggestListView;

    @InjectView(R.id.no_network_setting)
    ImageView                  mNetworkSet;

    @InjectView(R.id.no_network_try)
    ImageView                  mNetworkTry1;

    @InjectView(R.id.no_search_data_layout1)
    RelativeLayout             mNoDataLayout;

    @InjectView(R.id.no_search_data_textView1)
    TextView                   mNoDataText;

    @InjectView(R.id.search_selector_img)
    ImageView           search_expand_img;

    @InjectView(R.id.search_selector_expandView)
    RelativeLayout search_expand_layout;

    @InjectView(R.id.search_selector_one)
    TextView                   selectorBtnOne;

    @InjectView(R.id.search_selector_two)
    TextView                   selectorBtnTwo;

    @InjectView(R.id.search_selector_three)
    TextView                   selectorBtnThree;

    /**
     * Filter panel inflated in initialize and placed in search_expand_layout. Its public Str*
     * fields supply the area, star, type, kind and time filters for every filtered or paging
     * request.
     */
    private ChooseSelectorView         selectorView;

    private InputMethodManager         imm;

    private Animation                  scaleAnimation              = null;

    private Animation                  translateAnimation          = null;

    private String                     keywordhistory;

    /**
     * Stored by showYPlayPop from its yLocation argument.
     */
    private int                        yToastLocation              = 0;

    private MySubscribeSearchAdapter   mSearchArtistAdapter;

    /**
     * Total result count copied from the last non-empty search answer in getContent.
     */
    private int                        mTotalCount                 = 0;

    /**
     * False only while a load-more page is being requested from onRefresh. getContent then keeps
     * the current adapter instead of calling setAdapter again, which would rebuild the list from
     * the top. getContent always sets it back to true at its end.
     */
    private boolean                    reset                       = true;

    /**
     * True while the suggestion list holds keyword history. While it is true, a word-suggestion
     * answer (code 102) is dropped, so a late server answer cannot replace the history list.
     */
    private boolean                    mIsShowHistoryKey           = false;

    int                                i                           = 1;

    /**
     * Remembers the chosen sort button for videos: 1, 2 or 3 for the first, second or third
     * selector button. The video tab handler reads it to restore the highlight. Btn2 does the same
     * for playlists and Btn3 for artists.
     */
    private int                        Btn1                        = 1;

    private int                        Btn2                        = 1;

    private int                        Btn3                        = 1;

    /**
     * Header view added once to mActualListView by boserverView. It stays in the list for all
     * three kinds, so item positions are always offset by getHeaderViewsCount().
     */
    private View                ArtistHeader;

    ImageView                           logo;

    TextView                            appName;

    TextView                            intro;

    ImageView                           down;

    /**
     * The artist whose subscription is being toggled. subscribeArtist stores it, and the answers
     * for codes 80 and 82 flip its sub flag and write it back to SearchDataController.
     */
    private ArtistBaseEntity            adapterBaseEntity;

    private RelativeLayout              artistHeaderContainer;

    /**
     * Video that the playlist popup should add. showYPlayPop or setVideoId sets it, and
     * processTaskFinish reads it for code 63.
     */
    private String                      addVideoId;

    private YinyuetaiDialog             mErrorDialog;

    @InjectView(R.id.search_body_relativelayout)
    RelativeLayout             mBodyLayout;

    @InjectView(R.id.search_nonetwork_relativelayout)
    RelativeLayout             mNoNetLayout;

    /**
     * Built by initOperatorHelper and passed into SearchListAdapter, so it must exist before that
     * adapter is created.
     */
    private OperatorHelper             mHelper;

    private SearchYueListAdapter       mSearchYueListAdapter;

    // 艺人搜索返回数据
    private AppsModel                  appsModel;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize(final Bundle instance)
    {
        // Wires up every view. It reads keyword and mSearchType, so onCreate must fill both from
        // the Intent before calling it. The setup runs in this order: filter panel, edit box,
        // paging list, suggestion footer, artist header, and last the adapter and selector type
        // that match the starting kind.
        super.initialize(instance);
        mInflater = LayoutInflater.from(this);
        // Inflated without a parent and then added to search_expand_layout. It starts hidden and
        // as a video filter, and the setType calls at the end of this method may change that type.
        selectorView = (ChooseSelectorView) mInflater.inflate(R.layout.chooseselector, null);
        selectorView.setVisibility(View.GONE);
        search_expand_layout.addView(selectorView);
        selectorView.setType(ChooseSelectorView.SEARCH_MV);
        // Makes loadData on this activity the action taken when a filter is applied in the panel.
        selectorView.setCallBack(this);
        selectorView.setVisibility(View.GONE);
        search_expand_layout.setOnClickListener(new MyOnClickListener());
        selectorBtnOne.setOnClickListener(new MyOnClickListener());
        selectorBtnTwo.setOnClickListener(new MyOnClickListener());
        selectorBtnThree.setOnClickListener(new MyOnClickListener());
        search_expand_img.setOnClickListener(new MyOnClickListener());
        searchIV.setOnClickListener(new MyOnClickListener());
        searchIV.setVisibility(View.GONE);
        searchCancelIV.setOnClickListener(new MyOnClickListener());
        searchCancelIV.setVisibility(View.GONE);
        // The text is set before MyTextWatcher is attached at the next listener call. Because of
        // that, filling in the incoming keyword does not trigger onTextChanged, which would hide
        // the result list and request suggestions.
        mEditText.setText(keyword);
        // A tap on the edit box reopens editing. The first time, it fades in the search or cancel
        // icon. It then hides the filter panel and widens the box. With empty text it shows
        // history through setShowKeyHistory; otherwise it switches to suggestion mode and shows
        // the delete and search icons.
        mEditText.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both icons hidden means editing has not started since the last result, so the
                // fade-in is played only in that case.
                if (!searchCancelIV.isShown() && !searchIV.isShown())
                {
                    prepareAnimation();
                }
                if (selectorView.getVisibility() == View.VISIBLE)
                {
                    selectorView.setVisibility(View.GONE);
                }
                // Only the history footer flag and the visible icons change here. The history list
                // itself is filled later by showKeyList when the text or tab changes.
                if (mEditText.getText().toString().trim().length() == 0)
                {
                    ViewGroup.LayoutParams lp = mSearchFLayout.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                    mSearchFLayout.setLayoutParams(lp);
                    searchCancelIV.setVisibility(View.VISIBLE);
                    mSearchBtnRlayout.setVisibility(View.VISIBLE);
                    setShowKeyHistory();
                }
                else
                {
                    ViewGroup.LayoutParams lp = mSearchFLayout.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                    mSearchFLayout.setLayoutParams(lp);
                    setShowKeyRelated();
                    mSearchBtnRlayout.setVisibility(View.VISIBLE);
                    deleteIV.setVisibility(View.VISIBLE);
                    searchIV.setVisibility(View.VISIBLE);
                }
                // imm is assigned in onCreate after initialize returns, so this call relies on the
                // tap arriving after onCreate has finished.
                imm.showSoftInput(mEditText, 0);
                mEditText.setCursorVisible(true);
            }
        });
        mEditText.addTextChangedListener(new MyTextWatcher());
        deleteIV.setVisibility(View.GONE);
        deleteIV.setOnClickListener(new MyOnClickListener());
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        // 重试
        mNetworkTry1.setOnClickListener(new MyOnClickListener());
        // 网络设置
        mNetworkSet.setOnClickListener(new MyOnClickListener());
        initOperatorHelper();
        // Both list adapters are sized with the display width. The video adapter also gets mHelper
        // and mListener, so initOperatorHelper on the line above has to run first.
        mSearchListAdapter = new SearchListAdapter(this, mNetWarnDialog, mFreeFlowDialog, null, getWindowManager().getDefaultDisplay()
                .getWidth(), mHelper, mListener);
        mSearchYueListAdapter = new SearchYueListAdapter(this, mNetWarnDialog, mFreeFlowDialog, getWindowManager().getDefaultDisplay().getWidth());
        mSearchArtistAdapter = new MySubscribeSearchAdapter(this);
        mListView = (PullToLoadListView) findViewById(R.id.search_pullto_refresh_ListView);
        mListView.setVisibility(View.GONE);
        mActualListView = mListView.getRefreshableView();
        // The same listener serves both directions. A negative getScrollY() means the list was
        // pulled down, which reloads the first page (offset 0). Otherwise the bottom was reached
        // and the next page is requested at offset count.
        mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The video adapter's stored position is set to -1 before any reload.
                mSearchListAdapter.setmPos(-1);
                if (mListView.getScrollY() < 0)
                {
                    // Pull-down codes are 94 for videos, 97 for playlists and 100 for artists.
                    // Each sends the current filters and order, and processTaskFinish handles all
                    // three like a normal search.
                    if (mSearchType.equals("search_type_mv"))
                    {
                        TaskHelper.getSearchVideoList(SearchResultActivity.this, mListener, 94, keyword, 0,
                                selectorView.StrMVArea, selectorView.StrMVStar, selectorView.StrMVType, order);
                    }
                    else if (mSearchType.equals("playlist"))
                    {
                        TaskHelper.getSearchYueList(SearchResultActivity.this, mListener, 97, keyword, 0, selectorView.StrYKindtype,
                                selectorView.StrYTime, order);
                    }
                    else if (mSearchType.equals("search_type_artist"))
                    {
                        TaskHelper.getSearchArtistList(SearchResultActivity.this, mListener, 100, keyword, 0, selectorView.StrStarArea,
                                selectorView.StrStarStar, order);
                    }
                }
                else
                {
                    // Marks this as a paging load, so getContent keeps the bound adapter and only
                    // notifies it.
                    reset = false;
                    if (mSearchType.equals("search_type_mv"))
                    {
                        // Example: with 20 rows shown and a total count of 57, this requests code
                        // 95 at offset 20. Once the count reaches 57, no request is made and the
                        // toast is shown.
                        int count = mSearchListAdapter.getCount();
                        int totalcount = SearchDataController.getInstance().getMvSearchList().getTotalCount();
                        if (count != totalcount)
                        {
                            TaskHelper.getSearchVideoList(SearchResultActivity.this, mListener, 95, keyword, count, selectorView.StrMVArea,
                                    selectorView.StrMVStar, selectorView.StrMVType, order);
                        }
                        else
                        {
                            // With nothing left to fetch, getContent is called directly because it
                            // is what calls onRefreshComplete and stops the loading indicator. It
                            // also sets reset back to true.
                            Helper.DisplayFailedToastDialog(SearchResultActivity.this, "没有更多搜索结果啦！");
                            mLoadingDialog.dismiss();
                            getContent();
                        }
                    }
                    else if (mSearchType.equals("playlist"))
                    {
                        // Same paging rule for playlists, using codes 98 and the playlist
                        // adapter's count.
                        int count = mSearchYueListAdapter.getCount();
                        int totalcount = SearchDataController.getInstance().getYueSearchList().getTotalCount();
                        if (count != totalcount)
                        {
                            TaskHelper.getSearchYueList(SearchResultActivity.this, mListener, 98, keyword, count, selectorView.StrYKindtype,
                                    selectorView.StrYTime, order);
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(SearchResultActivity.this, "没有更多搜索结果啦！");
                            mLoadingDialog.dismiss();
                            getContent();
                        }

                    }
                    else if (mSearchType.equals("search_type_artist"))
                    {
                        // Same paging rule for artists, using code 101 and the artist adapter's
                        // count.
                        int count = mSearchArtistAdapter.getCount();
                        int totalcount = SearchDataController.getInstance().getArtistSearchList().getTotalCount();
                        if (count != totalcount)
                        {
                            TaskHelper.getSearchArtistList(SearchResultActivity.this, mListener, 101, keyword, count, selectorView.StrStarArea,
                                    selectorView.StrStarStar, order);
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(SearchResultActivity.this, "没有更多搜索结果啦！");
                            mLoadingDialog.dismiss();
                            getContent();
                        }

                    }
                }
            }
        });

        // The footer is added before any adapter is set on the suggestion list, because on older
        // Android versions addFooterView throws once an adapter is already set. The adapter is set
        // later in showKeyList or in the code 102 answer.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.search_list_footer, null, false);
        mSearchResultRsuggestListView.addFooterView(footerView);
        // 点击列表隐藏软件盘
        mActualListView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                }
                return false;
            }
        });
        // This view is looked up from the activity layout, not injected. Its click clears the
        // stored history for the current kind.
        mCleanSearch = (ImageView) findViewById(R.id.iv_search_clean);
        mCleanSearch.setOnClickListener(new MyOnClickListener());
        mArtistSearchBtn.setOnClickListener(new MyOnClickListener());
        mYueSearchBtn.setOnClickListener(new MyOnClickListener());
        mMvSearchBtn.setOnClickListener(new MyOnClickListener());
        // The artist header has to be added before the setAdapter calls below, for the same reason
        // as the footer above.
        boserverView();
        // Picks the starting tab from the Intent's kind. It highlights that tab icon, binds its
        // adapter and click listener, and sets the matching filter type. Videos and playlists
        // share MyOnItemListener, while artists use MyOnArtistItemListener.
        if (mSearchType.equals("search_type_artist"))
        {
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn_sel);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
            mActualListView.setAdapter(mSearchArtistAdapter);
            mActualListView.setOnItemClickListener(new MyOnArtistItemListener());
            selectorView.setType(ChooseSelectorView.SEARCH_STAR);
        }
        else if (mSearchType.equals("search_type_mv"))
        {
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn_sel);
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
            mActualListView.setAdapter(mSearchListAdapter);
            mActualListView.setOnItemClickListener(new MyOnItemListener());
            selectorView.setType(ChooseSelectorView.SEARCH_MV);
        }
        else if (mSearchType.equals("playlist"))
        {
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn_sel);
            mActualListView.setAdapter(mSearchYueListAdapter);
            mActualListView.setOnItemClickListener(new MyOnItemListener());
            selectorView.setType(ChooseSelectorView.SEARCH_YLIST);
        }
    }

    /**
     * OperatorHelper初始化
     */
    private void initOperatorHelper()
    {
        // Passes the dialogs inherited from BaseActivity into an OperatorHelper. Their state is
        // shared with this activity, so a dialog shown by the helper is the same object the
        // activity later dismisses.
        mHelper = new OperatorHelper(SearchResultActivity.this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog, mFreeFlowDialog, mConfirmDiglog,
                mNetWarnDialog);
        mHelper.setmMain(mMain);
    }

    /**
     * 设置头部view
     */
    private void boserverView()
    {
        // Builds the list header. Its top part rl_body_head is always hidden, and its rl_body
        // container is shown by getContent only when the answer carries app data with a non-empty
        // name. The logo, name and intro views are kept in fields so getContent can fill them, and
        // the down icon starts the app download.
        ArtistHeader = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_artist_header, null, false);
        mActualListView.addHeaderView(ArtistHeader);
        RelativeLayout rl_body_head = ((RelativeLayout) ArtistHeader.findViewById(R.id.rl_body_head));
        rl_body_head.setVisibility(View.GONE);
        artistHeaderContainer = ((RelativeLayout) ArtistHeader.findViewById(R.id.rl_body));
        logo = (ImageView) ArtistHeader.findViewById(R.id.iv_search_logo);
        appName = (TextView) ArtistHeader.findViewById(R.id.tv_search_appname);
        intro = (TextView) ArtistHeader.findViewById(R.id.tv_search_intro);
        down = (ImageView) ArtistHeader.findViewById(R.id.iv_search_down);
        down.setOnClickListener(new MyOnClickListener());

    }

    /**
     * Fills the suggestion list, but only while the result list is hidden. Empty text shows the
     * saved history for the current kind. Any other text sends a suggestion request with code 102,
     * and that answer is drawn in processTaskFinish.
     */
    private void showKeyList()
    {
        if (mListView.getVisibility() == View.GONE)
        {
            if (mEditText.getText().toString().trim().length() == 0)
            {
                // Reads the history list for the current kind only, so each tab keeps its own
                // history.
                List<SearchHis> keyHisEntity = SearchDataController.getInstance().getKeyHisList(mSearchType);
                if (keyHisEntity != null && keyHisEntity.size() != 0)
                {
                    int size = keyHisEntity.size();
                    // Shows at most 20 entries. Example: 35 stored keys show only the first 20,
                    // taken in the order SearchDataController returns them.
                    if (size >= 20)
                    {
                        size = 20;
                    }
                    String[] temp = new String[size];
                    for (int i = 0; i <= size - 1; i++)
                    {
                        temp[i] = (keyHisEntity.get(i).getKey());
                    }
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.search_list_item, R.id.search_item_text, temp);
                    mSearchResultRsuggestListView.setAdapter(aa);
                    mSearchResultRsuggestListView.setBackgroundColor(Color.WHITE);
                    mSearchResultRsuggestListView.setVisibility(View.VISIBLE);
                    // Picking a history word saves it again with a new timestamp and puts it in
                    // the box. setText fires MyTextWatcher, which hides the result list and, since
                    // the text is now non-empty, sends a code 102 suggestion request.
                    // getSearchList then starts the actual search.
                    mSearchResultRsuggestListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                        {
                            String str = (String) arg0.getItemAtPosition(arg2);
                            if (str != null && !"".equals(str))
                            {
                                updateKeyHistory(str);
                                keywordhistory = str;
                                mEditText.setText(keywordhistory);
                                getSearchList();
                                if (imm != null)
                                {
                                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                }
                            }
                        }
                    });
                }
                else
                {
                    mSearchResultRsuggestListView.setVisibility(View.GONE);
                }
            }
            else
            {
                searchWord = mEditText.getText().toString();
                LogUtil.i("searchWord::" + searchWord);
                TaskHelper.getSuggestWordList(SearchResultActivity.this, mListener, 102, searchWord, mSearchType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: the layout must exist for the injected views, the extras must be read
        // before initialize uses them, and imm is fetched before the first search. getSearchList
        // takes its keyword from the edit box, which initialize filled from the "result" extra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_resultnew);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("result");
        mSearchType = intent.getStringExtra("searchtype");
        initialize(savedInstanceState);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getSearchList();
    }

    private void updateKeyHistory(String str)
    {
        // Stores the word with the current time in milliseconds as a string, scoped by the current
        // kind. What happens to duplicate words is decided inside SearchDataController.
        SearchHis keyHisEntity = new SearchHis(str, System.currentTimeMillis() + "", mSearchType);
        SearchDataController.getInstance().setKeyHisList(keyHisEntity);

    }

    private void getSearchList()
    {
        // Re-reads and trims the edit text into keyword. It sends the first page (offset 0) with
        // codes 93, 96 or 99 and no filters or order. The loading dialog is only shown if it is
        // not already up, and processTaskFinish dismisses it.
        keyword = mEditText.getText().toString().trim();
        if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.show();
        }
        if (mSearchType.equals("search_type_mv"))
        {
            TaskHelper.getSearchList(this, mListener, 93, keyword, 0);
        }
        else if (mSearchType.equals("playlist"))
        {
            TaskHelper.getSearchList(this, mListener, 96, keyword, 0);
        }
        else if (mSearchType.equals("search_type_artist"))
        {
            TaskHelper.getSearchList(this, mListener, 99, keyword, 0);
        }
    }

    private void getSearchLists()
    {
        // Sends the filtered version of the first-page search: the current selector filters plus
        // order, using the same codes 93, 96 and 99 as getSearchList so their answers are handled
        // the same way. Unlike getSearchList, it uses the keyword field as it stands and does not
        // re-read the edit box.
        mLoadingDialog.show();
        if (mSearchType.equals("search_type_mv"))
        {
            TaskHelper.getSearchVideoList(this, mListener, 93, keyword, 0, selectorView.StrMVArea, selectorView.StrMVStar,
                    selectorView.StrMVType, order);
        }
        else if (mSearchType.equals("playlist"))
        {
            TaskHelper
                    .getSearchYueList(this, mListener, 96, keyword, 0, selectorView.StrYKindtype, selectorView.StrYTime, order);
        }
        else if (mSearchType.equals("search_type_artist"))
        {
            TaskHelper.getSearchArtistList(this, mListener, 99, keyword, 0, selectorView.StrStarArea, selectorView.StrStarStar,
                    order);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page timing for analytics. The page name passed here must match the one in onPause for
        // the start and end to pair up.
        MobclickAgent.onPageStart("搜索结果界面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the page timing started in onResume, with the same page name.
        MobclickAgent.onPageEnd("搜索结果界面");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void processTaskFinish(int taskDone, int message, Object obj)
    {
        // taskDone 0 means the request succeeded, and message is the code the request was sent
        // with. Any non-zero taskDone, whatever the code, shows the no-network layout, dismisses
        // the loading dialog and ends any pull in progress.
        if (taskDone == 0)
        {
            switch (message)
            {
                // 搜索成功
                case 93:
                // All first-page, refresh and paging codes for the three kinds end here.
                // getContent does not use obj; it reads the lists from SearchDataController.
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                    mLoadingDialog.dismiss();
                    getContent();
                    break;
                // 联想搜索词
                case 102:
                    // Suggestions that arrive while history is shown are dropped. Otherwise every
                    // returned word is listed, with no 20-entry cap as history has, and a null
                    // list leaves the view unchanged.
                    if (!mIsShowHistoryKey)
                    {
                        List<SuggestWordEntity> mSuggestWordEntity = SearchDataController.getInstance().getSuggestWordList();
                        if (mSuggestWordEntity != null)
                        {
                            int size = mSuggestWordEntity.size();
                            String[] temp = new String[size];
                            LogUtil.i("test", "String[] temp:::" + temp.length);
                            for (int i = 0; i <= size - 1; i++)
                            {
                                temp[i] = (mSuggestWordEntity.get(i).getWord());
                            }
                            ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.search_list_item, R.id.search_item_text, temp);
                            mSearchResultRsuggestListView.setAdapter(aa);
                            mSearchResultRsuggestListView.setVisibility(View.VISIBLE);
                            mSearchResultRsuggestListView.setBackgroundColor(Color.WHITE);
                            mSearchResultRsuggestListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                                {
                                    // Works like a history pick: it records the word, sets the
                                    // text (which fires MyTextWatcher) and then searches.
                                    String str = (String) arg0.getItemAtPosition(arg2);
                                    if (str != null && !"".equals(str))
                                    {
                                        updateKeyHistory(str);
                                        mEditText.setText(str);
                                        getSearchList();
                                        if (imm != null)
                                        {
                                            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                case 63:
                    // Code 63 answers showYPlayPop's request for the user's playlists. The popup
                    // is built for addVideoId and is shown only when mMain is non-null.
                    mLoadingDialog.dismiss();
                    AddYListPopUtil addYList = new AddYListPopUtil(this, addVideoId, mListener);
                    if (mMain != null)
                    {
                        addYList.addYListPop(mMain);
                    }

                    break;
                case 84:
                case 85:
                    // 添加视频到已有或者新的悦单中
                    try
                    {
                        // Codes 84 and 85 both carry a JSON MsgEntity in obj. An empty message
                        // shows nothing. On failure, code 84 shows the server's message while 85
                        // shows a fixed text. Any cast or parse exception is caught and nothing is
                        // shown.
                        String jsonStr = (String) obj;
                        Gson gson = new Gson();
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                        {
                            if (mMsgEntity.isSuccess())
                            {
                                Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                            }
                            else
                            {
                                if (message == 84)
                                {
                                    Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                                }
                                else
                                {
                                    Helper.DisplayFailedToastDialog(this, "无法加入悦单");
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                case 80:
                {
                    mLoadingDialog.dismiss();
                    // Code 80 is the answer to the request subscribeArtist sends for an artist
                    // already marked as subscribed. On success the flag is cleared, written back
                    // to SearchDataController and the artist list is redrawn.
                    String jsonStr = (String) obj;
                    Gson gson = new Gson();
                    try
                    {
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                        {
                            mLoadingDialog.dismiss();
                            if (mMsgEntity.isSuccess())
                            {
                                adapterBaseEntity.setSub(false);
                                SearchDataController.getInstance().changeArtistBaseEntity(adapterBaseEntity);
                                mSearchArtistAdapter.notifyDataSetChanged();
                                Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());

                            }
                            else
                            {
                                Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                }
                case 82:
                {
                    mLoadingDialog.dismiss();
                    // Code 82 is the answer to the request for an artist not yet subscribed. On
                    // success it sets the flag, writing it back and redrawing the list the same
                    // way as code 80.
                    String jsonStr = (String) obj;
                    Gson gson = new Gson();
                    try
                    {
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                        {
                            if (mMsgEntity.isSuccess())
                            {
                                adapterBaseEntity.setSub(true);
                                SearchDataController.getInstance().changeArtistBaseEntity(adapterBaseEntity);
                                mSearchArtistAdapter.notifyDataSetChanged();
                                Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                            }
                            else
                            {
                                Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                }
            }
        }
        else
        {
            // 加载失败，显示的网络不给力
            mListView.setVisibility(View.GONE);
            // Both the result list and the no-network layout share the body area, so the list is
            // hidden before the error view is shown.
            mNoNetLayout.setVisibility(View.VISIBLE);
            mLoadingDialog.dismiss();
            mListView.onRefreshComplete();
        }
    }

    /**
     * 处理本地数据和网络数据方法
     */
    private void getContent()
    {
        // Binds the stored answer for the current kind. appsModel is cleared first, so after an
        // answer without app data the download icon does nothing. A total count of zero, or no
        // answer, hides the list and shows the no-data text. A non-zero count shows the list,
        // rebinds the adapter unless this is a paging load, and fills or hides the app header.
        appsModel = null;
        if (mSearchType.equals("search_type_artist"))
        {
            ArtistSubEntity entitys = SearchDataController.getInstance().getArtistSearchList();
            mAdapterType = 1;
            if (entitys != null && entitys.getTotalCount() != 0)
            {
                mNoNetLayout.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mTotalCount = entitys.getTotalCount();
                mNoDataLayout.setVisibility(View.GONE);
                // The artist adapter is told only its row count. It reads the rows from
                // SearchDataController itself, so the two must stay in step.
                mSearchArtistAdapter.setCount(entitys.getArtist().size());
                mSearchArtistAdapter.notifyDataSetChanged();
                if (reset)
                {
                    // Skipped during paging (reset false), which keeps the scroll position while
                    // new rows are appended.
                    mActualListView.setAdapter(mSearchArtistAdapter);
                }
                mActualListView.setOnItemClickListener(new MyOnArtistItemListener());
                mListView.setVisibility(View.VISIBLE);

                // Ends a pull-down or load-more in progress. It has no effect on a plain first
                // load.
                mListView.onRefreshComplete();

                // 艺人
                appsModel = entitys.getAppsModel();
                // The header is shown only if the answer has app data with a non-empty name. The
                // logo is loaded asynchronously through FileController.
                if (appsModel != null && !StringUtils.isEmpty(appsModel.getAppName()))
                {
                    FileController.getInstance().loadImage(logo, appsModel.getLogo(), 12);
                    appName.setText(appsModel.getAppName());
                    intro.setText(appsModel.getIntro());
                    artistHeaderContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    artistHeaderContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                // Empty results close the keyboard so the no-data message is not covered.
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                mListView.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mNoDataText.setText("非常抱歉，您选择的筛选条件暂无结果，建议您重新选择筛选条件");
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (mSearchType.equals("search_type_mv"))
        {
            mAdapterType = 0;
            MvListEntity entitys = SearchDataController.getInstance().getMvSearchList();
            if (entitys != null && entitys.getTotalCount() != 0)
            {
                mNoNetLayout.setVisibility(View.GONE);
                mTotalCount = entitys.getTotalCount();
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (reset)
                {
                    mActualListView.setAdapter(mSearchListAdapter);
                }
                mActualListView.setOnItemClickListener(new MyOnItemListener());
                // The video adapter receives the keyword along with the row count, and, like the
                // artist adapter, reads its rows from SearchDataController.
                mSearchListAdapter.setAreaKey(keyword);
                mSearchListAdapter.setCount(entitys.getVideos().size());
                mSearchListAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();

                // 艺人
                appsModel = entitys.getAppsModel();
                if (appsModel != null && !StringUtils.isEmpty(appsModel.getAppName()))
                {
                    FileController.getInstance().loadImage(logo, appsModel.getLogo(), 12);
                    appName.setText(appsModel.getAppName());
                    intro.setText(appsModel.getIntro());
                    artistHeaderContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    artistHeaderContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                mListView.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mNoDataText.setText("非常抱歉，您选择的筛选条件暂无结果，建议您重新选择筛选条件");
                mNoDataLayout.setVisibility(View.VISIBLE);
            }

        }
        else if (mSearchType.equals("playlist"))
        {
            mAdapterType = 2;
            // Unlike the other two kinds, the playlist adapter is handed the list itself rather
            // than a row count.
            YplListEntity entitys = SearchDataController.getInstance().getYueSearchList();
            LogUtil.i("test", "悦单数量：" + (entitys != null ? entitys.getTotalCount() : 0));
            if (entitys != null && entitys.getTotalCount() != 0)
            {
                mNoNetLayout.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mTotalCount = entitys.getTotalCount();
                mSearchYueListAdapter.setYplList(entitys.getPlayLists());
                mNoDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                if (reset)
                {
                    mActualListView.setAdapter(mSearchYueListAdapter);
                }
                mActualListView.setOnItemClickListener(new MyOnItemListener());
                mSearchYueListAdapter.setYplList(entitys.getPlayLists());
                mSearchYueListAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();

                // 艺人
                appsModel = entitys.getAppsModel();
                if (appsModel != null && !StringUtils.isEmpty(appsModel.getAppName()))
                {
                    FileController.getInstance().loadImage(logo, appsModel.getLogo(), 12);
                    appName.setText(appsModel.getAppName());
                    intro.setText(appsModel.getIntro());
                    artistHeaderContainer.setVisibility(View.VISIBLE);
                }
                else
                {
                    artistHeaderContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                mListView.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
                mNoDataText.setText("非常抱歉，您选择的筛选条件暂无结果，建议您重新选择筛选条件");
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
        // Restores the default, so the next load that is not a page request rebinds its adapter.
        reset = true;
    }

    private void prepareAnimation()
    {
        // The alpha animation fades from 0.1 to full opacity over 500 ms. It is attached to the
        // cancel icon when the box is empty, and to the search icon otherwise.
        translateAnimation = new TranslateAnimation(30f, 0.1f, 0.1f, 0.1f);
        translateAnimation.setDuration(500);
        AnimationSet set1 = new AnimationSet(true);
        set1.addAnimation(translateAnimation);
        scaleAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation.setDuration(500);
        if (mEditText.getText().toString().trim().length() == 0)
        {
            searchCancelIV.setVisibility(View.VISIBLE);
            searchCancelIV.setAnimation(scaleAnimation);
        }
        else
        {
            searchIV.setVisibility(View.VISIBLE);
            searchIV.setAnimation(scaleAnimation);
        }
        scaleAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation.setDuration(500);
        mEditText.setCursorVisible(true);
    }

    /**
     * 跳转到悦单播放详情页
     */
    private void jumpActivity(String VideoId, String clickUrl, String traceUrl)
    {

        // Opens the player detail screen for a playlist. The id goes in "yplId", together with the
        // click and trace URLs, and the screen slides in from the left.
        Intent mIntent = new Intent();
        mIntent.putExtra("yplId", VideoId);
        mIntent.putExtra("traceUrl", traceUrl);
        mIntent.putExtra("clickUrl", clickUrl);
        mIntent.setClass(SearchResultActivity.this, VideoPlayerDetailActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    private void jumpActivity(VideoEntity entity)
    {
        // Opens the player detail screen for one video. It passes the id, play URLs, click URL and
        // trace URL list as extras, and reports the click URL to IntentServiceAgent before the
        // screen starts.
        final String VideoId = entity.getId();
        String fullPlayUrl = entity.getFullPlayUrl();
        String clickUrl = entity.getClickUrl();
        final ArrayList<String> traceUrls = (ArrayList<String>) entity.getTraceUrls();
        final String playUrl = entity.getPlayUrl();
        Intent mIntent = new Intent();
        mIntent.putExtra("videoId", VideoId);
        mIntent.putExtra("fullPlayUrl", fullPlayUrl);
        mIntent.putExtra("clickUrl", clickUrl);
        mIntent.putStringArrayListExtra("traceUrls", traceUrls);
        mIntent.putExtra("playUrl", playUrl);
        IntentServiceAgent.onAdEvent(this, clickUrl, 1);
        mIntent.setClass(SearchResultActivity.this, VideoPlayerDetailActivity.class);
        startActivity(mIntent);
    }

    public void jumpToAccount()
    {
        overridePendingTransition(R.anim.push_up_in, 0);
    }

    @Override
    protected void netWorkTry()
    {
        // Retry from the no-network screen. It hides that screen and repeats the unfiltered search
        // with the current text, so empty text sends nothing.
        mNoNetLayout.setVisibility(View.GONE);
        searchKeyWord(mEditText.getText().toString().trim());
    }

    private void searchKeyWord(String str)
    {
        // The keyboard is hidden whatever str holds. Null or empty input sends no request, and a
        // non-empty one runs getSearchList, which reads the edit box again instead of using str.
        Utils.HideSoftInput(this);
        if (str != null && !"".equals(str))
        {
            getSearchList();
        }
    }

    private void setShowKeyHistory()
    {
        // Switches the suggestion list to history mode, which shows the footer and makes
        // processTaskFinish ignore code 102 answers.
        mIsShowHistoryKey = true;
        footerView.setVisibility(View.VISIBLE);
    }

    private void setShowKeyRelated()
    {
        // Switches to server-suggestion mode, so code 102 answers are drawn and the history footer
        // is hidden.
        mIsShowHistoryKey = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * One listener type is shared by every clickable view, and each click is routed by comparing
     * the clicked view with the stored fields. A new clickable view needs its own branch here.
     */
    private class MyOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if (v.equals(deleteIV))
            {
                // Clearing the text fires MyTextWatcher's empty branch, which hides the results
                // and shows history.
                mEditText.setText("");
            }
            else if (v.equals(mNetworkTry1))
            {
                netWorkTry();
            }
            else if (v.equals(mNetworkSet))
            {
                try
                {
                    // Opens wireless settings, and falls back to the general settings screen if
                    // starting that activity throws.
                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
                catch (Exception e)
                {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
            }
            else if (v.equals(searchIV))
            {
                // Saves the word to history only when it is non-empty, then searches with it.
                String str = mEditText.getText().toString().trim();
                if (!"".equals(str))
                {
                    updateKeyHistory(str);
                }
                searchKeyWord(str);
            }
            else if (v.equals(searchCancelIV))
            {
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                // Leaves for the search entry screen, always opening it on the video kind. The
                // layout changes after finish still run on this instance.
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                intent.putExtra("searchtype", "search_type_mv");
                startActivity(intent);
                finish();
                ViewGroup.LayoutParams lp = mSearchFLayout.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                mSearchFLayout.setLayoutParams(lp);
                mSearchBtnRlayout.setVisibility(View.GONE);
                searchCancelIV.setVisibility(View.GONE);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
            }
            else if (v.equals(mArtistSearchBtn))
            {
                // Switching to the artist tab highlights its icon, hides the filter panel, changes
                // mSearchType, offers history or suggestions, relabels the three sort buttons and
                // restores their highlight from Btn3. The search itself goes through
                // getSearchList, so no filter or order is sent.
                IntentServiceAgent.onMobclickEvent("Search_Tab", "搜索结果艺人标签的点击次数");
                mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn_sel);
                mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
                mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);

                ViewUtils.setViewState(selectorView, View.GONE);
                mSearchType = "search_type_artist";
                // Runs after mSearchType changes, so history and suggestions come from the new
                // kind. It only acts if the result list is hidden.
                showKeyList();
                selectorView.setVisibility(View.GONE);
                selectorBtnOne.setText("关联最高");
                selectorBtnTwo.setText("最多MV");
                selectorBtnThree.setText("最多粉丝");
                if (Btn3 == 1)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn3 == 2)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn3 == 3)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#1ec399"));
                }
                selectorView.setType(ChooseSelectorView.SEARCH_STAR);
                searchKeyWord(mEditText.getText().toString().trim());
            }
            else if (v.equals(mMvSearchBtn))
            {
                // Video tab; it follows the same steps as the artist tab, but uses Btn1 for the
                // highlight and the video button labels.
                IntentServiceAgent.onMobclickEvent("Search_Tab", "搜索结果MV标签的点击次数");
                mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
                mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn_sel);
                mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
                ViewUtils.setViewState(selectorView, View.GONE);
                mSearchType = "search_type_mv";
                showKeyList();
                selectorBtnOne.setText("关联最高");
                selectorBtnTwo.setText("最新上传");
                selectorBtnThree.setText("最多播放");
                if (Btn1 == 1)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn1 == 2)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn1 == 3)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#1ec399"));
                }
                selectorView.setType(ChooseSelectorView.SEARCH_MV);
                searchKeyWord(mEditText.getText().toString().trim());
            }
            else if (v.equals(mYueSearchBtn))
            {
                // Playlist tab; same steps again, using Btn2 and the playlist labels.
                IntentServiceAgent.onMobclickEvent("Search_Tab", "搜索结果悦单标签的点击次数");
                mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn_sel);
                mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
                mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);

                ViewUtils.setViewState(selectorView, View.GONE);
                mSearchType = "playlist";
                showKeyList();
                selectorBtnOne.setText("关联最高");
                selectorBtnTwo.setText("最新创建");
                selectorBtnThree.setText("最多播放");
                if (Btn2 == 1)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn2 == 2)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#1ec399"));
                    selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                }
                else if (Btn2 == 3)
                {
                    selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                    selectorBtnThree.setTextColor(Color.parseColor("#1ec399"));
                }
                selectorView.setType(ChooseSelectorView.SEARCH_YLIST);
                searchKeyWord(mEditText.getText().toString().trim());
            }
            else if (v.equals(mCleanSearch))
            {
                // Deletes the stored history for the current kind only and hides the suggestion
                // list.
                SearchDataController.getInstance().removeKeyHisList(mSearchType);
                mSearchResultRsuggestListView.setVisibility(View.GONE);
            }
            else if (v.equals(down))
            {
                // A download starts only if the current answer's app data has a non-empty link.
                // appsModel is null when the last answer had none.
                if (appsModel != null && !StringUtils.isEmpty(appsModel.getLink()))
                {
                    DownArtistAppHelper.down(appsModel.getAppName(), appsModel.getLink(), true);
                }
            }
            else if (v.equals(selectorBtnOne))
            {
                // The first sort button always means order "Default", whatever the kind. It
                // records the choice in that kind's Btn field and searches again with filters and
                // order through getSearchLists, but only when the trimmed text is non-empty, and
                // it saves that text to history.
                selectorBtnOne.setTextColor(Color.parseColor("#1ec399"));
                selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                // 默认(按照关联度搜索)
                order = "Default";
                if ("search_type_artist".equals(mSearchType))
                {
                    Btn3 = 1;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "艺人关联最高");
                }
                else if ("playlist".equals(mSearchType))
                {
                    Btn2 = 1;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "悦单关联最高");
                }
                else if ("search_type_mv".equals(mSearchType))
                {
                    Btn1 = 1;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "MV关联最高");
                }
                keyword = mEditText.getText().toString().trim();
                if (keyword != null && !"".equals(keyword))
                {
                    updateKeyHistory(keyword);
                    getSearchLists();
                }

            }
            else if (v.equals(selectorBtnTwo))
            {
                // The second button's order depends on the kind. Example: on the playlist tab it
                // sets order to "PlaylistId" and Btn2 to 2, so switching away and back highlights
                // the second button again.
                keyword = mEditText.getText().toString().trim();
                selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                selectorBtnTwo.setTextColor(Color.parseColor("#1ec399"));
                selectorBtnThree.setTextColor(Color.parseColor("#ffffff"));
                // 选中最新上传
                if (mSearchType.equals("search_type_mv"))
                {
                    order = "VideoPubDate";
                    Btn1 = 2;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "MV最新上传点击次数");
                }
                else if (mSearchType.equals("playlist"))
                {
                    order = "PlaylistId";
                    Btn2 = 2;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "悦单最新创建");
                }
                else if (mSearchType.equals("search_type_artist"))
                {
                    order = "VideoNumber";
                    Btn3 = 2;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "艺人最多MV");
                }
                if (keyword != null && !"".equals(keyword))
                {
                    updateKeyHistory(keyword);
                    getSearchLists();
                }

            }
            else if (v.equals(selectorBtnThree))
            {
                // The third button uses "TotalViews" for both videos and playlists, and
                // "FanNumber" for artists, then reloads in the same way as the other two buttons.
                keyword = mEditText.getText().toString().trim();
                selectorBtnOne.setTextColor(Color.parseColor("#ffffff"));
                selectorBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                selectorBtnThree.setTextColor(Color.parseColor("#1ec399"));
                // 选中最多排序
                if (mSearchType.equals("search_type_mv"))
                {
                    order = "TotalViews";
                    Btn1 = 3;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "MV最多播放上传点击次数");
                }
                else if (mSearchType.equals("playlist"))
                {
                    order = "TotalViews";
                    Btn2 = 3;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "悦单最多播放");
                }
                else if (mSearchType.equals("search_type_artist"))
                {
                    order = "FanNumber";
                    Btn3 = 3;
                    IntentServiceAgent.onMobclickEvent("Search_Sorting_change", "艺人最多粉丝");
                }
                if (keyword != null && !"".equals(keyword))
                {
                    updateKeyHistory(keyword);
                    getSearchLists();
                }

            }
            else if (v.equals(search_expand_img))
            {
                // Toggles the filter panel between shown and hidden. Method tracing is started
                // before the toggle and stopped after it.
                if (mSearchType.equals("search_type_artist"))
                {

                }
                else if (mSearchType.equals("search_type_mv"))
                {

                }
                else if (mSearchType.equals("playlist"))
                {

                }
                // 调试用的方法追踪
                Debug.startMethodTracing();
                if (selectorView.getVisibility() == View.VISIBLE)
                {
                    selectorView.setVisibility(View.GONE);
                }
                else
                {
                    selectorView.setVisibility(View.VISIBLE);
                }
                Debug.stopMethodTracing();
            }
            else if (v.equals(search_expand_layout))
            {
            }
        }
    }

    private class MyTextWatcher implements TextWatcher
    {

        @Override
        public void afterTextChanged(Editable s)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        /**
         * Each edit hides the result list and no-data text and refreshes the suggestion list.
         * Empty text shows the cancel icon and history; any other text shows the delete and search
         * icons and requests suggestions. Both cases end by calling selectorView.initAllView.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            LogUtil.i(TAG, "onTextChanged");
            if (s.length() == 0)
            {
                deleteIV.setVisibility(View.GONE);
                searchCancelIV.setVisibility(View.VISIBLE);
                searchIV.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                // showKeyList runs before the mode flag is set. Because of that, a suggestion
                // answer that races back still sees the mode set by this branch only once it
                // arrives.
                showKeyList();
                setShowKeyHistory();
            }
            else
            {
                deleteIV.setVisibility(View.VISIBLE);
                searchCancelIV.setVisibility(View.GONE);
                searchIV.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                showKeyList();
                setShowKeyRelated();
            }
            selectorView.initAllView();
        }
    }

    /**
     * AdapterView.OnItemClickListener 监听器
     */
    private class MyOnItemListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Positions include the header views. Example: with the artist header as the one
            // header, tapping position 3 reads item index 2, and tapping the header itself gives
            // -1 and is ignored.
            if ((position - mActualListView.getHeaderViewsCount()) >= 0)
            {
                // Only videos (0) and playlists (2) are handled here; artist rows go through
                // MyOnArtistItemListener. Entries with id "0" open nothing.
                if (mAdapterType == 0)
                {
                    final VideoEntity entity = SearchDataController.getInstance().getMvSearchList().getVideos()
                            .get(position - mActualListView.getHeaderViewsCount());
                    if (entity != null && !"0".equals(entity.getId()))
                    {
                        // When a reminder is due, one of three dialogs is shown before playback.
                        // The free-flow offer is for non-free users of the two carriers Helper
                        // checks, the confirm dialog is for free users, and the network warning
                        // covers the rest. In each dialog, its left button goes on to the player.
                        if (Helper.isNeedRemind())
                        {
                            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom())
                            {
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                                mFreeFlowDialog.setContent(SearchResultActivity.this.getResources().getString(
                                        Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
                                mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                        Intent intent = new Intent();
                                        intent.setClass(SearchResultActivity.this, FreeFlowWebViewActivity.class);
                                        startActivity(intent);
                                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity);
                                    }

                                    @Override
                                    public void processCenterListener()
                                    {
                                    }
                                });
                                mFreeFlowDialog.show();
                            }
                            else if (Helper.isFreeUser())
                            {
                                mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                        mConfirmDiglog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity);
                                    }
                                });
                                mConfirmDiglog.show();
                            }
                            else
                            {
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity);
                                    }
                                });
                                mNetWarnDialog.show();
                            }
                        }
                        else
                        {
                            jumpActivity(entity);
                        }
                    }
                }
                else if (mAdapterType == 2)
                {
                    final YplayListEntity entity = SearchDataController.getInstance().getYueSearchList().getPlayLists()
                            .get(position - mActualListView.getHeaderViewsCount());
                    if (entity != null && !"0".equals(entity.getId()))
                    {
                        final String clickUrl = entity.getClickUrl();
                        final String traceUrl = entity.getTraceUrl();
                        // For playlists the click URL is reported as soon as the row is tapped,
                        // even if a dialog is then shown and the user cancels. For videos it is
                        // reported only when jumpActivity actually runs.
                        IntentServiceAgent.onAdEvent(SearchResultActivity.this, clickUrl, 1);
                        if (Helper.isNeedRemind())
                        {
                            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom())
                            {
                                mFreeFlowDialog.setContent(SearchResultActivity.this.getResources().getString(
                                        Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
                                mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                        Intent intent = new Intent();
                                        intent.setClass(SearchResultActivity.this, FreeFlowWebViewActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity.getId(), clickUrl, traceUrl);
                                    }

                                    @Override
                                    public void processCenterListener()
                                    {
                                    }
                                });
                                mFreeFlowDialog.show();
                            }
                            else if (Helper.isFreeUser())
                            {
                                mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                        mConfirmDiglog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity.getId(), clickUrl, traceUrl);
                                    }
                                });
                                mConfirmDiglog.show();
                            }
                            else
                            {
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity.getId(), clickUrl, traceUrl);
                                    }
                                });
                                mNetWarnDialog.show();
                            }

                        }
                        else
                        {
                            jumpActivity(entity.getId(), clickUrl, traceUrl);
                        }
                    }
                }
            }
        }
    }

    private class MyOnArtistItemListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Header taps are ignored with the same position check as MyOnItemListener. The artist
            // id is sent as a string in "artistId" to the artist detail screen.
            if ((position - mActualListView.getHeaderViewsCount()) >= 0)
            {
                IntentServiceAgent.onMobclickEvent("To_ArtistDetails", "搜索页面到艺人详情页的次数");
                ArtistBaseEntity artistBaseEntity = SearchDataController.getInstance().getArtistSearchList().getArtist()
                        .get(position - mActualListView.getHeaderViewsCount());
                String artistDetailId = artistBaseEntity.getId() + "";
                Intent intent = new Intent();
                intent.setClass(SearchResultActivity.this, ArtistDetailActivity.class);
                intent.putExtra("artistId", artistDetailId);
                startActivity(intent);
            }
        }

    }

    public void subscribeArtist(ArtistBaseEntity artistBaseEntity, int yLocation)
    {
        // Needs a non-empty access token; without one, it opens the account screen instead. The
        // artist is stored for the answer, and the request code follows its current state: 80 when
        // already subscribed, 82 when not. The adapter is redrawn only after processTaskFinish
        // gets a success.
        if (!StringUtils.isEmpty(Config.getAccess_token()))
        {
            mLoadingDialog.show();
            adapterBaseEntity = artistBaseEntity;
            if (artistBaseEntity.isSub())
            {
                TaskHelper.createMySubscribeArtist(this, mListener, 80, artistBaseEntity.getId() + "");
            }
            else
            {
                TaskHelper.createMySubscribeArtist(this, mListener, 82, artistBaseEntity.getId() + "");
            }
        }
        else
        {
            Intent mIntent = new Intent();
            mIntent.setClass(SearchResultActivity.this, AccountActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.push_up_in, 0);
        }

    }

    /**
     * 添加至悦单弹出框
     * 
     * @param videoId
     */
    public void showYPlayPop(String videoId, int yLocation)
    {
        // Starts the add-to-playlist flow. It stores the video and location, then loads the user's
        // playlists at offset 0 with code 63, and processTaskFinish opens the popup when they
        // arrive.
        if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.show();
        }
        yToastLocation = yLocation;
        addVideoId = videoId;
        TaskHelper.getMyYueList(this, mListener, 63, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first Back press (repeat count 0) is handled: it reopens the search entry
        // screen on the video kind and finishes this one. Home and Menu are consumed, and other
        // keys return false without calling super.
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("searchtype", "search_type_mv");
            startActivity(intent);
            finish();
            result = true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_HOME) || (keyCode == KeyEvent.KEYCODE_MENU))
        {
            result = true;
        }
        return result;

    }

    @Override
    public void loadData()
    {
        // Called by the filter panel through SelectorLoadDataCallback. It hides the panel and
        // reloads the first page with the new filters and the current order.
        selectorView.setVisibility(View.GONE);
        getSearchLists();
    }

    public void setVideoId(String id)
    {
        // Sets the video that the next code 63 popup will add, without loading any playlists.
        addVideoId = id;
    }

}
