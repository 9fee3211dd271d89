/*
 * Runs the search screen, which moves between a home pose and a search pose. The home pose shows
 * the title, a rotating ad gallery and up to twenty hot keywords. The search pose shows the input
 * box, type tabs and a list of either saved history or server suggestions. Data comes from the
 * SearchDataController singleton: its async loads report back through mListener into
 * processTaskFinish, which branches on the action code. Every path to a result runs
 * updateKeyHistory and then jumpToResult. RestPose returns to the home pose on cancel, on back and
 * on every onResume.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.R;
import com.quaviro.YytApplication;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.SearchAdEntity;
import com.quaviro.data.SuggestWordEntity;
import com.quaviro.database.SearchHis;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.Utils;
import com.quaviro.ui.adapter.SearchGalleryAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.widget.SearchCustomGallery;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

public class SearchActivity extends BaseActivity {
    private final static String TAG = "SearchActivity";
    @InjectView(R.id.title_textview)
    ImageView mTitleImage;
    @InjectView(R.id.title_return_btn)
    ImageButton mReturnBtn;
    @InjectView(R.id.tv_text1)
    TextView mText1;
    @InjectView(R.id.tv_text2)
    TextView mText2;
    @InjectView(R.id.tv_text3)
    TextView mText3;
    @InjectView(R.id.tv_text4)
    TextView mText4;
    @InjectView(R.id.tv_text5)
    TextView mText5;
    @InjectView(R.id.tv_text6)
    TextView mText6;
    @InjectView(R.id.tv_text7)
    TextView mText7;
    @InjectView(R.id.tv_text8)
    TextView mText8;
    @InjectView(R.id.tv_text9)
    TextView mText9;
    @InjectView(R.id.tv_text10)
    TextView mText10;
    @InjectView(R.id.tv_text11)
    TextView mText11;
    @InjectView(R.id.tv_text12)
    TextView mText12;
    @InjectView(R.id.tv_text13)
    TextView mText13;
    @InjectView(R.id.tv_text14)
    TextView mText14;
    @InjectView(R.id.tv_text15)
    TextView mText15;
    @InjectView(R.id.tv_text16)
    TextView mText16;
    @InjectView(R.id.tv_text17)
    TextView mText17;
    @InjectView(R.id.tv_text18)
    TextView mText18;
    @InjectView(R.id.tv_text19)
    TextView mText19;
    @InjectView(R.id.tv_text20)
    TextView mText20;
    @InjectView(R.id.title_home)
    LinearLayout title_home;
    private int mWidth;
    private int mHeight;
    private InputMethodManager imm;
    @InjectView(R.id.search_yes_imageView4)
    ImageView searchIV;
    @InjectView(R.id.search_editText1)
    EditText mEditText;
    @InjectView(R.id.search_delete_edit_imageView3)
    ImageView deleteIV;
    @InjectView(R.id.search_textView1)
    TextView hotText;
    @InjectView(R.id.quick_search_layout)
    LinearLayout quickSearchLayout;
    @InjectView(R.id.search_body_relativelayout)
    RelativeLayout mBodyLayout;
    @InjectView(R.id.search_nonetwork_relativelayout)
    RelativeLayout mNoNetLayout;

    private View footerView;
    private ListView mListViewSearchHistory;// 搜索历史列表
    private ImageView mCleanSearch;// 清除全部搜索记录按钮

    private Animation scaleAnimation = null;
    private Animation translateAnimation = null;
    /**
     * Search category in use; this class only ever sets it to "search_type_mv",
     * "search_type_artist" or "playlist". It selects which history is read and is passed to
     * suggestion requests and the result screen.
     */
    private String mSearchType = "search_type_mv";
    private SearchCustomGallery mGallery;
    private SearchGalleryAdapter mGalleryAdapter;
    /**
     * Ad rotation timer. doAutoPlayTask replaces it, and onPause and onDestroy cancel it, so at
     * most one is kept here.
     */
    private Timer timer;
    /**
     * Gallery index shared by the timer task and the selection listener. Both only touch it on the
     * UI thread, because the timer body is posted through runOnUiThread.
     */
    private int currentPosition = 0;
    /**
     * True while the list should show history rather than suggestions. When it is true, suggestion
     * results that arrive late are dropped in processTaskFinish, so clearing the box is not
     * overwritten by an old request.
     */
    private boolean mIsShowHistoryKey = false;

    @InjectView(R.id.fl_eidt)
    FrameLayout mSearchFLayout;// 最外侧的framelayout
    @InjectView(R.id.rl_search_btn)
    RelativeLayout mSearchBtnRlayout;
    @InjectView(R.id.rl_search_eidt)
    RelativeLayout searchEditLayout;//editText所在的内层relativelayout
    @InjectView(R.id.search_cancel_imageView4)
    ImageView searchCancelIV;// 清除
    @InjectView(R.id.search_artist_item_btn)
    ImageView mArtistSearchBtn;// 歌手
    @InjectView(R.id.search_yue_item_btn)
    ImageView mYueSearchBtn;// 歌单
    @InjectView(R.id.search_mv_item_btn)
    ImageView mMvSearchBtn;// MV
    @InjectView(R.id.search_type_layout)
    LinearLayout search_type_layout;


    private String searchWord;
    /**
     * Set just before a typed search clears the box. The text watcher then skips reopening the
     * history list for that one clear and resets the flag.
     */
    private boolean mBooleanHide;
    /**
     * Lets initQuickSearch ask for hot keywords on its own only once; later loads come from the
     * retry button.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchnew);

        // Only "search_type_artist" is kept from the intent. Anything else, including a missing
        // extra or "playlist", falls back to the MV type.
        mSearchType = this.getIntent().getStringExtra("searchtype");
        if (mSearchType != null && mSearchType.equals("search_type_artist")) {
            mSearchType = "search_type_artist";
        } else {
            mSearchType = "search_type_mv";
        }

        Display display = getWindowManager().getDefaultDisplay();
        mWidth = display.getWidth();
        mHeight = display.getHeight();

        imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // initialize must run first: initQuickSearch and the ad callback use the views and the
        // gallery it looks up.
        initialize(savedInstanceState);
        initQuickSearch();

        // The ad list arrives later through mListener and is handled by the action 51 branch of
        // processTaskFinish.
        SearchDataController.getInstance().loadSearchAd(this, mListener);
    }

    /**
     * Handles finished async tasks. For task id 0, action 102 fills suggestions, action 50 shows
     * hot keywords and action 51 builds the ad gallery. Any other task id only dismisses the
     * loading dialog. The base class handler is always called last.
     */
    @Override
    protected void processTaskFinish(int taskId, int action, Object mResult) {

        if (taskId == 0) {
            if (action == 102) {
                // 根据输入的字符串获取联想词列表
                if (!mIsShowHistoryKey) {
                    // Suggestions are shown only when history mode is off. Each entry's word
                    // becomes a row in a fresh ArrayAdapter that replaces the list's adapter.
                    List<SuggestWordEntity> mSuggestWordEntity = SearchDataController.getInstance().getSuggestWordList();
                    if (mSuggestWordEntity != null) {
                        int size = mSuggestWordEntity.size();
                        String[] temp = new String[size];
                        LogUtil.i("test","String[] temp:::" + temp.length);
                        for (int i = 0; i <= size - 1; i++) {
                            temp[i] = mSuggestWordEntity.get(i).getWord();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                                R.layout.search_list_item, R.id.search_item_text,
                                temp);
                        mListViewSearchHistory.setAdapter(adapter);
                        mListViewSearchHistory.setVisibility(View.VISIBLE);
                    }
                }
            } else if (action == 50) {//HOT
                // Hot keywords have loaded. initQuickSearch is run again to fill the keyword
                // slots, or to show the no-network layout if the list is still empty.
                mLoadingDialog.dismiss();

                initQuickSearch();
            }else if (action == 51) {
                int count = SearchDataController.getInstance().getSearchAdList().size();
                if (count > 0) {
                    mGalleryAdapter = new SearchGalleryAdapter(YytApplication.getApplication(), getWindowManager().getDefaultDisplay().getWidth());
                    mGallery.setAdapter(mGalleryAdapter);
                    mGallery.setOnItemClickListener(new GalleryItemListener());
                    mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());
                    SearchAdEntity entity = SearchDataController.getInstance().getSearchAdList().get(0);
                    if (entity.getDuration() != 0.0) {
                        doAutoPlayTask((int) (entity.getDuration() * 1000.0));
                    } else {
                        doAutoPlayTask(3000);
                    }
                }

            }
        } else {
            // Any task other than id 0 only closes the loading dialog here.
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(taskId, action, mResult);
    }

    /**
     * Opens an ad's click URL in MyWebViewDetailActivity under the "url" extra.
     */
    private class GalleryItemListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            int size = SearchDataController.getInstance().getSearchAdList().size();
            if (size != 0) {
                // Gallery positions can go past the list size, so they wrap with modulo; for
                // example position 7 with 3 ads opens ad index 1. The size check above keeps this
                // from dividing by zero.
                SearchAdEntity entity = SearchDataController.getInstance().getSearchAdList().get(position % size);
                String clickurl = entity.getClickUrl();
                Intent intent = new Intent();
                intent.putExtra("url", clickurl);
                intent.setClass(SearchActivity.this, MyWebViewDetailActivity.class);
                SearchActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Runs for each ad that becomes selected: it logs an analytics event, reports the ad's trace
     * URLs, and restarts rotation with that ad's own duration. The duration is seconds times 1000,
     * or 3000 ms when it is 0.
     */
    private class GalleryOnItemSelectedListener implements
            AdapterView.OnItemSelectedListener {
        /**
         * The ad count is read once, when the listener is built in processTaskFinish, and is not
         * refreshed after that.
         */
        int count = SearchDataController.getInstance().getSearchAdList().size();

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if (count > 0) {
                IntentServiceAgent.onMobclickEvent("AD_SearchBanner", "搜索视图广告");
                SearchAdEntity entity = SearchDataController.getInstance().getSearchAdList().get(position % count);
                List<String> traceUrls = entity.getTraceUrls();
                IntentServiceAgent.onAdEventList(SearchActivity.this, traceUrls, 0);
                // Saving the selected position lets the timer go on from the ad the user or the
                // gallery last reached.
                currentPosition = position;
                LogUtil.i("test","当前位置：" + currentPosition);
                if (entity.getDuration() != 0.0) {
                    doAutoPlayTask((int) (entity.getDuration() * 1000.0));
                } else {
                    doAutoPlayTask(3000);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Makes searchEditLayout as wide as quickSearchLayout, with 10 dp top and bottom margins. The
     * listener is never removed, so it runs again after every global layout pass.
     */
    private void boserverView() {

        ViewTreeObserver vtObserver = quickSearchLayout.getViewTreeObserver();
        vtObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int framWidth = quickSearchLayout.getWidth();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(framWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = Utils.dip2px(SearchActivity.this, 10.0f);
                lp.setMargins(0, margin, 0, margin);
                searchEditLayout.setLayoutParams(lp);
            }
        });

    }

    /**
     * Wires the input box, type tabs, history list and gallery, then puts the screen in the home
     * pose through RestPose. The base initialize runs last.
     */
    @Override
    protected void initialize(Bundle mBundle) {
        mReturnBtn.setOnClickListener(this);
        searchIV = (ImageView) findViewById(R.id.search_yes_imageView4);
        mEditText = (EditText) findViewById(R.id.search_editText1);
        mEditText.addTextChangedListener(new MyTextWatcher());

        mEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                LogUtil.e("linxiang", "actionId:" + actionId);
                // Triggers a search for a hardware Enter (IME_NULL; only the key-down event, or a
                // null event, so one press fires once), and for the Done and Send actions. It
                // works by clicking searchIV, so the onClick search branch does the work.
                if ((actionId == EditorInfo.IME_NULL
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    searchIV.performClick();
                }
                // Returning false leaves the key event unconsumed, so default editor handling
                // still runs.
                return false;
            }
        });

        // Tapping the box switches to the search pose. Icons fade in only when the cancel icon is
        // not already shown, so repeated taps do not restart the animation.
        mEditText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!searchCancelIV.isShown()) {
                    prepareAnimation();
                }
                // The outer frame is set to full width, and the search button row, cancel icon
                // (empty text only) and type tabs are shown. The tab image matching mSearchType is
                // drawn as selected.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchFLayout
                        .getLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                mSearchFLayout.setLayoutParams(lp);
                mSearchBtnRlayout.setVisibility(View.VISIBLE);
                if (mEditText.getText().length() > 0) {
                } else {
                    searchCancelIV.setVisibility(View.VISIBLE);
                }
                search_type_layout.setVisibility(View.VISIBLE);
                if (mSearchType.equals("search_type_artist")) {
                    mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn_sel);
                    mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
                    mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
                } else if (mSearchType.equals("search_type_mv")) {
                    mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
                    mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn_sel);
                    mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
                } else if (mSearchType.equals("playlist")) {
                    mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
                    mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
                    mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn_sel);
                }
                // quickSearchLayout must be GONE before showKeyList runs, because showKeyList does
                // nothing while it is visible. History mode is turned on first so later suggestion
                // results are ignored.
                title_home.setVisibility(View.GONE);
                quickSearchLayout.setVisibility(View.GONE);
                mGallery.setVisibility(View.GONE);
                setShowKeyHistory();

                showKeyList();
                mEditText.setCursorVisible(true);
                mEditText.setFocusable(true);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });

        // The delete icon starts hidden; the text watcher shows it once the box has text.
        deleteIV = (ImageView) findViewById(R.id.search_delete_edit_imageView3);
        deleteIV.setVisibility(View.GONE);
        deleteIV.setOnClickListener(this);
        hotText.setVisibility(View.VISIBLE);
        quickSearchLayout = (LinearLayout) findViewById(R.id.quick_search_layout);
        quickSearchLayout.setVisibility(View.VISIBLE);
        mBodyLayout = (RelativeLayout) findViewById(R.id.search_body_relativelayout);
        mNoNetLayout = (RelativeLayout) findViewById(R.id.search_nonetwork_relativelayout);//重新连接
        mNoNetLayout.setVisibility(View.GONE);
        prepareAnimation();

        mArtistSearchBtn = (ImageView) findViewById(R.id.search_artist_item_btn);
        mArtistSearchBtn.setOnClickListener(this);
        mYueSearchBtn = (ImageView) findViewById(R.id.search_yue_item_btn);
        mYueSearchBtn.setOnClickListener(this);
        mMvSearchBtn = (ImageView) findViewById(R.id.search_mv_item_btn);
        mMvSearchBtn.setOnClickListener(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent and added before any adapter is set, as older
        // ListView versions require. Its visibility tells history mode (visible) apart from
        // suggestions (hidden).
        footerView = inflater.inflate(R.layout.search_list_footer, null, false);
        mListViewSearchHistory = (ListView) findViewById(R.id.search_list_history);
        mListViewSearchHistory.addFooterView(footerView);
        mCleanSearch = (ImageView) findViewById(R.id.iv_search_clean);
        mCleanSearch.setOnClickListener(this);
        mGallery = (SearchCustomGallery) findViewById(R.id.search_ad_gallery);
        // quickSearchLayout was made visible above, so this call returns at once during setup.
        showKeyList();
        mListViewSearchHistory
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // History and suggestion rows hold plain strings. The footer row was added
                        // with no data, so it returns null here. Only non-empty words are saved
                        // and searched.
                        String word = (String) parent
                                .getItemAtPosition(position);
                        LogUtil.i(TAG, "搜索历史点击：" + word);
                        if (!Utils.isEmpty(word)) {
                            updateKeyHistory(word);
                            jumpToResult(word, mSearchType);
                        }
                    }
                });
        // Touching the list hides the keyboard so the user can scroll. Returning false lets
        // scrolling and item clicks go on as normal.
        mListViewSearchHistory.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {//收起键盘
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                        }
                        break;
                    }
                }
                return false;
            }
        });

        // RestPose clears the box and sets the home pose. Because the click listeners are attached
        // afterwards, the visibility settings below have the last word.
        RestPose();
        mTitleImage.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.title_search));
        mReturnBtn.setOnClickListener(this);
        searchIV.setOnClickListener(this);
        searchIV.setVisibility(View.GONE);
        searchCancelIV.setOnClickListener(this);
        searchCancelIV.setVisibility(View.GONE);
        super.initialize(mBundle);
    }

    /**
     * Starts ad rotation with a fixed period of displaytime milliseconds, and first runs at once
     * (delay 0). Timer.schedule needs a positive period. Any earlier timer is cancelled first, so
     * rotations never stack.
     */
    private void doAutoPlayTask(int displaytime) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Like the selection listener, the task reads the ad count once when it is created.
            int count = SearchDataController.getInstance().getSearchAdList().size();

            @Override
            public void run() {
                // Timer callbacks run on a background thread, so moving the gallery is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps the index and then moves one step. With 3 ads, runs select 0, 1,
                        // 2, 0 and so on. With 0 ads nothing is selected and the index stays near
                        // 0.
                        if (currentPosition >= count) {
                            currentPosition = 0;
                        }
                        if (currentPosition < count) {
                            LogUtil.i("test","轮播当前位置：" + currentPosition);
                            mGallery.setSelection(currentPosition);
                        }
                        currentPosition++;
                    }
                });
            }
        }, 0, displaytime);
    }

    /**
     * Fills the lower list only in the search pose. Empty text shows up to 20 history keys for the
     * current type. Non-empty text starts an async suggestion request, whose result returns as
     * action 102.
     */
    private void showKeyList() {
        if (quickSearchLayout.getVisibility() == View.GONE) {

            if (mEditText.getText().toString().length() == 0) {//为空

                List<SearchHis> mKeyHisEntity = SearchDataController.getInstance().getKeyHisList(mSearchType);
                if (mKeyHisEntity == null || mKeyHisEntity.size() == 0) {
                    // With no history the list is hidden instead of shown empty.
                    mListViewSearchHistory.setVisibility(View.GONE);
                } else {
                    int size = mKeyHisEntity.size();
                    // The list is capped at the first 20 history entries; for example 35 stored
                    // keys show only 20 rows.
                    if (size >= 20) {
                        size = 20;
                    }
                    String[] temp = new String[size];
                    Log.d(TAG, "String[] temp:::" + temp.length);
                    for (int i = 0; i <= size - 1; i++) {
                        temp[i] = mKeyHisEntity.get(i).getKey();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                            R.layout.search_list_item, R.id.search_item_text,
                            temp);
                    mListViewSearchHistory.setAdapter(adapter);

                    mListViewSearchHistory.setVisibility(View.VISIBLE);

                }

            } else {//not null
                // The current text is the query for the suggestion request of the selected type.
                searchWord = mEditText.getText().toString();
                LogUtil.i("searchWord::" + searchWord);
                LogUtil.i("searchWord::" + searchWord);
                TaskHelper
                        .getSuggestWordList(this, mListener,
                                102, searchWord, mSearchType);

            }
        }
    }

    /**
     * Fades in the search icon when the box has text, or the cancel icon when it is empty, over
     * 500 ms, and shows the cursor.
     */
    private void prepareAnimation() {
        translateAnimation = new TranslateAnimation(30.0F, 0.1F, 0.1F, 0.1F);
        translateAnimation.setDuration(500);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(translateAnimation);

        scaleAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation.setDuration(500);

        if (mEditText.getText().toString().length() == 0) {
            searchCancelIV.setVisibility(View.VISIBLE);
            searchCancelIV.setAnimation(scaleAnimation);
        } else {
            searchIV.setVisibility(View.VISIBLE);
            searchIV.setAnimation(scaleAnimation);
        }
        // A fresh fade is kept in scaleAnimation, because the previous instance is now attached to
        // an icon.
        scaleAnimation = new AlphaAnimation(0.1f, 1.0f);
        scaleAnimation.setDuration(500);
        mEditText.setCursorVisible(true);
    }

    /**
     * History mode shows the "clear all" footer and hides the hot-keyword caption.
     */
    private void setShowKeyHistory() {
        mIsShowHistoryKey = true;
        footerView.setVisibility(View.VISIBLE);
        hotText.setVisibility(View.GONE);
    }

    /**
     * Suggestion mode clears the history flag so action 102 results are shown, and hides the
     * footer.
     */
    private void setShowKeyRelated() {
        mIsShowHistoryKey = false;
        footerView.setVisibility(View.GONE);
        hotText.setVisibility(View.GONE);
    }

    /**
     * Home-pose list state: hot keywords are visible, the history or suggestion list is hidden,
     * and the caption reads "热门搜索:".
     */
    private void showHotSearchList() {
        mIsShowHistoryKey = false;
        quickSearchLayout.setVisibility(View.VISIBLE);
        mListViewSearchHistory.setVisibility(View.GONE);
        hotText.setText("热门搜索:");
        hotText.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the hot-keyword slots from the controller's list. If the list is null or empty, the
     * first call with a working network starts a load and returns; the action 50 result calls this
     * again. Otherwise the no-network layout is shown with an enabled retry button.
     */
    private void initQuickSearch() {
        List<String> mQuickSearchList = SearchDataController.getInstance().getTopKeywordList();
        if (mQuickSearchList == null || mQuickSearchList.size() == 0) {
            // 第一次加载，或者没数据，网络再不给力的状态下请求，
            if (firstLoad && Utils.isNetValid(this)) {
                firstLoad = false;
                SearchDataController.getInstance().loadSearchKeywordList(this, mListener);
                return;
            } else {
                // The no-network layout replaces the whole body until a retry brings data back.
                mLoadingDialog.dismiss();
                mLoadingDialog.cancel();
                mNoNetLayout.setVisibility(View.VISIBLE);
                mNetworkTry.setEnabled(true);
                mBodyLayout.setVisibility(View.GONE);
                return;
            }
        }

        // Slots are filled in groups of four, and group k is filled only when the list holds at
        // least 4k words. For example 10 words fill slots 1 to 8 and drop the last two, while 3
        // words fill none. Unfilled slots keep their layout visibility.
        if (mQuickSearchList.size() > 3) {
            setTextOnclickListener(mText1, mQuickSearchList.get(0));
            setTextOnclickListener(mText2, mQuickSearchList.get(1));
            setTextOnclickListener(mText3, mQuickSearchList.get(2));
            setTextOnclickListener(mText4, mQuickSearchList.get(3));
        }
        if (mQuickSearchList.size() > 7) {
            setTextOnclickListener(mText5, mQuickSearchList.get(4));
            setTextOnclickListener(mText6, mQuickSearchList.get(5));
            setTextOnclickListener(mText7, mQuickSearchList.get(6));
            setTextOnclickListener(mText8, mQuickSearchList.get(7));
        }
        if (mQuickSearchList.size() > 11) {
            setTextOnclickListener(mText9, mQuickSearchList.get(8));
            setTextOnclickListener(mText10, mQuickSearchList.get(9));
            setTextOnclickListener(mText11, mQuickSearchList.get(10));
            setTextOnclickListener(mText12, mQuickSearchList.get(11));
        }
        if (mQuickSearchList.size() > 15) {
            setTextOnclickListener(mText13, mQuickSearchList.get(12));
            setTextOnclickListener(mText14, mQuickSearchList.get(13));
            setTextOnclickListener(mText15, mQuickSearchList.get(14));
            setTextOnclickListener(mText16, mQuickSearchList.get(15));
        }
        if (mQuickSearchList.size() > 19) {
            setTextOnclickListener(mText17, mQuickSearchList.get(16));
            setTextOnclickListener(mText18, mQuickSearchList.get(17));
            setTextOnclickListener(mText19, mQuickSearchList.get(18));
            setTextOnclickListener(mText20, mQuickSearchList.get(19));
        }
        // Once data exists, even fewer than four words, the dialog closes and the body replaces
        // the no-network layout.
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();
        mNoNetLayout.setVisibility(View.GONE);
        mBodyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the word in a hot-keyword slot. Tapping it saves the word to history and opens results
     * for the current type.
     */
    private void setTextOnclickListener(TextView textView, final String word) {
        textView.setText(word);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateKeyHistory(word);
                jumpToResult(word, mSearchType);
            }
        });
    }

    /**
     * 跳转到结果页
     *
     * @param key   搜索字
     * @param stype 搜索类型
     */
    private void jumpToResult(String key, String stype) {
        // Clearing the box fires the text watcher. When mBooleanHide was set by a typed search,
        // that clear does not reopen the history list. The type extra is taken from mSearchType.
        mEditText.setText("");
        Intent intent = new Intent();
        intent.setClass(this, SearchResultActivity.class);
        intent.putExtra("result", key);
        intent.putExtra("searchtype", mSearchType);
        startActivity(intent);
    }

    /**
     * 更新历史记录
     *
     * @param key 搜索字
     */
    private void updateKeyHistory(String key) {

        // The history entry stores the key, the current time in milliseconds as a string, and the
        // current type. How duplicates are handled is left to the controller.
        SearchHis mSearchHistory = new SearchHis(key, System
                .currentTimeMillis() + "",
                mSearchType);
        SearchDataController.getInstance().setKeyHisList(mSearchHistory);
    }

    /**
     * Handles every view that has this activity as its click listener, after the base class
     * handles it. mNetworkSet, mNetworkTry and mLoadingDialog are inherited from BaseActivity.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(mReturnBtn)) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
            finish();
        } else if (v.equals(deleteIV)) {
            mEditText.setText(""); // 清除内容
        } else if (v.equals(searchIV)) {
            // The text is trimmed, so input of only spaces counts as empty and shows the failure
            // toast instead of searching.
            String word = mEditText.getText().toString().trim();
            if (word != null && !"".equals(word)) {
                mBooleanHide = true;
                updateKeyHistory(word);
                jumpToResult(word, mSearchType);
            } else {
                Helper.DisplayFailedToastDialog(this, "搜索内容不能为空!");
            }
        } else if (v.equals(searchCancelIV)) {
            // Cancel returns to the home pose.
            RestPose();
        } else if (v.equals(mNetworkSet)) {
            // The wireless settings screen is tried first, and the general settings screen is used
            // if starting it throws.
            try {
                startActivity(new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            } catch (Exception mException) {
                startActivity(new Intent(
                        android.provider.Settings.ACTION_SETTINGS));
            }
        } else if (v.equals(mNetworkTry)) {
            // Retry asks for hot keywords again, bypassing firstLoad; action 50 then re-runs
            // initQuickSearch.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
            SearchDataController.getInstance().loadSearchKeywordList(this, mListener);
        } else if (v.equals(mArtistSearchBtn)) {//点击歌手
            IntentServiceAgent.onMobclickEvent("Search_History", "搜索结果艺人标签的点击次数");
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn_sel);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
            mSearchType = "search_type_artist";
            showKeyList();
        } else if (v.equals(mMvSearchBtn)) {//点击MV
            IntentServiceAgent.onMobclickEvent("Search_History", "搜索结果MV标签的点击次数");
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn_sel);
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn);
            mSearchType = "search_type_mv";
            showKeyList();
        } else if (v.equals(mYueSearchBtn)) {//点击歌单
            IntentServiceAgent.onMobclickEvent("Search_History", "搜索结果悦单标签的点击次数");
            mYueSearchBtn.setImageResource(R.drawable.search_yue_item_btn_sel);
            mMvSearchBtn.setImageResource(R.drawable.search_mv_item_btn);
            mArtistSearchBtn.setImageResource(R.drawable.search_artist_item_btn);
            mSearchType = "playlist";
            showKeyList();
        } else if (v.equals(mCleanSearch)) {
            //删除记录
            SearchDataController.getInstance().removeKeyHisList(mSearchType);
            // Only the current type's history is removed, and the list is hidden straight away
            // instead of being rebuilt.
            mListViewSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the icons and list in step with the box contents. Only onTextChanged does any work.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text, whether typed away or cleared by code, shows the cancel icon instead of
            // the search and delete icons.
            if (s.length() == 0) {
                // The skip applies only to the clear that follows a typed search; the flag is
                // reset right after, so the next clear acts normally.
                if (!mBooleanHide) {
                    showKeyList();
                    setShowKeyHistory();
                }
                mBooleanHide = false;
                deleteIV.setVisibility(View.GONE);
                searchCancelIV.setVisibility(View.VISIBLE);
                searchIV.setVisibility(View.GONE);

            } else {
                // Suggestion mode must be set before showKeyList, or the action 102 result would
                // be dropped as history mode.
                setShowKeyRelated();
                deleteIV.setVisibility(View.VISIBLE);
                searchCancelIV.setVisibility(View.GONE);
                searchIV.setVisibility(View.VISIBLE);
                showKeyList();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索页面");
        MobclickAgent.onResume(this);
        // Every return to this screen, such as coming back from results, resets it to the home
        // pose with an empty box.
        RestPose();
        // Rotation restarts at 3000 ms only if the gallery already has an adapter and ads exist;
        // onPause cancels it again.
        if (mGalleryAdapter != null
                && SearchDataController.getInstance().getSearchAdList().size() > 0) {
            doAutoPlayTask(3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页面");
        MobclickAgent.onPause(this);
        // The timer is stopped while the screen is in the background and created again in
        // onResume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Back without key repeat closes the screen from the home pose (title visible) and otherwise
     * returns to the home pose. Back, Home and Menu return true; other keys return false. The base
     * key handler is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            isBack = true;
            if (title_home.isShown()) {
                finish();
            } else {
                RestPose();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            isBack = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            isBack = true;
        }
        return isBack;
    }

    /**
     * Restarts the screen with no extras, so mSearchType falls back to the MV type.
     */
    public void refresh() {
        finish();
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Home pose: hides the keyboard, clears the box and hides its cursor, sets the frame to full
     * width, hides the search controls and type tabs, and shows the title, gallery and hot
     * keywords.
     */
    private void RestPose() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // Clearing the text can fire the watcher, which may turn on history mode and the cancel
        // icon. The steps below run afterwards and override those changes.
        mEditText.setText("");// 搜索文本清空
        mEditText.setCursorVisible(false);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchFLayout
                .getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        mSearchFLayout.setLayoutParams(lp);
        // showHotSearchList goes last so that its quickSearchLayout and list visibility and its
        // history-flag state win.
        mSearchBtnRlayout.setVisibility(View.GONE);
        searchCancelIV.setVisibility(View.GONE);
        search_type_layout.setVisibility(View.GONE);
        title_home.setVisibility(View.VISIBLE);
        if (mGallery != null) {
            mGallery.setVisibility(View.VISIBLE);
        }
        showHotSearchList();
        LogUtil.i(TAG, "RestPose!!");
    }

    /**
     * The timer is cancelled so its thread stops scheduling gallery updates for a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
