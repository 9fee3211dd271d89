/*
 * Shows a vertical list of suggested search words and reacts to a tap on one. The host supplies
 * the words through showData, which swaps the list reference and redraws the adapter. It can also
 * supply a listener through setSoftInputListener. A boolean argument, read when the layout is
 * built, chooses what a tap does. On the search result page the tap hands the trimmed word to the
 * listener. Otherwise it stores the word, opens the result page and records an analytics event.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.FileController;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/*****************************************************************************************************
 * * 下拉联想搜索词
 *
 ****************************************************************************************************/
public class SearchSuggestFragment extends BaseFragment {

    /**
     * Argument key for a boolean that is true when the fragment is hosted by the search result
     * page; without arguments the flag stays false.
     */
    public static final String ISFROM = "isfrom";

    private RecyclerView ySuggestView;
    /**
     * Held by reference and read by the adapter both when binding and when a tap happens; null
     * means no rows.
     */
    private List<SearchSuggestEntity> yList;
    private SearchSuggestAdpater yAdapter;
    private boolean isFromSearchRusult = false;
    private SearchSuggestListener yListener;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_search_suggest;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.initLayout(inflater, savedInstanceSate);
        if (null != getArguments()) {
            isFromSearchRusult = getArguments().getBoolean(ISFROM);
        }
        ySuggestView = (RecyclerView) findViewById(R.id.rv_search_suggest);
        ySuggestView.setLayoutManager(new LinearLayoutManager(getActivity()));
        yAdapter = new SearchSuggestAdpater();
        ySuggestView.setAdapter(yAdapter);
    }

    public void setSoftInputListener(SearchSuggestListener listener) {
        yListener = listener;
    }

    /**
     * Must be called after initLayout, since it notifies the adapter created there; passing null
     * empties the list.
     */
    public void showData(List<SearchSuggestEntity> list) {
        yList = list;
        yAdapter.notifyDataSetChanged();
    }

    /*****************************************************************************************************
     * * 联想搜索词列表
     ****************************************************************************************************/
    class SearchSuggestAdpater extends RecyclerView.Adapter<SearchSuggestAdpater.SearchSuggestHolder> {
        @Override
        public SearchSuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the inflater does not apply layout parameters from
            // the item's root to the row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggest, null);
            SearchSuggestHolder holder = new SearchSuggestHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchSuggestHolder holder, final int position) {
            // Skips binding when the list is null or shorter than the position; such a reused row
            // keeps whatever it showed before.
            if (null == yList || yList.size() <= position) {
                return;
            }
            ViewUtils.setTextView(holder.yTextView, yList.get(position).getWord());
            // The handler captures the bind-time position and reads the list only when tapped, so
            // after showData replaces the list a tap yields the word now at that index.
            ViewUtils.setClickListener(holder.yLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On this path a listener must already have been set through
                    // setSoftInputListener.
                    if (isFromSearchRusult) {//来自搜索结果页面
                        yListener.requestKeyword(yList.get(position).getWord().trim());
                    } else {//来自搜索页
                        // The trimmed word is saved before the result page opens; the host
                        // activity is cast to BaseActivity, so it must be one.
                        FileController.getInstance().putSearchText(yList.get(position).getWord().trim());
                        SearchResultFragment.launch((BaseActivity) getActivity(), yList.get(position).getWord().trim());
                        MobclickAgent.onEvent(getBaseActivity(), "2016_search", "\u8054\u60f3\u641c\u7d22\u8bcd");
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows, keeping the adapter usable before showData is first
            // called.
            return null != yList ? yList.size() : 0;
        }

        /*****************************************************************************************************
         * * 列表holder
         ****************************************************************************************************/
        class SearchSuggestHolder extends RecyclerView.ViewHolder {

            private LinearLayout yLayout;
            private TextView yTextView;

            public SearchSuggestHolder(View itemView) {
                super(itemView);
                yLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_suggest);
                yTextView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /*****************************************************************************************************
     * * 软键盘的监听器
     *****************************************************************************************************/
    public interface SearchSuggestListener {
    /**
     * @param isNeedShow true:需要显示 false:需要影藏
     */
    void ctrlSoftInput(boolean isNeedShow);

    /**
     * 请求关联搜索的关键字内容
     */
    void requestKeyword(String keyword);
}
}
