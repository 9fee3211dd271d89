/*
 * Lists in-progress downloads and turns taps into download control. In normal mode a row tap
 * pauses, resumes or restarts the entry according to its load status, and a long press offers
 * deletion. In edit mode a tap toggles the entry in the selection map taken from
 * DownloadSelection. Resuming a paused entry goes through CarrierUtils.checkDownLoad with this
 * adapter as the FreeFlowContinueCallback. continueToDo starts whatever pendingEntity holds, so
 * the entity is stored before the check runs. refreshData keeps entities for long-press lookups
 * and tells the fragment through getoDownFinish when the list is empty.
 */
package com.quaviro.ui.adapter.download;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.api.DownloadSelection;
import com.quaviro.download.DownloadManager2;
import com.quaviro.download.DownloadManager;
import com.quaviro.service.NetworkStateService;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.download.DownLoadIngFragment;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 描 述：正在下载列表适配器
 */
public class DownLoadIngAdapter extends ExCommonAdapter<DownLoadVideoEntity> implements FreeFlowDialogs.FreeFlowContinueCallback
{
    private Context                      context;
    private boolean                      editMode = false;
    private DownloadSelection            selectManager;
    /**
     * Taken from selectManager.getHashMap() in the constructor. convert reads it, and edit-mode
     * row clicks write true or false under the entity id.
     */
    private HashMap<Integer, Boolean>    selectedMap;
    /**
     * The last non-empty list given to refreshData, indexed by the positions the long-press
     * listeners captured.
     */
    private LinkedList<DownLoadVideoEntity> entities;
    private DownLoadIngFragment          fragment;
    /**
     * Entity whose resume waits on the carrier check. It is set in generateLoadStatus just before
     * showRemind and read by continueToDo.
     */
    private DownLoadVideoEntity          pendingEntity;

    public DownLoadIngAdapter(Context context, DownLoadIngFragment fragment, int resId, DownloadSelection selectManager)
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
        TextView tv_des = viewHolder.getView(R.id.tv_des);
        TextView tv_name = viewHolder.getView(R.id.tv_name);
        TextView tv_speed = viewHolder.getView(R.id.tv_speed);
        TextView tv_load_status = viewHolder.getView(R.id.tv_load_status);
        ProgressBar pb_profress = viewHolder.getView(R.id.pb_profress);
        TextView tv_failed_reason = viewHolder.getView(R.id.tv_failed_reason);
        ImageView iv_load_status = viewHolder.getView(R.id.iv_load_status);
        ImageView iv_sel = viewHolder.getView(R.id.iv_sel);
        if (entity != null)
        {
            // Edit mode replaces the status button with the selection marker. Ids missing from the
            // map or mapped to false show the default marker.
            if (editMode)
            {
                ViewUtils.setViewState(iv_sel, View.VISIBLE);
                ViewUtils.setViewState(iv_load_status, View.GONE);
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
                ViewUtils.setViewState(iv_load_status, View.VISIBLE);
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
                ViewUtils.setTextView(tv_name, entity.getArtistName().trim());
            }
            // The reason text color is reset on every bind because status 6 turns it red, and a
            // recycled row would otherwise keep the red color.
            tv_failed_reason.setTextColor(context.getResources().getColor(R.color.Cbfbfbf));
            // Each status sets the speed, the progress text and the status button. Status 1 shows
            // a pause button and hides the reason line while keeping its space. Status 3 shows the
            // no-network text with a restart button. Statuses 2 and 5 show the stored message with
            // a start button, 4 shows it with the wait icon, and 6 shows it in red with the failed
            // icon. Any other status leaves these views as an earlier bind set them.
            if (1 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.INVISIBLE);
                ViewUtils.setBackgroud(iv_load_status, R.drawable.download_pause_selector);
            }
            else if (3 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setTextView(tv_failed_reason, context.getResources().getString(R.string.download_no_network));
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.VISIBLE);
                ViewUtils.setBackgroud(iv_load_status, R.drawable.download_restart_selector);
            }
            else if (5 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setTextView(tv_failed_reason, entity.getLoadStatusMsg());
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.VISIBLE);
                ViewUtils.setBackgroud(iv_load_status, R.drawable.download_start_selector);
            }
            else if (2 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setTextView(tv_failed_reason, entity.getLoadStatusMsg());
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.VISIBLE);
                ViewUtils.setBackgroud(iv_load_status, R.drawable.download_start_selector);
            }
            else if (4 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setTextView(tv_failed_reason, entity.getLoadStatusMsg());
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.VISIBLE);
                ViewUtils.setBackgroud(iv_load_status, R.mipmap.download_wait_icon);
            }
            else if (6 == entity.getLoadStatus())
            {
                ViewUtils.setTextView(tv_speed, entity.getLoadSpeed());
                ViewUtils.setTextView(tv_load_status, getPercent(entity));
                ViewUtils.setTextView(tv_failed_reason, entity.getLoadStatusMsg());
                ViewUtils.setViewState(tv_speed, View.VISIBLE);
                ViewUtils.setViewState(tv_failed_reason, View.VISIBLE);
                tv_failed_reason.setTextColor(context.getResources().getColor(R.color.CFF060A));
                ViewUtils.setBackgroud(iv_load_status, R.mipmap.download_failed_icon);
            }

            // The quality icon from getVideoType is drawn at the right end of the title, with 5dp
            // of padding converted to pixels.
            tv_des.setCompoundDrawablesWithIntrinsicBounds(0, 0, getVideoType(entity.getMvType()), 0);
            tv_des.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
            // The maximum is the local video size, or the server-reported size while the local
            // size is still 0. Both are cast to int, and getCurPos is the progress against that
            // maximum.
            if (0 == entity.getVideoSize())
            {
                pb_profress.setMax((int) entity.getSerVideoSize());
            }
            else
            {
                pb_profress.setMax((int) entity.getVideoSize());
            }
            pb_profress.setProgress(entity.getCurPos());
            IngClickListener ingClickListener = new IngClickListener(entity);
            // The row always gets a click listener, which chooses between toggling the selection
            // and controlling the download by checking editMode at click time. The long-press
            // listener is attached only outside edit mode.
            ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), ingClickListener);
            if (editMode)
            {
                viewHolder.getView(R.id.ll_layout).setOnLongClickListener(null);
            }
            else
            {
                IngLongClickListener longClickListener = new IngLongClickListener(getCurrentPos());
                viewHolder.getView(R.id.ll_layout).setOnLongClickListener(longClickListener);
            }
        }
    }

    public void refreshData(LinkedList<DownLoadVideoEntity> entitys)
    {
        // setData always receives the list. A non-empty list is also kept in entities. A null or
        // empty list leaves entities unchanged and makes the fragment run getoDownFinish.
        super.setData(entitys);
        if (entitys != null && entitys.size() > 0)
        {
            this.entities = entitys;
        }
        else
        {
            if (fragment instanceof DownLoadIngFragment)
            {
                fragment.getoDownFinish();
            }
        }
    }

    /** 编辑模式 */
    public void setEdit(boolean flag)
    {
        this.editMode = flag;
        selectManager.initSelList();
        notifyDataSetChanged();
    }

    /** 长按事件监听 */
    class IngLongClickListener implements View.OnLongClickListener
    {
        private int position;

        public IngLongClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v)
        {
            // The entry is looked up by the position captured at bind time, in the list from the
            // last non-empty refresh. Returning true consumes the long press.
            switch (v.getId())
            {
                case R.id.ll_layout:
                    if (entities != null && entities.contains(entities.get(position)))
                    {
                        showLongPressDialog(entities.get(position));
                    }
                    break;
            }
            return true;
        }
    }

    /** 短按事件监听 */
    class IngClickListener implements View.OnClickListener
    {
        private DownLoadVideoEntity entity;

        public IngClickListener(DownLoadVideoEntity entity)
        {
            this.entity = entity;
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.ll_layout:
                    if (editMode)
                    {
                        // When parseBool reports true the entry becomes false, otherwise true. The
                        // bottom bar then learns whether everything and whether anything is
                        // selected, and the rows are rebound.
                        if (ViewUtils.parseBool(selectedMap.get(entity.getId())))
                        {
                            selectedMap.put(entity.getId(), false);
                        }
                        else
                        {
                            selectedMap.put(entity.getId(), true);
                        }
                        fragment.updateBottomView(selectManager.isSelAll(), !selectManager.isNoneSelAll());
                        notifyDataSetChanged();
                    }
                    else
                    {
                        generateLoadStatus(entity);
                    }
                    break;
            }
        }
    }

    /** 下载进度文本（已下载M/总大小M） */
    private String getPercent(DownLoadVideoEntity entity)
    {
        // Both figures are integer-divided by 1024*1024, so 5,767,168 of 20,971,520 reads
        // "5M/20M". The total comes from getSerVideoSize while getVideoSize is 0, the same choice
        // the progress bar maximum makes.
        return entity.getVideoSize() == 0 ? (entity.getCurPos() / (1024 * 1024) + "M" + "/" + entity.getSerVideoSize() / (1024 * 1024) + "M") : (entity.getCurPos() / (1024 * 1024) + "M" + "/" + entity.getVideoSize() / (1024 * 1024) + "M");
    }

    /** 视频类别 */
    private int getVideoType(int videoType)
    {
        // Codes 4, 3 and 2 get their own quality icons. Any other value falls back to
        // download_clear_icon, the same mapping as the finished list.
        return 4 == videoType ? R.mipmap.download_1080p_clear_icon : (3 == videoType ? R.mipmap.download_super_clear_icon : (2 == videoType ? R.mipmap.download_high_clear_icon : R.mipmap.download_clear_icon));
    }

    private void showLongPressDialog(final DownLoadVideoEntity entity)
    {
        // Deletion runs when the dialog reports false. It removes the in-progress record, lets the
        // queue continue, rebinds from entities and deletes the partial file. The listener returns
        // true in both cases.
        ActionDialog dialog = new ActionDialog(context, new ChoiceDialog.ChoiceListener()
        {
            @Override
            public boolean onResult(boolean value)
            {
                boolean ret = true;
                if (!value)
                {
                    DownloadManager2.getInstance().deleteDownLoadIngEntity(entity);
                    DownloadManager2.getInstance().downLoadNext();// 删除完毕后,如果还有剩余下载mv则下载
                    refreshData(entities);
                    FileUtils.deleteFile(entity.getVideoPath());// 删除对应的文件信息
                }
                return ret;
            }
        }, 1, context.getResources().getString(R.string.download_delete_mv));
        dialog.show();
    }

    /** 短按事件处理，根据下载状态进行下载处理 */
    private void generateLoadStatus(DownLoadVideoEntity entity)
    {
        if (entity != null)
        {
            // Status 1 pauses the entry, advances the queue with downLoadNext and rebinds from
            // DownloadManager's in-progress list. Status 2 resumes only through the carrier check
            // in showRemind. Statuses 3, 5 and 6 restart at once through startLoadCurrentEntity.
            // Status 4 and any other value do nothing.
            switch (entity.getLoadStatus())
            {
                case 1:// 正在下载
                    DownloadManager2.getInstance().generateDownLoadPause(entity);
                    /* 更新下载队列 */
                    DownloadManager2.getInstance().downLoadNext();
                    refreshData(DownloadManager.getInstance().getDownLoadIngList());
                    break;
                case 2:// 暂停状态
                    // Stored first because the carrier check may continue through continueToDo,
                    // which reads pendingEntity rather than this argument.
                    pendingEntity=entity;
                    showRemind(entity);
                    break;
                case 3:// 无网络状态
                    DownloadManager2.getInstance().startLoadCurrentEntity(entity);
                    break;
                case 5:
                    DownloadManager2.getInstance().startLoadCurrentEntity(entity);
                    break;
                case 6:// 失败状态
                    DownloadManager2.getInstance().startLoadCurrentEntity(entity);
                    break;
            }
        }
    }

    private void showRemind(DownLoadVideoEntity entity)
    {
        // When checkDownLoad returns true, NetworkStateService.remindDismissed is cleared and the
        // download starts at once. When it returns false nothing starts here, and this adapter has
        // been handed over as the callback that can continue later.
        if (CarrierUtils.checkDownLoad(context,this))
        {
            NetworkStateService.remindDismissed=false;
            DownloadManager2.getInstance().startLoadCurrentEntity(entity);
        }
    }

    @Override
    public void continueToDo()
    {
        DownloadManager2.getInstance().startLoadCurrentEntity(pendingEntity);

    }
}
