/*
 * Lists finished downloads in two modes. In normal mode, tapping the thumbnail plays the local
 * file, the more button opens an options popup through the fragment, and a long press offers
 * deletion. In edit mode, tapping a row toggles its entry in the selection map taken from
 * DownloadSelection and refreshes the fragment's bottom bar. setEdit switches modes, resets the
 * selection and rebinds every row. Long-press deletion looks items up by position in the entities
 * list kept by refreshData.
 */
package com.quaviro.ui.adapter.download;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.api.DownloadSelection;
import com.quaviro.download.DownloadManager2;
import com.quaviro.download.DownloadManager;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.ShareEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 描 述：下载完成适配器（展示所有下载完成的视频）
 */
public class DownLoadFinishAdapter extends ExCommonAdapter<DownLoadVideoEntity>
{
    private Context                      context;
    private boolean                      editMode   = false;
    private DownloadSelection            selectManager;
    /**
     * Taken from selectManager.getHashMap() in the constructor. convert reads it, and row clicks
     * in edit mode write true or false under the entity id.
     */
    private HashMap<Integer, Boolean>    selectedMap;
    /**
     * The last non-empty list given to refreshData, used for long-press lookups by position.
     */
    private LinkedList<DownLoadVideoEntity> entities;
    private DownLoadFinishFragment       fragment;

    public DownLoadFinishAdapter(Context context, DownLoadFinishFragment fragment, int resId, DownloadSelection selectManager)
    {
        super(context, resId);
        this.context = context;
        this.fragment = fragment;
        this.selectManager = selectManager;
        selectedMap = this.selectManager.getHashMap();
    }

    @Override
    protected void convert(RecyclerViewHolder viewHolder, DownLoadVideoEntity entity)
    {
        SimpleDraweeView iv_img = viewHolder.getView(R.id.iv_img);
        ImageView iv_mv_type_icon = viewHolder.getView(R.id.iv_mv_type_icon);
        TextView tv_des = viewHolder.getView(R.id.tv_des);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        ImageView iv_operate = viewHolder.getView(R.id.iv_operate);
        ImageView iv_sel = viewHolder.getView(R.id.iv_sel);
        if (entity != null)
        {
            // Edit mode swaps the more button for the selection marker. An id missing from the map
            // and an id mapped to false both get the default marker.
            if (editMode)
            {
                ViewUtils.setViewState(iv_sel, View.VISIBLE);
                ViewUtils.setViewState(iv_operate, View.GONE);
                if (selectedMap.containsKey(entity.getId()))
                {
                    if (ViewUtils.parseBool(selectedMap.get(entity.getId())))
                    {
                        ViewUtils.setBackgroud(iv_sel, R.mipmap.edit_sel_icon);
                    }
                    else
                    {
                        ViewUtils.setBackgroud(iv_sel, R.mipmap.edit_default_sel_icon);
                    }
                }
                else
                {
                    ViewUtils.setBackgroud(iv_sel, R.mipmap.edit_default_sel_icon);
                }
            }
            else
            {
                ViewUtils.setViewState(iv_sel, View.GONE);
                ViewUtils.setViewState(iv_operate, View.VISIBLE);
            }
            if (!DisplayUtils.isEmpty(entity.getThumbnailPic()))
            {
                iv_img.setImageURI(Uri.parse(entity.getThumbnailPic()));
            }
            if (!DisplayUtils.isEmpty(entity.getTitle()))
            {
                ViewUtils.setTextView(tv_des, entity.getTitle().trim());
            }
            if (!DisplayUtils.isEmpty(entity.getArtistName()))
            {
                ViewUtils.setTextView(tv_name, entity.getArtistName());
            }
            iv_mv_type_icon.setBackgroundResource(getVideoType(entity.getMvType()));
            FinishClickListener finishClickListener = new FinishClickListener(entity);
            // In edit mode only the whole row is clickable and long press is removed, so the
            // thumbnail cannot start playback during selection. In normal mode, a row click
            // listener left over from edit mode stays attached but does nothing, because the
            // ll_layout branch acts only while editMode is true.
            if (editMode)
            {
                ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), finishClickListener);
                iv_img.setClickable(false);
                viewHolder.getView(R.id.ll_layout).setOnLongClickListener(null);
            }
            else
            {
                ViewUtils.setClickListener(iv_img, finishClickListener);
                iv_img.setClickable(true);
                ViewUtils.setClickListener(iv_operate, finishClickListener);
                // The long-press listener keeps the adapter position from this bind, not a
                // reference to the entity.
                FinishLongClickListener longClickListener = new FinishLongClickListener(getCurrentPos());
                viewHolder.getView(R.id.ll_layout).setOnLongClickListener(longClickListener);
            }
        }
    }

    /**
     * setData always receives the argument, even when it is null or empty. entities is replaced
     * only by a non-empty list, so after an empty refresh it still holds the previous items.
     */
    public void refreshData(LinkedList<DownLoadVideoEntity> entitys)
    {
        if (entitys != null && entitys.size() > 0)
        {
            this.entities = entitys;
        }
        super.setData(entitys);
    }

    /** 编辑模式 */
    public void setEdit(boolean flag)
    {
        // initSelList runs on every switch and all rows are then rebound, so the markers, the
        // listeners and the selection state follow the new mode together.
        this.editMode = flag;
        selectManager.initSelList();
        notifyDataSetChanged();
    }

    /** 长按事件监听 */
    class FinishLongClickListener implements View.OnLongClickListener
    {
        private int position;

        public FinishLongClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ll_layout:
                    AppLogger.i("delete out");
                    if (entities != null && entities.size() > position && entities.contains(entities.get(position)))
                    {
                        AppLogger.i("delete in");
                        showLongPressDialog(entities.get(position));
                    }
                    break;
            }
            return true;
        }
    }

    /** 根据画质类型，显示对应的画质图标 */
    private int getVideoType(int videoType)
    {
        // Quality codes 2, 3 and 4 get their own icons. Any other value, such as 0 or 1, falls
        // back to download_clear_icon.
        return 3 == videoType ? R.mipmap.download_super_clear_icon : (2 == videoType ? R.mipmap.download_high_clear_icon : (4==videoType?R.mipmap.download_1080p_clear_icon:R.mipmap.download_clear_icon));
    }

    /** 短按事件监听 */
    class FinishClickListener implements View.OnClickListener
    {
        private DownLoadVideoEntity entity;

        public FinishClickListener(DownLoadVideoEntity entity)
        {
            this.entity = entity;
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.iv_operate:
                    if (entity != null)
                    {
                        MoreEntity moreEntity = new MoreEntity();
                        // The popup uses the entity id divided by 10 with integer division, so an
                        // id of 1234 becomes 123. The download entry is turned off since these
                        // rows list finished downloads.
                        moreEntity.setId(entity.getId() / 10);
                        moreEntity.setIsShowDownLoad(false);
                        moreEntity.setIsPlaylist(entity.isPlaylist());
                        String artistName = entity != null ? entity.getArtistName() : null;
                        // The share entity gets the same divided id together with the artist,
                        // thumbnail and title of this entry.
                        moreEntity.setShareEntity(new ShareEntity(entity.getId() / 10, entity.getArtistName(), entity.getThumbnailPic(), entity.getTitle(), artistName, 10086, 10090));
                        fragment.showMorePopWindow(moreEntity);
                    }
                    break;
                case R.id.iv_img:
                    /* 点击图片事件 */
                    if (entity != null)
                    {
                        // Playback starts only when a file still exists at the stored video path.
                        // Otherwise a warning toast reports the missing file.
                        boolean isExist=checkVideoIsExit(entity.getVideoPath());
                        if (isExist)
                        {
                            VideoPlayerFragment.launch((BaseActivity) context, entity.getThumbnailPic(), "downloaded_list_local", entity.getId(), "ANDROIDI-XZ-" + "list");
                        }
                        else
                        {
                            ToastUtils.showWarnToast(DownLoadFinishAdapter.this.context.getString(R.string.download_file_no_find));
                        }
                    }
                    break;
                case R.id.ll_layout:
                    if (editMode)
                    {
                        // A missing or false entry becomes true, and a true entry becomes false.
                        // The bottom bar is then told whether everything is selected and whether
                        // anything is, and the rows are rebound to redraw the markers.
                        if (selectedMap.get(entity.getId()) == null || !ViewUtils.parseBool(selectedMap.get(entity.getId())))
                        {
                            selectedMap.put(entity.getId(), true);
                        }
                        else
                        {
                            selectedMap.put(entity.getId(), false);
                        }
                        fragment.updateBottomView(selectManager.isSelAll(), !selectManager.isNoneSelAll());
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /** 长按事件处理，是否删除视频 */
    private void showLongPressDialog(final DownLoadVideoEntity entity)
    {
        // Deletion runs when the dialog reports false. It removes the finished-download record
        // through DownloadManager2, rebinds from entities, deletes the video file, and has the
        // fragment update its space display and finished count. The listener returns true in both
        // cases.
        ActionDialog del_dialog = new ActionDialog(context, new ChoiceDialog.ChoiceListener()
        {
            @Override
            public boolean onResult(boolean value)
            {
                boolean ret = true;

                if (!value) //删除
                {
                    /* 移除对应的已下载mv数据库信息 */
                    DownloadManager2.getInstance().deleteDownLoadFinishEntity(entity);
                    /* 刷新列表 */
                    refreshData(entities);
                    FileUtils.deleteFile(entity.getVideoPath());// 删除对应的文件信息

                    /* 更新空间信息 */
                    fragment.updateSpaceView(entities);
                    /* 更新数量 */
                    fragment.updateDownLoadAlreadyNum();
                }
                return ret;
            }
        }, 1, context.getResources().getString(R.string.download_delete_mv));
        del_dialog.show();
    }

    /** 视频在预览之前先看看文件是否存在;存在预览播放,不存在提示不存在;  */
    private boolean checkVideoIsExit(String videoPath)
    {
        return new File(videoPath).exists();
    }

    /** 重新加入下载队列并开始下载 */
    private void gotoDownLoad(DownLoadVideoEntity entity)
    {
        setDownLoadEntity(entity);
        DownloadManager2.getInstance().deleteDownLoadFinishEntity(entity);
        DownloadManager.getInstance().setDownLoadList(entity);
        DownloadManager2.getInstance().download(context, entity);
    }

    /** 将视频重置为等待下载状态 */
    private boolean setDownLoadEntity(DownLoadVideoEntity entity)
    {
        boolean isSet = false;
        if (entity != null && entity.getId() != 0)
        {
            entity.setLoadStatus(4);
            entity.setLoadStatusMsg(context.getResources().getString(R.string.download_waiting));
            entity.setLoadSpeed("0kb/s");
            entity.setCurPos(0);
            isSet = true;
        }
        return isSet;
    }
}
