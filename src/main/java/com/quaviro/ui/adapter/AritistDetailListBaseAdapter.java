/*
 * Adapter for half-width video list rows: it keeps its own copy of the VideoEntity list, sizes
 * every thumbnail from the screen width, and binds each recycled row through a ViewHolder. Each
 * row's plus button opens an ItemOperatorPopup for that entry unless the adapter is in edit mode
 * (type true). In edit mode, checkboxes appear and the ids of checked entries are collected in
 * list. Checkbox state is rebuilt from list on every bind, so the selection survives view
 * recycling.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Mv半列表类适配器
 */
public class AritistDetailListBaseAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater mInflater;
    private String areaKey;
    private YinyuetaiDialog mNetWarnDialog;//非wifi弹出框
    private YinyuetaiFreeFlowDialog mFreeFlowDialog;//免流量提示对话框
    /**
     * When true, rows show their checkboxes and the plus button ignores clicks.
     */
    private boolean type;//显示编辑多选框形态
    private boolean allSelect;
    /**
     * Ids of the checked entries, with no duplicates because an id is added only when absent;
     * setList replaces this reference with the caller's list.
     */
    private List<String> list = new ArrayList<String>();//全选ids
    /**
     * The adapter's own ArrayList, filled by copying elements, so later changes to the list passed
     * in are not reflected here.
     */
    private List<VideoEntity> videoList = new ArrayList<VideoEntity>();// MV或mtv列表集合
    private boolean onClickPicFullPlay = true;// 图片是否可以点击全屏播放
    private MvListBaseAdapter.AddToMyYue addToMyYue;
    private double mScreenWidth;// 屏幕宽度
    private double viewWidth;// item宽度
    private double viewHeight;// item高度
    /**
     * Computed once in the constructor and shared by every row's thumbnail frame.
     */
    LinearLayout.LayoutParams lp;//布局
    private ITaskListener mListener;
    private int mPos = -1;
    private ItemOperatorPopup mItemOperPopup;
    /**
     * Passed to each ItemOperatorPopup created by a plus-button click.
     */
    private int mFormWhere = 0;


    /**
     * Mv半列表构造方法
     *
     * @param :context 上下文
     * @param netWarnDialog    非wifi弹出框
     * @param freeFlowDialog      免流量提示对话框
     * @param type        显示编辑多选框形态
     * @param videoList   Mv半列表内容集合
     * @param isAllSelect 全选标识
     */
    public AritistDetailListBaseAdapter(Activity context, YinyuetaiDialog netWarnDialog,
                                        YinyuetaiFreeFlowDialog freeFlowDialog, boolean type,
                                        boolean isAllSelect, List<VideoEntity> videoList,
                                        int screenWidth, MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener mListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mNetWarnDialog = netWarnDialog;
        mFreeFlowDialog = freeFlowDialog;
        this.type = type;
        this.allSelect = isAllSelect;
        // A null list leaves the copy empty, so getCount returns 0.
        if (videoList != null) {
            this.videoList.addAll(videoList);
        }
        this.addToMyYue = addToMyYue;
        mScreenWidth = screenWidth;
        // The thumbnail width is 280/640 of the screen and its height keeps a 280:156 ratio, e.g.
        // a 720 screen gives 315 wide and 175.5 high, truncated to 175 by the int cast below.
        viewWidth = (mScreenWidth * 280 / 640);
        viewHeight = (viewWidth * 156 / 280);
        lp = new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight);
        this.mListener = mListener;
        this.mHelper = helper;
    }

    private OperatorHelper mHelper;

    public int getmFormWhere() {
        return mFormWhere;
    }

    public void setmFormWhere(int mFormWhere) {
        this.mFormWhere = mFormWhere;
    }

    public void setmPos(int pos) {
        mPos = pos;
    }

    public String getAreaKey() {
        return areaKey;
    }


    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's edits change what the adapter
     * shows.
     */
    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoEntity> videoList) {

        // A null argument is ignored and the old rows stay; this method does not notify data-set
        // observers, so the caller must do that.
        if (videoList != null) {
            this.videoList.clear();
            this.videoList.addAll(videoList);
        }
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Stores the caller's list by reference, so later checkbox changes modify that same list.
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // Rows are inflated once and their views cached in the tag; a recycled view reuses its
        // holder.
        if (view == null) {
            view = mInflater.inflate(R.layout.mv_half_item, null);
            holder = new ViewHolder();
            holder.itemMain = (RelativeLayout) view.findViewById(R.id.item_main);
            holder.itemImage = (FrameLayout) view.findViewById(R.id.mvlist_item_pic_frame);
            holder.picImage = (ImageView) view.findViewById(R.id.mvlist_item_pic);
            holder.addYlistImage = (ImageView) view.findViewById(R.id.mvlist_item_add_ylist);
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.collection_mv_edit_list_checkBox1);
            holder.titleText = (TextView) view.findViewById(R.id.mvlist_item_videoName);
            holder.artistText = (TextView) view.findViewById(R.id.mvlist_item_artistName);
            holder.playTime = (TextView) view.findViewById(R.id.mvlist_item_artistTime);
            holder.programLayout = (LinearLayout) view.findViewById(R.id.ll_operation);
            holder.download = (ImageView) view.findViewById(R.id.operate_download);
            holder.collect = (ImageView) view.findViewById(R.id.operate_collect);
            holder.share = (ImageView) view.findViewById(R.id.operate_share);
            holder.addyue = (ImageView) view.findViewById(R.id.operate_addyue);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (videoList == null || videoList.size() <= 0) {
            view = null;
        } else {
            final VideoEntity finalyEntity = videoList.get(position);
            if (finalyEntity != null) {
                // The shared lp gives every thumbnail frame the size derived in the constructor.
                holder.itemImage.setBackgroundResource(android.R.color.transparent);
                holder.itemImage.setLayoutParams(lp);
                FileController.getInstance().loadImage(holder.picImage, finalyEntity.getThumbnailPic(),
                        12);// 设置缩略图服务 半列表缩略图
                holder.titleText.setText((finalyEntity.getTitle()));
                holder.artistText.setText(finalyEntity.getArtistName());
                holder.playTime.setText("播放次数：" + finalyEntity.getTotalViews());
                holder.titleText.setTextColor(Color.parseColor("#ffffff"));
                holder.artistText.setTextColor(Color.parseColor("#1ec399"));
                // Ad entries with a click URL hide the plus button, and their trace URLs are
                // reported each time the row is bound.
                if (videoList.get(position).isAd() && videoList.get(position).getClickUrl() != null) {// 判断是否是广告显示加号
                    holder.addYlistImage.setVisibility(View.INVISIBLE);
                    List<String> traceUrls = finalyEntity.getTraceUrls();
                    IntentServiceAgent.onAdEventList(context, traceUrls, 0);
                } else {
                    holder.addYlistImage.setVisibility(View.VISIBLE);
                }
                // A new listener is set on every bind and captures this row's entity, so a
                // recycled view never acts on a previous entry; with no network it shows a toast
                // instead of the popup.
                holder.addYlistImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (!isType()) {
                            if (!Utils.isNetValid(context)) {
                                Helper.DisplayNoNetToast(context);
                            } else {
                                mItemOperPopup = new ItemOperatorPopup(context, finalyEntity, mListener, mHelper);
                                mItemOperPopup.setmFormWhere(mFormWhere);
                                if (mItemOperPopup != null) {
                                    mItemOperPopup
                                            .ShowItemOperatorPopup(context.findViewById(R.id.mainlayout));
                                }

                            }
                        }
                    }
                });
                holder.mCheckBox = (CheckBox) view.findViewById(R.id.collection_mv_edit_list_checkBox1);
                if (isType()) {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.mCheckBox.setVisibility(View.GONE);
                }
                // The new listener is set before setChecked, so the listener left over from a
                // recycled row cannot change the old entry's selection; the sync call below then
                // only re-adds or re-removes the current id, which leaves list unchanged.
                holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        if (isChecked) {
                            if (!list.contains(finalyEntity.getId())) {
                                list.add(finalyEntity.getId());
                            }
                        } else {
                            if (list.size() != 0) {
                                if (list.contains(finalyEntity.getId())) {
                                    // Because ids are kept unique, removing at this index drops
                                    // the only copy.
                                    int i = list.indexOf(finalyEntity.getId());// 获取List在数组中的位置
                                    list.remove(i);
                                }
                            }
                        }
                    }
                });
                // The checked state is taken from list, not from the recycled view, so rows show
                // the correct selection after scrolling.
                holder.mCheckBox.setChecked(list.contains(
                        finalyEntity.getId()));
            }

        }

        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches view lookups for one row.
     */
    private static class ViewHolder {
        ImageView addYlistImage;// 操作按钮加号
        RelativeLayout itemMain;
        FrameLayout itemImage;// 图片
        ImageView picImage;// 图片
        TextView titleText;// 文字
        TextView artistText;// 文字
        TextView playTime;
        CheckBox mCheckBox; // 多选CheckBox
        public LinearLayout programLayout;// 浮动状态下里布局
        public ImageView download;// 下载
        public ImageView share;// 分享
        public ImageView collect;// 收藏
        public ImageView addyue;// 添加悦单

    }

    public boolean isOnClickPicFullPlay() {
        return onClickPicFullPlay;
    }

    public void setOnClickPicFullPlay(boolean onClickPicFullPlay) {
        this.onClickPicFullPlay = onClickPicFullPlay;
    }

}
