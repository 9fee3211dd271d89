/*
 * Shows saved search keywords below a header view. Position 0 is always the header and position i
 * shows keywords[i - 1], so three keywords give an item count of 4 and no keywords give 1.
 * Deleting a keyword removes it from AppPrefs and reloads the whole array from there. Choosing one
 * stores it again, opens the result page and closes the search fragment.
 */
package com.quaviro.ui.adapter.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.account.AppPrefs;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.search.SearchFragment;
import com.quaviro.ui.fragment.search.SearchResultFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Set by setData and by reloading from AppPrefs after a delete; null means no history rows.
     */
    private String[] keywords;
    private Activity activity;
    private View headerView;
    private SearchFragment searchFragment;

    public SearchHistoryAdapter(Activity activity, SearchFragment searchFragment) {
        this.activity = activity;
        this.searchFragment = searchFragment;
    }

    /**
     * Must be called before the header holder is created, since onCreateViewHolder wraps
     * headerView directly and a RecyclerView.ViewHolder rejects a null view.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        return keywords != null ? keywords.length + 1 : 1;
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    // 1001: header, 1002: history item
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1001 : 1002;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The header at position 0 is never bound, and an empty keyword hides its row.
        if (keywords != null && keywords.length > 0 && position > 0) {
            if (!DisplayUtils.isEmpty(keywords[position - 1])) {
                String content = keywords[position - 1];
                ViewUtils.setTextView(holder.content, content);
                ViewUtils.setClickListener(holder.deleteButton, new HistoryClickListener(position - 1));
                ViewUtils.setClickListener(holder.layout, new HistoryClickListener(position - 1));
                // Visibility is set again because a recycled row may have been hidden by an
                // earlier empty keyword.
                ViewUtils.setViewState(holder.layout, View.VISIBLE);
                ViewUtils.setViewState(holder.deleteButton, View.VISIBLE);
            } else {
                ViewUtils.setViewState(holder.layout, View.GONE);
            }
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryViewHolder viewHolder;
        if (viewType == 1001) {
            viewHolder = new HistoryViewHolder(headerView, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
            viewHolder = new HistoryViewHolder(view, viewType);
        }
        return viewHolder;
    }

    /**
     * Stores the array without notifying the RecyclerView, so the caller decides when the list
     * refreshes.
     */
    public void setData(String[] keywords) {
        this.keywords = keywords;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView content;
        private ImageView deleteButton;

        public HistoryViewHolder(View itemView, int viewType) {
            super(itemView);
            // The header holder leaves all three fields null, which holds because onBindViewHolder
            // never reaches them at position 0.
            if (viewType != 1001) {
                layout = (LinearLayout) itemView.findViewById(R.id.ll_search_history_layout);
                content = (TextView) itemView.findViewById(R.id.tv_search_content);
                deleteButton = (ImageView) itemView.findViewById(R.id.iv_search_delete);
            }
        }

    }

    class HistoryClickListener implements View.OnClickListener {
        /**
         * Index into keywords captured at bind time. After a delete, notifyDataSetChanged rebinds
         * the rows so their indexes match the reloaded array.
         */
        private int position;

        public HistoryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_search_delete:
                    AppPrefs.getInstance().clearSearchText(keywords[position]);
                    keywords = AppPrefs.getInstance().getSearchText();
                    // When the last keyword is gone, the fragment's showHistoryRecord takes over
                    // instead of this list refreshing.
                    if (keywords == null || keywords.length == 0) {
                        searchFragment.showHistoryRecord();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_search_history_layout:
                    // The keyword is written to AppPrefs before the result page opens, and the
                    // search fragment is closed afterwards.
                    AppPrefs.getInstance().putSearchText(keywords[position]);
                    SearchResultFragment.launch((BaseActivity) activity, keywords[position]);
                    searchFragment.onBackClick();
                    break;
            }
        }
    }

}
