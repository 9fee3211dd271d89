/*
 * Feeds a grid of channel tiles from a list of ClassifySubEntity and rebuilds each tile in getView
 * from three flags: isEdit shows the add icon, isVisible set to false blanks the last tile, and
 * remove_position blanks one tile. A caller marks a tile with setRemove, which redraws it empty,
 * and later calls remove to drop it from the list and clear the mark. The list is held by
 * reference, so the public channels field, getChannnelLst and the adapter's own add and remove all
 * change the same object.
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

public class ClassifyChannelAdapter extends BaseAdapter {
  /**
   * 频道列表
   */
  public List<ClassifySubEntity> channels;
  private Context context;
  private RelativeLayout channelLayout;
  private TextView channelText;
  private ImageView editIcon;
  /**
   * When false, getView blanks the last tile's text. setVisible changes it without a redraw, so
   * the effect shows only on the next notifyDataSetChanged.
   */
  boolean isVisible = true;
  /**
   * Index of the tile to blank and later delete, with -1 meaning none. remove() may only run after
   * setRemove has given a valid index, because List.remove(-1) throws IndexOutOfBoundsException.
   */
  public int remove_position = -1;
  private boolean isEdit = false;

  public ClassifyChannelAdapter(Context context, List<ClassifySubEntity> channels) {
    this.context = context;
    this.channels = channels;
  }

  public void addItem(ClassifySubEntity channel) {
    channels.add(channel);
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

    // A new row is inflated on every call and convertView is not reused, so the view fields above
    // point at whichever row was built last.
    View view = LayoutInflater.from(context).inflate(R.layout.item_classify_channel, null);
    channelLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
    channelText = (TextView) view.findViewById(R.id.tv_channel);
    editIcon = (ImageView) view.findViewById(R.id.iv_edit_icon);
    ClassifySubEntity channel = getItem(position);
    // Four tiles fit per row with five 20dp gaps. With a 1080px screen and dip2px(20f) returning
    // 60, (1080 − 300) / 4 = 195, and the tile height is 195 plus the 12dp value.
    int itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(context, 20f) * 5) / 4;
    channelLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth + DisplayUtils.dip2px(context, 12f)));
    channelText.setText(channel.getTitle());
    if (isEdit) {//长按时可编辑状态下显示编辑图标，主要是设置加载图片
      ViewUtils.setViewState(editIcon, View.VISIBLE);
      editIcon.setImageResource(R.mipmap.classify_add_icon);
    } else {
      ViewUtils.setViewState(editIcon, View.GONE);
    }
    // 用来动态交换位置的，可以显示动画
    if (!isVisible && (position == -1 + channels.size())) {//最后一个位置设置为空，主要是为交换排序动画
      channelText.setText("");
    }

    if (remove_position == position) {//将长按后点击的设置为空，进行删除动画
      channelText.setText("");
    }

    return view;
  }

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
   * 添加频道列表
   */
  public void setData(List<ClassifySubEntity> channels) {
    // Replaces the list without calling notifyDataSetChanged, while setListData does both.
    this.channels = channels;
  }

  /**
   * 设置删除的position
   */
  public void setRemove(int position) {
    remove_position = position;
    notifyDataSetChanged();//更新数据源
  }

  /**
   * 编辑状态
   *
   * @param isEdit 是否是编辑状态
   */
  public void setEdit(boolean isEdit) {
    this.isEdit = isEdit;//当前是否是编辑状态
    notifyDataSetChanged();
  }
  public void setListData(List<ClassifySubEntity> channels) {
    this.channels = channels;
    notifyDataSetChanged();
  }

  public void setVisible(boolean visible) {
    this.isVisible = visible;
  }
}
