/*
 * Drives the search screen: a header with hot-search labels and up to three recommended entries
 * sits above a history list, and an edit box feeds a suggestion panel as the user types.
 * initLayout wires the views and listeners, requestData asks for hot keywords and recommendations,
 * and each keystroke asks for suggestions; querySuccess routes the replies by query index (0 hot
 * words, 101 recommendations, 1 suggestions). The box switches between an active edit field and a
 * passive hint view through generateSearchBox, which picks its branch from the box's current
 * enabled state, so onBackClick, showRefreshData and the click handler all depend on that state.
 * Typed queries and hot labels are saved to AppPrefs history before a result screen opens, and an
 * EventBus event of type 19 reloads history and reactivates the box.
 */
package com.quaviro.ui.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.AppPrefs;
import com.quaviro.api.ApiRequests;
import com.quaviro.startv.video.StarTvVideoActivity;
import com.quaviro.task.entity.SearchRecEntity;
import com.quaviro.task.entity.SearchSuggestAndVideoEntity;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.entity.model.SearchRecModel;
import com.quaviro.task.entity.model.SearchSuggestModel;
import com.quaviro.task.entity.model.SearchTopKeyModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.adapter.search.SearchHistoryAdapter;
import com.quaviro.ui.fragment.artistsinfo.ArtistFragment;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.funtionview.search.LableView;
import com.quaviro.upload.view.WrapLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索
 */
public class SearchFragment extends LoadingPageFragment implements SearchSuggestView.SoftInputListener {
    /**
     * Inflated on its own and installed as the history adapter's header, so hot labels,
     * recommendations and the history title scroll with the list.
     */
    private View headerView;
    private WrapLinearLayout hotLabelLayout;
    private LinearLayout searchRecLayout;
    private TextView searchRecOne;
    private TextView searchRecTwo;
    private TextView searchRecThree;
    private EditText searchBox;
    private RecyclerView historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Last array read from AppPrefs; it may be null, which hides the history section.
     */
    private String[] searchHistory;
    private boolean textChangedFlag;
    private SearchSuggestView suggestView;
    /**
     * Read from the "title" argument; its title becomes the box hint, and an empty submit opens
     * this entry directly.
     */
    private SearchRecEntity hintEntity;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_search;
    }

    /**
     * 控制搜索建议是否显示
     */
    private void ctrlSuggestView(boolean canShow) {
        // Looks the panel up again when it is null, as it is after onDestroy clears it.
        if (canShow) {
            if (suggestView == null) {
                suggestView = (SearchSuggestView) findViewById(R.id.ll_search_suggest);
                if (suggestView != null) {
                    suggestView.setSoftInputListener(this);
                }
            }
            if (suggestView.getVisibility() != View.VISIBLE) {
                suggestView.setVisibility(View.VISIBLE);
            }
        } else {
            suggestView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns every edit of the box into a suggestion request or, when the box empties, a cleared
     * panel.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textChangedFlag = true;
            String key = s.toString();
            // Non-empty text shows the panel and delete icon and asks for suggestions with query
            // index 1, so the reply lands in the index-1 branch of querySuccess.
            if (key.length() > 0) {
                ctrlSuggestView(true);
                ViewUtils.setViewState(findViewById(R.id.iv_search_delete), View.VISIBLE);
                ApiRequests.getSearchSuggest(getTaskHolder(), getTaskListener(), 1, key, "ALL");
            } else {
                // Empty text, as after setText(""), clears the panel with no suggestions and no
                // videos.
                suggestView.showData(null, null, false);
                ViewUtils.setViewState(findViewById(R.id.iv_search_delete), View.GONE);
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // Hides the keyboard first so it does not stay open over the previous screen.
            case R.id.iv_title_right:
                ctrlSoftInput(false);
                getActivity().onBackPressed();
                break;
            // Clearing the text fires the watcher's empty branch, which clears suggestions too.
            case R.id.et_search_del:
                searchBox.setText("");
                break;
            // Only a passive box is activated here; tapping an active box leaves it as is.
            case R.id.ll_search_box:
                if (!searchBox.isEnabled()) {
                    generateSearchBox();
                }
                break;

            // Reloads history after clearing so the list and header match the emptied store.
            case R.id.iv_all_del:
                AppPrefs.getInstance().clearAllSearchText();
                showHistoryRecord();
                break;

            default:
                break;
            }
        }
    };

    private boolean checkInputText() {
        return !DisplayUtils.isEmpty(searchBox.getText().toString());
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            AppLogger.i("onEditorAction:" + actionId + "," + event);
            // An unspecified action counts as a submit as well, so keyboards that send no explicit
            // search action still search.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (DisplayUtils.isEmpty(searchBox.getText().toString())) {
                    // With an empty box the hinted entry is opened instead, but only when a hint
                    // entity was passed in and the hint is not blank.
                    if (!"".equals(searchBox.getHint()) && hintEntity != null) {
                        onAddSearchRecClickListener(hintEntity);
                    }
                } else {
                    
                if(checkInputText()){
                    String key = searchBox.getText().toString();
                    // Clearing before launch also empties the suggestion panel through the
                    // watcher.
                    searchBox.setText("");
                    AppPrefs.getInstance().putSearchText(key);
                    YytApplication.getApplication().ctrlInputSoft(searchBox, false);
                    SearchResultFragment.launch((BaseActivity) getActivity(), key);
                    // Returns the box to its hint state so it is reset when the user comes back.
                    onBackClick();
                    MobclickAgent.onEvent(getBaseActivity(), "2016_search", "直接搜索");
                    return true;
                }
                }

            }
            // Any other action, or an empty box, is not consumed and falls through to default
            // handling.
            return false;
        }
    };

    @Override
    public void initLayout(LayoutInflater inflater, Bundle saveInstanceState) {
        super.initLayout(inflater, saveInstanceState);
        // Paired with the unregister in onDestroy; delivers events to onEventMainThread.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            hintEntity = (SearchRecEntity) getArguments().get("title");
        }
        ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_title_right), R.mipmap.title_cancel_btn);
        searchBox = (EditText) findViewById(R.id.et_search_box);
        suggestView = (SearchSuggestView) findViewById(R.id.ll_search_suggest);
        suggestView.setSoftInputListener(this);
        // Inflated without a parent, so its width is set below: screen width minus 32dp, e.g. a
        // 1080px screen at 3x density gives 1080 - 96 = 984px.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_header, null);
        hotLabelLayout = (WrapLinearLayout) headerView.findViewById(R.id.wl_label_text_layout);
        searchRecLayout = (LinearLayout) headerView.findViewById(R.id.search_rec_ll);
        searchRecOne = (TextView) headerView.findViewById(R.id.search_one_tv);
        searchRecTwo = (TextView) headerView.findViewById(R.id.search_two_tv);
        searchRecThree = (TextView) headerView.findViewById(R.id.search_three_tv);
        historyList = (RecyclerView) findViewById(R.id.rv_search_history);
        historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new SearchHistoryAdapter(getActivity(), this);
        searchBox.setHint(hintEntity != null ? hintEntity.getTitle() : "");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth()
                - DisplayUtils.dip2px(getActivity(), 32.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        historyAdapter.addHeaderView(headerView);
        historyList.setAdapter(historyAdapter);
        setClick();
        // Toggles the box from whatever enabled state the layout gives it.
        generateSearchBox();
    }

    /**
     * Switches the box between states: a disabled box is shown, enabled and focused with the
     * keyboard raised; an enabled box is cleared, disabled, its keyboard hidden and replaced by
     * the hint view.
     */
    private void generateSearchBox() {
        AppLogger.i("editext isEnable" + searchBox.isEnabled());
        if (!searchBox.isEnabled()) {
            ViewUtils.setViewState(findViewById(R.id.tv_search_hint), View.GONE);
            ViewUtils.setViewState(findViewById(R.id.et_search_box), View.VISIBLE);
            // Enabling and focus run 50 ms later, after the visibility change above, while the
            // keyboard request is made at once.
            searchBox.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchBox.setEnabled(true);
                    searchBox.setFocusable(true);
                    searchBox.setFocusableInTouchMode(true);
                    searchBox.requestFocus();
                }
            }, 50);
            YytApplication.getApplication().showInputSoft(searchBox);
        } else {
            // setText("") runs before disabling so the watcher clears the suggestions.
            searchBox.setText("");
            searchBox.setEnabled(false);
            YytApplication.getApplication().ctrlInputSoft(searchBox, false);

            ViewUtils.setViewState(findViewById(R.id.tv_search_hint), View.VISIBLE);
            ViewUtils.setViewState(findViewById(R.id.et_search_box), View.GONE);
        }
    }

    /**
     * Opens a recommended or hinted entry by its type: mv and playlist go to the player with the
     * entry id, artist to the artist page, h5 to a web view with its link and live to the live
     * video screen; any other type runs a text search on the title. These entries are not added to
     * history.
     */
    private void onAddSearchRecClickListener(SearchRecEntity entity) {
        if ("mv".equals(entity.getType())) {
            VideoPlayerFragment.launchByJumpActivity(getBaseActivity(), entity.getImage(), "mv", entity.getDataId());
        } else if ("playlist".equals(entity.getType())) {
            VideoPlayerFragment.launchByJumpActivity(getBaseActivity(), entity.getImage(), "playlist",
                    entity.getDataId());

        } else if ("artist".equals(entity.getType())) {
            FragmentArgs mArgs = new FragmentArgs();
            mArgs.add("id", entity.getDataId());
            VideoContainerActivity.launch(getBaseActivity(), ArtistFragment.class, mArgs);
        } else if ("h5".equals(entity.getType())) {
            WebViewFragment.launch(getBaseActivity(), entity.getLinkUrl());
        } else if ("live".equals(entity.getType())) {
            StarTvVideoActivity.launch(getBaseActivity(), entity.getDataId(), 1);
        } else {
            SearchResultFragment.launch((BaseActivity) getActivity(), entity.getTitle());
        }

        // Hides the keyboard only when some view holds focus, since its window token is needed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && getBaseActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the first three entries of the list, each on its own slot with a click handler that
     * reads its index from the captured list; with 5 entries, only indexes 0 to 2 appear and the
     * rest are ignored, and with none all three slots are hidden.
     */
    private void onAddSearchRecData(final List<SearchRecEntity> recList) {
        if (recList.size() == 1) {
            searchRecOne.setText(recList.get(0).getTitle());
            searchRecOne.setVisibility(View.VISIBLE);
            searchRecTwo.setVisibility(View.GONE);
            searchRecThree.setVisibility(View.GONE);
            searchRecOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(0);
                    onAddSearchRecClickListener(entity);
                }
            });

        } else if (recList.size() == 2) {
            searchRecOne.setText(recList.get(0).getTitle());
            searchRecTwo.setText(recList.get(1).getTitle());
            searchRecOne.setVisibility(View.VISIBLE);
            searchRecTwo.setVisibility(View.VISIBLE);
            searchRecThree.setVisibility(View.GONE);
            searchRecOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(0);
                    onAddSearchRecClickListener(entity);
                }
            });

            searchRecTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(1);
                    onAddSearchRecClickListener(entity);
                }
            });

        } else if (recList.size() > 2) {
            searchRecOne.setText(recList.get(0).getTitle());
            searchRecTwo.setText(recList.get(1).getTitle());
            searchRecThree.setText(recList.get(2).getTitle());
            searchRecOne.setVisibility(View.VISIBLE);
            searchRecTwo.setVisibility(View.VISIBLE);
            searchRecThree.setVisibility(View.VISIBLE);
            searchRecOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(0);
                    onAddSearchRecClickListener(entity);
                }
            });

            searchRecTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(1);
                    onAddSearchRecClickListener(entity);
                }
            });

            searchRecThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecEntity entity = recList.get(2);
                    onAddSearchRecClickListener(entity);
                }
            });

        } else {
            searchRecOne.setVisibility(View.GONE);
            searchRecTwo.setVisibility(View.GONE);
            searchRecThree.setVisibility(View.GONE);
        }
    }

    private void setClick() {
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.ll_search_box), clickListener);
        ViewUtils.setClickListener(findViewById(R.id.et_search_del), clickListener);
        // This button is inside the header, so it is looked up through headerView.
        ViewUtils.setClickListener(headerView.findViewById(R.id.iv_all_del), clickListener);
        searchBox.addTextChangedListener(new SearchTextWatcher());
        searchBox.setOnEditorActionListener(editorActionListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Released and nulled so a later ctrlSuggestView finds the panel again.
        if (suggestView != null) {
            suggestView.destroy();
            suggestView = null;
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Reloads history on every return; the box is reset only if suggestions were showing.
        showRefreshData(false);
    }

    @Override
    protected void queryFailed(int queryIndex, int extra, int status, Object results) {
        super.queryFailed(queryIndex, extra, status, results);
    }

    /**
     * 查询成功
     * 
     * @param queryIndex
     *            查询的数据ID
     * @param status
     *            执行状态
     * @param results
     *            返回的数据
     */
    @Override
    protected void querySuccess(int queryIndex, int extra, int status, Object results) {
        super.querySuccess(queryIndex, extra, status, results);
        AppLogger.i("queryIndex:" + queryIndex);
        // Status 4 is the only result state handled here.
        if (status == 4 && results != null) {
            if (queryIndex == 101) {
                if (results != null && ((SearchRecModel) results).getData() != null) {
                    List<SearchRecEntity> recList = ((SearchRecModel) results).getData();
                    if (recList != null && recList.size() > 0) {
                        searchRecLayout.setVisibility(View.VISIBLE);
                        // Shuffling before onAddSearchRecData means a different three entries can
                        // appear on each load.
                        Collections.shuffle(recList);// 打乱顺序
                        onAddSearchRecData(recList);
                    } else {
                        searchRecLayout.setVisibility(View.GONE);
                    }

                }
            } else if (queryIndex == 0) {
                SearchTopKeyModel entity = (SearchTopKeyModel) results;
                if (entity != null) {
                    showHotSearch(entity.getData());
                }
            } else if (1 == queryIndex) {
                SearchSuggestModel model = (SearchSuggestModel) results;
                if (model != null) {
                    SearchSuggestAndVideoEntity entity = model.getData();
                    if (entity != null) {
                        ArrayList<SearchSuggestEntity> strList = entity.getSuggest();
                        if (suggestView != null) {
                            // Video results are shown only when the box text is all digits, judged
                            // on the current text rather than the text that was requested.
                            boolean isnumber = CommonUtils.isNumeric(searchBox.getText().toString());
                            if (isnumber) {
                                suggestView.showData(strList, entity.getVideo(), true);
                            } else {
                                suggestView.showData(strList, null, false);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void requestData(BaseFragment.RefreshMode mode) {
        super.requestData(mode);
        // Hot keywords and recommendations are requested together; the recommendation reply comes
        // back on index 101.
        ApiRequests.getSearchTopkeyword(this, getTaskListener());
        ApiRequests.getHomePageSearchList(this, getTaskListener(), 101);
    }

    private void showHotSearch(List<String> list) {
        if (list != null) {
            // Old labels are removed first, so a second reply replaces them; a null list leaves
            // the existing labels.
            hotLabelLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                showLabelText(list.get(i));
            }
        }
    }

    /**
     * 点击搜索词跳转搜索结果
     * 
     * @param text
     *            热门搜索词
     */
    private void showLabelText(final String text) {
        // Padding is in pixels: 50 above and 40 to the right of each label.
        LableView label = new LableView(getActivity(), text);
        label.setRemoveable(false);
        label.setPadding(0, 50, 40, 0);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History keeps the raw text while the search runs on the trimmed text.
                AppPrefs.getInstance().putSearchText(text);
                SearchResultFragment.launch((BaseActivity) getActivity(), text.trim());
                onBackClick();
                MobclickAgent.onEvent(getBaseActivity(), "2016_search", "热门搜索词");
            }
        });
        hotLabelLayout.addView(label);
    }

    @Override
    public void taskStateChanged(BaseFragment.TaskState state, int taskIndex, String result) {
        super.taskStateChanged(state, taskIndex, result);
    }

    public void onEventMainThread(EventMessage event) {
        switch (event.getEventsType()) {
        // Type 19 reloads history and forces the box active, via the true flag of showRefreshData.
        case 19:
            showRefreshData(true);
            break;
        default:
            break;
        }
    }

    /**
     * 刷新历史记录
     */
    public void showHistoryRecord() {
        searchHistory = null;
        // The adapter receives the array even when null; the history section is shown only with at
        // least one entry.
        searchHistory = AppPrefs.getInstance().getSearchText();
        // 加入历史记录
        historyAdapter.setData(searchHistory);
        historyAdapter.notifyDataSetChanged();
        if (searchHistory != null && searchHistory.length > 0) {
            ViewUtils.setViewState((headerView.findViewById(R.id.ll_search_history_layout)), View.VISIBLE);
        } else {
            ViewUtils.setViewState((headerView.findViewById(R.id.ll_search_history_layout)), View.GONE);
        }

    }

    /**
     * 初始化搜索框
     */
    @Override
    public void initInputBox() {
        // Makes the box editable without switching the hint view or raising the keyboard.
        ViewUtils.setViewState(searchBox, View.VISIBLE);
        searchBox.setEnabled(true);
        searchBox.setFocusable(true);
        searchBox.setFocusableInTouchMode(true);

    }

    /**
     * 刷新History数据
     */
    private void showRefreshData(boolean refreshHotSearchLabel) {
        // With suggestions showing, the box is toggled and the panel hidden; otherwise the box is
        // reset only when refreshHotSearchLabel is true, where disabling first makes
        // generateSearchBox take its activating branch, so the box always ends up editable with
        // the keyboard raised.
        showHistoryRecord();
        if (suggestView != null) {
            if (suggestView.getVisibility() == View.VISIBLE) {
                generateSearchBox();
                suggestView.setVisibility(View.GONE);
            } else {
                if (refreshHotSearchLabel) {
                    searchBox.setEnabled(false);
                    generateSearchBox();
                }
            }
        }
    }

    @Override
    public void ctrlSoftInput(boolean isVisible) {
        // The argument is ignored; this always hides the keyboard.
        YytApplication.getApplication().ctrlInputSoft(searchBox, false);
    }

    @Override
    public void requestKeyword(String keyword) {
        // The keyword is ignored; only the box is reset.
        onBackClick();
    }

    /**
     * 搜索页返回按钮点击事件
     */
    @Override
    public boolean onBackClick() {
        // Because generateSearchBox toggles, a passive box becomes active here and the next call
        // hides the keyboard that branch raised; returning false reports the back press as not
        // consumed.
        generateSearchBox();
        ctrlSoftInput(false);
        return false;
    }

}
