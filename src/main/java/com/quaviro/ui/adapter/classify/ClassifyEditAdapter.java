/*
 * Backs the editable channel grid with the same tile layout as the channel list, but shows a
 * delete icon in edit mode and supports moving one entry to a new index for drag reordering.
 * exchange records the target index and sets justMoved. The next getView for that index draws the
 * tile empty and clears justMoved, unless setShowDropItem(true) was called. remove_position and
 * isVisible blank tiles as in the channel list, and remove deletes the marked entry.
 */
package com.quaviro.ui.adapter.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.task.entity.classify.ClassifySubEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ViewUtils;

import java.util.List;

public class ClassifyEditAdapter extends BaseAdapter {
  public int remove_position = -1;
  /**
   * 频道列表
   */
  public List<ClassifySubEntity> channels;
  boolean isVisible = true;
  private Context context;
  private RelativeLayout channelLayout;
  private TextView channelText;
  private ImageView editIcon;
  /**
   * Index where the moved entry ended up. getView reads it only while justMoved is set.
   */
  private int movedPosition;
  private boolean showDropItem = false;
  /**
   * One-shot flag: the first getView of movedPosition clears it, so only that draw shows the empty
   * slot.
   */
  private boolean justMoved = false; //是否移动过
  private boolean isEdit = false;

  public ClassifyEditAdapter(Context context, List<ClassifySubEntity> channels) {
    this.context = context;
    this.channels = channels;
  }

  public void addItem(ClassifySubEntity channel) {
    // A null entry is ignored and causes no redraw.
    if (channel != null) {
      channels.add(channel);
      notifyDataSetChanged();
    }
  }

  /**
   * 交换排序
   */
  public void exchange(int startPosition, int endPosition) {
    movedPosition = endPosition;
    ClassifySubEntity startItem = getItem(startPosition);

    // Inserting first and then deleting puts the item at endPosition in both directions. Moving
    // down, [A,B,C,D] with 1→3 adds B at index 4 to give [A,B,C,D,B], then removes index 1 to give
    // [A,C,D,B]. Moving up, 3→1 adds D at index 1 to give [A,D,B,C,D]. The original D has shifted
    // one place, hence remove(startPosition + 1), which gives [A,D,B,C].
    if (startPosition < endPosition) {
      channels.add(endPosition + 1, startItem);
      channels.remove(startPosition);
    } else {
      channels.add(endPosition, startItem);
      channels.remove(startPosition + 1);
    }
    justMoved = true;
    notifyDataSetChanged();
  }

  /**
   * 获取频道列表
   */
  public List<ClassifySubEntity> getChannnelLst() {
    return channels;
  }

  @Override
  public int getCount() {
    return (channels == null) ? 0 : channels.size();
  }

  /**
   * 获取频道列表在指定位置的频道对象
   */
  @Override
  public ClassifySubEntity getItem(int position) {
    return (channels != null && channels.size() != 0) ? channels.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_classify_channel, null);
    channelLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
    channelText = (TextView) view.findViewById(R.id.tv_channel);
    editIcon = (ImageView) view.findViewById(R.id.iv_edit_icon);
    ClassifySubEntity channel = getItem(position);

    int itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(context, 20f) * 5) / 4;
    channelLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth + DisplayUtils.dip2px(context, 12f)));
    channelText.setText(channel.getTitle());
    channelText.setBackgroundResource(R.drawable.background_corner);
    if (isEdit) { //长按时可编辑状态下显示编辑图标，主要是设置加载图片
      ViewUtils.setViewState(editIcon, View.VISIBLE);
      editIcon.setImageResource(R.mipmap.classify_delete_icon);
    } else {
      ViewUtils.setViewState(editIcon, View.GONE);
    }

    // With showDropItem true the moved tile is drawn normally and justMoved stays set for a later
    // draw.
    if (justMoved && (position == movedPosition) && !showDropItem) {
      channelText.setText(""); //将该项设置为隐藏，形成动画
      channelText.setSelected(true);//是否是已选中
      channelText.setEnabled(true);
      channelText.setBackgroundResource(0);
      ViewUtils.setViewState(editIcon, View.GONE);
      justMoved = false;
    }

    // 用来动态交换位置的，可以显示动画
    if (!isVisible && (position == -1 + channels.size())) { //最后一个位置设置为空，主要是为交换排序动画
      channelText.setText("");
      channelText.setSelected(true);
      channelText.setEnabled(true);
    }

    // This runs after the moved-tile and last-tile branches, so a tile marked for removal is
    // blanked whatever those branches did.
    if (remove_position == position) { //将长按后点击的设置为空，进行删除动画
      channelText.setText("");
    }

    return view;
  }

  /**
   * 频道项目是否可见
   */
  public boolean isVisible() {
    return isVisible;
  }

  /**
   * 删除频道列表中的请项目
   */
  public void remove() {
    channels.remove(remove_position);//直接进行删除操作
    remove_position = -1;
    notifyDataSetChanged();
  }

  /**
   * 设置删除的position
   */
  public void setRemove(int position) {
    remove_position = position;
    notifyDataSetChanged();
  }

  public void setEdit(boolean isEdit) {
    this.isEdit = isEdit;//当前是否是编辑状态
    notifyDataSetChanged();
  }

  /**
   * 添加频道列表
   */
  public void setListData(List<ClassifySubEntity> channels) {
    this.channels = channels;
    notifyDataSetChanged();
  }

  /**
   * 是否显示item
   */
  public void setShowDropItem(boolean show) {
    showDropItem = show;
  }

  public void setVisible(boolean visible) {
    this.isVisible = visible;
  }
}
