/*
 * Shows search suggestions in a RecyclerView, one word per row, and hands the tapped row's entity
 * to an optional OnSuggestClickListener. showData replaces the whole list and redraws, and
 * onDestroy clears the list and drops it.
 */
package com.quaviro.ui.adapter.classify;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.ui.R;

import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<SearchSuggestAdapter.SuggestViewHolder> {
  /**
   * 建议搜索
   */
  private List<SearchSuggestEntity> suggestions;
  private OnSuggestClickListener listener;

  @Override
  public int getItemCount() {
    return suggestions != null ? suggestions.size() : 0;
  }

  @Override
  public void onBindViewHolder(SuggestViewHolder holder, int position) {
    // Skips positions past the end of the list and null entries. Such rows keep whatever their
    // recycled holder last showed.
    if (suggestions != null && suggestions.size() > position) {
      final SearchSuggestEntity entity = suggestions.get(position);
      if (entity != null) {
        holder.contentText.setText(entity.getWord());
        // Layout params are reset on each bind so the row spans the list width and takes its
        // height from its content.
        holder.itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each bind makes a new listener that captures this row's entity. listener is read at
        // click time, so a listener set after binding still receives the click.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) listener.onClick(entity);
          }
        });
      }
    }
  }

  @Override
  public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the list (not attached), so the row keeps the XML's full width.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_search, parent, false);
    return new SuggestViewHolder(view);
  }

  public void onDestroy() {
    // Clears the same list instance that was passed to showData, which empties it for the caller
    // too.
    if (suggestions != null) suggestions.clear();
    suggestions = null;
  }

  public void setListener(OnSuggestClickListener listener) {
    this.listener = listener;
  }

  public void showData(List<SearchSuggestEntity> entities) {
    suggestions = entities;
    notifyDataSetChanged();
  }

  public interface OnSuggestClickListener {
    public void onClick(SearchSuggestEntity suggestEntity);
  }

  class SuggestViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout itemLayout;
    private TextView contentText;

    public SuggestViewHolder(View itemView) {
      super(itemView);
      itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
      contentText = (TextView) itemView.findViewById(R.id.tv_content);
    }
  }
}
