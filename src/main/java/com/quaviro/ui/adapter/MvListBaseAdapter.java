/*
 * Binds a list of VideoEntity rows to R.layout.mv_list_item views, each with a thumbnail frame
 * sized from the screen width, a title, an artist name, an operations button and a checkbox. The
 * type flag switches between two modes. In normal mode, a thumbnail tap starts
 * VideoPlayerDetailActivity, possibly after a dialog chosen by Helper checks, and the operations
 * button opens an ItemOperatorPopup. In selection mode, both taps do nothing and the checkboxes
 * add or remove video ids in the shared list. The adapter works on its own copy of the videos,
 * while the id list is shared by reference through getList and setList.
 */
package com.quaviro.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.MvCollectionActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiDialog.ProcessDialogListener;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog.ProcessFreeFlowListener;

import java.util.ArrayList;
import java.util.List;

public class MvListBaseAdapter extends BaseAdapter
{
    /**
     * Host Activity, used to inflate rows, read resources, start activities and find
     * R.id.mainlayout as the popup anchor, so it must be an Activity rather than a plain Context.
     */
    private Activity                  context;
    /**
     * Thumbnail frame width in pixels; the constructor sets it to the screen width.
     */
    private double                    viewWidth;                                         //宽
    /**
     * Thumbnail frame height, derived from viewWidth in the constructor at a 640:240 ratio.
     */
    private double                    viewHeight;                                        //高
    private double                    mScreenWidth;
    /**
     * Adapter-owned rows: the constructor and setVideoList copy entries into this list, so later
     * edits to the caller's list are not seen; getVideoList hands out this live list itself.
     */
    private List<VideoEntity>         videoList                   = new ArrayList<VideoEntity>();

    /**
     * When true, getView attaches a thumbnail click listener, and the same value is sent as the
     * enterFullPlay extra; when false, no thumbnail listener is attached during binding.
     */
    private boolean                   onClickPicFullPlay          = true;
    private int                       mPos                        = -1;
    /**
     * Passed to each ItemOperatorPopup built from the operations button.
     */
    private ITaskListener             mListener;
    private boolean                   mOperShow                   = true;            // item操作界面是否显示true显示，false不显示
    private String                    areaKey;
    private ItemOperatorPopup         mItemOperPopup;
    private OperatorHelper            mHelper;

    /**
     * Selection-mode flag: true shows the row checkboxes and makes thumbnail and operations taps
     * do nothing.
     */
    private boolean                   type;
    private boolean                   allSelect;
    /**
     * Ids of checked videos; the checkbox listener keeps each id at most once, and setList can
     * swap in a caller-owned list that then receives these updates.
     */
    private List<String>              list                        = new ArrayList<String>();

    private AddToMyYue                addToMyYue;
    /**
     * The two dialogs are shared by all rows; each thumbnail tap resets their listener (and
     * usually their content) before show, so the last tapped row's callbacks are the ones in
     * effect.
     */
    private YinyuetaiDialog           mNetWarnDialog;
    private YinyuetaiFreeFlowDialog   mFreeFlowDialog;

    /**
     * A null list gives an empty adapter. screenWidth is stored in mScreenWidth and also fixes the
     * thumbnail size; addToMyYue is only stored.
     */
    public MvListBaseAdapter(Activity _context, YinyuetaiDialog netWarnDialog,
            YinyuetaiFreeFlowDialog freeFlowDialog, boolean type, boolean allSelect,
            List<VideoEntity> list, int screenWidth, AddToMyYue addToMyYue,
            OperatorHelper helper, ITaskListener _listener)
    {
        this.context = _context;
        this.mNetWarnDialog = netWarnDialog;
        this.mFreeFlowDialog = freeFlowDialog;
        this.type = type;
        this.allSelect = allSelect;
        if (list != null)
        {
            this.videoList.addAll(list);
        }
        this.addToMyYue = addToMyYue;
        this.mScreenWidth = screenWidth;

        viewWidth = screenWidth;
        // Keeps a 640:240 ratio, e.g. screenWidth 1080 gives 1080*240/640 = 405.0, cast to 405
        // pixels in getView.
        viewHeight = viewWidth * 240 / 640;
        this.mListener = _listener;
        this.mHelper = helper;
    }

    public void setmPos(int mPos)
    {
        this.mPos = mPos;
    }

    public String getAreaKey()
    {
        return areaKey;
    }

    public void setAreaKey(String areaKey)
    {
        this.areaKey = areaKey;
    }

    @Override
    public int getCount()
    {
        return videoList.size();
    }

    public List<VideoEntity> getVideoList()
    {
        return videoList;
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them.
     * Entries are copied into the same list object that getVideoList returns.
     */
    public void setVideoList(List<VideoEntity> _list)
    {
        if (_list != null)
        {
            videoList.clear();
            videoList.addAll(_list);
        }
    }

    public boolean ismOperShow()
    {
        return mOperShow;
    }

    public void setmOperShow(boolean mOperShow)
    {
        this.mOperShow = mOperShow;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public boolean isType()
    {
        return type;
    }

    /**
     * getView reads isType when binding (checkbox visibility) and the click handlers read it at
     * tap time, so a change affects taps at once but checkbox visibility only for rows bound
     * afterwards.
     */
    public void setType(boolean type)
    {
        this.type = type;
    }

    public boolean isAllSelect()
    {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect)
    {
        this.allSelect = allSelect;
    }

    public List<String> getList()
    {
        return list;
    }

    /**
     * Stores the reference, not a copy, so later checkbox changes edit the caller's list.
     */
    public void setList(List<String> list)
    {
        this.list = list;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates with a null parent, so the XML root's layout params are not applied; the
        // thumbnail frame gets explicit params below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mv_list_item, null); 
        }
        // With no rows, or a null entity at this position, the view is returned without binding
        // and keeps whatever a recycled view last showed.
        if (videoList != null && videoList.size() > 0)
        {
            final VideoEntity finalyEntity = videoList.get(position);
            if (finalyEntity != null)
            {
                // A fresh holder is filled by findViewById on every bind; it is not attached to
                // the view.
                ViewHolder holder = new ViewHolder();

                // Frame size is viewWidth by viewHeight truncated to int, e.g. 1080 by 405.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        (int) viewWidth, (int) viewHeight);
                holder.itemImage = (FrameLayout) convertView
                        .findViewById(R.id.mvlist_item_pic_frame);
                holder.itemImage.setLayoutParams(lp);

                holder.picImage = (ImageView) convertView
                        .findViewById(R.id.mvlist_item_pic);

                // Clears the recycled bitmap so the previous row's thumbnail does not stay visible
                // until loadImage sets the new one.
                holder.picImage.setImageBitmap(null);
                if (onClickPicFullPlay)
                {
                    // The listener captures finalyEntity, so a tap acts on the entity this view
                    // was bound to at that time.
                    holder.picImage.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Read at tap time, so in selection mode a thumbnail tap does nothing.
                            if (!isType())
                            {
                                final String videoId = finalyEntity.getId();
                                final String fullPlayUrl = finalyEntity
                                        .getFullPlayUrl();
                                final String clickUrl = finalyEntity.getClickUrl();
                                final String playUrl = finalyEntity.getPlayUrl();
                                final String title = finalyEntity.getTitle();
                                // The click URL is reported before any dialog appears, so it is
                                // sent even when the user then does not play.
                                IntentServiceAgent
                                        .onAdEvent(context, clickUrl, 1);
                                // When Helper.isNeedRemind() is true, one of three dialogs is
                                // shown: mFreeFlowDialog for a non-free user on a carrier matched
                                // by Helper.isUnicomOrTelecom(), mNetWarnDialog with warning text
                                // for a free user, and otherwise mNetWarnDialog with no new
                                // content. In each dialog the left button plays the video. When
                                // isNeedRemind() is false, playback starts directly.
                                if (Helper.isNeedRemind())
                                {
                                    if (!Helper.isFreeUser()
                                            && Helper.isUnicomOrTelecom())
                                    {
                                        IntentServiceAgent.onMobclickEvent(
                                                "Order_Prompt",
                                                "\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u63d0\u9192\u6570");
                                        // The text is picked by Helper.isTelecom() here, while the
                                        // free-user branch below uses Config.isTelecomCarrier().
                                        mFreeFlowDialog
                                                .setContent(context
                                                        .getResources()
                                                        .getString(
                                                                Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
                                                                        : R.string.yyt_freeflow_dialog_guide_paly));
                                        mFreeFlowDialog
                                                .setMyOnclickListener(new ProcessFreeFlowListener()
                                                {

                                                    // Right button opens FreeFlowWebViewActivity and
                                                    // records two analytics events; it does not start
                                                    // playback.
                                                    @Override
                                                    public void processRightListener()
                                                    {
                                                        Intent intent = new Intent();
                                                        intent.setClass(
                                                                context,
                                                                FreeFlowWebViewActivity.class);
                                                        context.startActivity(intent);
                                                        IntentServiceAgent
                                                                .onMobclickEvent(
                                                                        "MVDetails_Flow_Remind",
                                                                        "MV\u8be6\u60c5\u9875_\u514d_\u6309\u94ae\u70b9\u51fb\u6b21\u6570");
                                                        IntentServiceAgent
                                                                .onMobclickEvent(
                                                                        "Order_Prompt",
                                                                        "\u64ad\u653e\u8ba2\u8d2d\u63d0\u793a\u7684\u6211\u8981\u514d\u6d41\u91cf\u7684\u7684\u70b9\u51fb\u6b21\u6570");
                                                    }

                                                    @Override
                                                    public void processLeftListener()
                                                    {
                                                        // Each of the four play paths sets the entity on the
                                                        // PlayerController singleton before starting
                                                        // VideoPlayerDetailActivity with the same five
                                                        // extras, so any change to the extras must be made
                                                        // in all four copies.
                                                        PlayerController
                                                                .getInstance()
                                                                .setVideo(finalyEntity);
                                                        Intent intent = new Intent();
                                                        intent.setClass(
                                                                context,
                                                                VideoPlayerDetailActivity.class);
                                                        intent.putExtra(
                                                                "playUrl",
                                                                playUrl);
                                                        intent.putExtra(
                                                                "fullPlayUrl",
                                                                fullPlayUrl);
                                                        intent.putExtra(
                                                                "videoId",
                                                                videoId);
                                                        intent.putExtra(
                                                                "title", title);
                                                        intent.putExtra(
                                                                "enterFullPlay",
                                                                onClickPicFullPlay);
                                                        context.startActivity(intent);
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
                                        mNetWarnDialog
                                                .setContent(context
                                                        .getResources()
                                                        .getString(
                                                                Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                                                        : R.string.yyt_freeflow_dialog_playvideotext));
                                        mNetWarnDialog
                                                .setMyOnclickListener(new ProcessDialogListener()
                                                {

                                                    // For a free user the right button only dismisses
                                                    // the dialog, without playing.
                                                    @Override
                                                    public void processRightListener()
                                                    {
                                                        mNetWarnDialog
                                                                .dismiss();
                                                    }

                                                    @Override
                                                    public void processLeftListener()
                                                    {
                                                        PlayerController
                                                                .getInstance()
                                                                .setVideo(finalyEntity);
                                                        Intent intent = new Intent();
                                                        intent.setClass(
                                                                context,
                                                                VideoPlayerDetailActivity.class);
                                                        intent.putExtra(
                                                                "playUrl",
                                                                playUrl);
                                                        intent.putExtra(
                                                                "fullPlayUrl",
                                                                fullPlayUrl);
                                                        intent.putExtra(
                                                                "videoId",
                                                                videoId);
                                                        intent.putExtra(
                                                                "title", title);
                                                        intent.putExtra(
                                                                "enterFullPlay",
                                                                onClickPicFullPlay);
                                                        context.startActivity(intent);

                                                    }
                                                });
                                        mNetWarnDialog.show();
                                    }
                                    else
                                    {
                                        // No setContent call here, so the dialog shows whatever
                                        // text was last set on it.
                                        mNetWarnDialog
                                                .setMyOnclickListener(new ProcessDialogListener()
                                                {

                                                    @Override
                                                    public void processRightListener()
                                                    {

                                                    }

                                                    @Override
                                                    public void processLeftListener()
                                                    {
                                                        PlayerController
                                                                .getInstance()
                                                                .setVideo(finalyEntity);
                                                        Intent intent = new Intent();
                                                        intent.setClass(
                                                                context,
                                                                VideoPlayerDetailActivity.class);
                                                        intent.putExtra(
                                                                "playUrl",
                                                                playUrl);
                                                        intent.putExtra(
                                                                "fullPlayUrl",
                                                                fullPlayUrl);
                                                        intent.putExtra(
                                                                "videoId",
                                                                videoId);
                                                        intent.putExtra(
                                                                "title", title);
                                                        intent.putExtra(
                                                                "enterFullPlay",
                                                                onClickPicFullPlay);
                                                        context.startActivity(intent);

                                                    }
                                                });
                                        mNetWarnDialog.show();

                                    }

                                }
                                else
                                {
                                    PlayerController.getInstance()
                                            .setVideo(finalyEntity);
                                    Intent intent = new Intent();
                                    intent.setClass(context,
                                            VideoPlayerDetailActivity.class);
                                    intent.putExtra("playUrl", playUrl);
                                    intent.putExtra("fullPlayUrl", fullPlayUrl);
                                    intent.putExtra("videoId", videoId);
                                    intent.putExtra("title", title);
                                    intent.putExtra("enterFullPlay",
                                            onClickPicFullPlay);
                                    context.startActivity(intent);
                                }
                            }
                            

                        }
                    });
                }

                holder.addYlistImage = (ImageView) convertView
                        .findViewById(R.id.mvlist_item_add_ylist);

                // Ad rows that have a click URL hide the button and report their trace URLs on
                // every bind, so scrolling a row back into view reports them again.
                if (videoList.get(position).isAd() && videoList.get(position).getClickUrl() != null)
                {
                    holder.addYlistImage.setVisibility(View.INVISIBLE);
                    IntentServiceAgent.onAdEventList(context, finalyEntity.getTraceUrls(),
                            0);
                }
                else
                {
                    holder.addYlistImage.setVisibility(View.VISIBLE);
                }
                // Runs after the ad check and overrides it: with mOperShow true the button is
                // visible even on ad rows, and with false it is hidden on every row.
                if (mOperShow)
                {
                    holder.addYlistImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.addYlistImage.setVisibility(View.INVISIBLE);
                }
                holder.addYlistImage.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Ignored in selection mode; without a valid network only a toast is shown
                        // and no popup is built.
                        if (!isType())
                        {
                            if (!Utils.isNetValid(context))
                            {
                                Helper.DisplayNoNetToast(context);
                                return;
                            }



                            // A new popup is built on each tap and kept in mItemOperPopup.
                            mItemOperPopup = new ItemOperatorPopup(context, finalyEntity,
                                    mListener, mHelper);

                            if (mItemOperPopup != null)
                            {
                                // Inside MvCollectionActivity the popup is told to hide the button
                                // at index 1.
                                if (context instanceof MvCollectionActivity)
                                {
                                    mItemOperPopup.setmNeedGoneBtnIndex(1);
                                }
                                // The popup is anchored to the activity's R.id.mainlayout, so the
                                // host layout must contain that id.
                                mItemOperPopup.ShowItemOperatorPopup(context.findViewById(R.id.mainlayout));
                            }
                        }
                    }
                });



                holder.titleText = (TextView) convertView
                        .findViewById(R.id.mvlist_item_videoName);
                holder.artistText = (TextView) convertView
                        .findViewById(R.id.mvlist_item_artistName);

                FileController.getInstance().loadImage(holder.picImage,
                        finalyEntity.getThumbnailPic(),
                        12);
                holder.titleText.setText(finalyEntity.getTitle());
                holder.artistText.setText(finalyEntity.getArtistName());

                holder.mCheckBox = (CheckBox) convertView
                        .findViewById(R.id.collection_mv_edit_list_checkBox1);
                // GONE, rather than INVISIBLE, frees the checkbox's space in normal mode.
                if (isType())
                {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.mCheckBox.setVisibility(View.GONE);
                }
                // The listener is set before setChecked below. If the order were reversed, syncing
                // a recycled checkbox would fire the previous row's listener and edit the list
                // with that row's id. Both branches are guarded, so the sync call leaves list
                // unchanged.
                holder.mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked)
                    {
                        if (isChecked)
                        {
                            if (!list.contains(finalyEntity.getId()))
                            {
                                list.add(finalyEntity.getId());
                            }
                        }
                        else
                        {
                            if (list.size() != 0
                                    && list.contains(finalyEntity.getId()))
                            {
                                // Removes by the index that indexOf finds; the add branch keeps at
                                // most one entry per id.
                                list.remove(list.indexOf(finalyEntity.getId()));
                            }
                        }
                    }
                });
                // Restores the state from list, so selections survive recycling and ids placed
                // through setList appear checked when their rows bind.
                holder.mCheckBox.setChecked(list.contains(finalyEntity.getId()));

                return convertView;
            }
        }
        return convertView;
    }

    /**
     * Callback that takes a video id, supplied through the constructor.
     */
    public interface AddToMyYue
    {
        public void showYPlayPop(String videoId);
    }

    public boolean isOnClickPicFullPlay()
    {
        return onClickPicFullPlay;
    }

    /**
     * getView reads this flag both when binding and at tap time for the enterFullPlay extra.
     */
    public void setOnClickPicFullPlay(boolean onClickPicFullPlay)
    {
        this.onClickPicFullPlay = onClickPicFullPlay;
    }

    /**
     * Groups the row views that getView looks up.
     */
    private static class ViewHolder
    {
        FrameLayout      itemImage;
        ImageView        picImage;
        ImageView        addYlistImage;
        TextView         titleText;
        TextView         artistText;
        RelativeLayout   itemMain;
        CheckBox         mCheckBox;
        public ImageView addyue;
        public ImageView collect;
        public ImageView share;
        public ImageView download;
        public LinearLayout programLayout;
    }
}
