/*
 * Binds upload records to rows of a RecyclerView list and turns taps on those rows into upload
 * manager calls. convert fills each row through setItemText, which shows either the review status
 * (for records with no id) or the local job status, then attaches one RowClickListener to both the
 * row body and its delete button. The listener reads the adapter's type to decide whether a tap
 * resumes, pauses or plays a video. Deletions go through a dialog before the row and its upload
 * job are removed, and updateItem swaps in a newer copy of a record by id and redraws the list.
 */
package com.quaviro.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quaviro.YytApplication;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.upload.UploadEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.upload.UploadJob;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.FreeFlowDialogs;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class UploadListAdapter extends ExCommonAdapter<UploadEntity> {

    /**
     * Text colors for the failed, neutral and uploading states are resolved once in the
     * constructor, so that each bind reuses them instead of reading resources again.
     */
    private int colorFailed;
    private int colorWaiting;
    private int colorUploading;
    private Context context;

    /**
     * Selects the click behavior in RowClickListener: -1 makes row taps control the transfer, 1
     * opens the player, and any other value makes row taps do nothing.
     */
    private int type;
    private Object changeListener;

    public UploadListAdapter(Context context, int type) {
        super(context, R.layout.item_upload_ing);
        this.context = context;
        this.type = type;
        this.colorFailed = context.getResources().getColor(R.color.CFF0000);
        this.colorWaiting = context.getResources().getColor(R.color.Ca4a4a4);
        this.colorUploading = context.getResources().getColor(R.color.C33e1a7);
    }

    /**
     * A null entry leaves the recycled row as it was. A record with an empty id gets no delete
     * button, so only records that have an id can be removed from this list.
     */
    @Override
    protected void convert(RecyclerViewHolder cvh, UploadEntity downLoadVideoEntity) {
        if (downLoadVideoEntity != null) {

            cvh.setText(R.id.tv_title, downLoadVideoEntity.getTitle());
            if (TextUtils.isEmpty(downLoadVideoEntity.getId())) {
                cvh.setViewVisiblity(R.id.delete_upload, View.GONE);
            } else {
                cvh.setViewVisiblity(R.id.delete_upload, View.VISIBLE);
            }
            setItemText(cvh, downLoadVideoEntity);

            // The listener is rebuilt on every bind because it captures this record and the
            // position at bind time; a listener kept from an earlier bind of a recycled holder
            // would act on the wrong record.
            RowClickListener rowClickListener = new RowClickListener(downLoadVideoEntity, cvh.getAdapterPosition());
            cvh.setOnClickListener(R.id.rl_main, rowClickListener);
            cvh.setOnClickListener(R.id.delete_upload, rowClickListener);
        }

    }

    /**
     * Resumes the job at once when CarrierUtils.checkUpload returns true. When it returns false,
     * resuming is left to the callback's continueToDo. Both paths resume the job through the same
     * upload manager call.
     */
    private void checkUpload(final UploadEntity entity) {
        if (CarrierUtils.checkUpload(context, new FreeFlowDialogs.FreeFlowContinueCallback() {
            @Override
            public void continueToDo() {
                YytApplication.getApplication().getUploadManager().resumeUpload(entity);
            }
        })) {
            YytApplication.getApplication().getUploadManager().resumeUpload(entity);
        }
    }

    /**
     * Resets the description color, hides the speed and shows the default thumbnail before it
     * picks a state, because a recycled holder keeps the settings of the row it last showed.
     * Without this reset, a failed row's color or a speed label would carry over to the next
     * record. Records with an empty id are shown by approvalStatus and all others by mStatus. A
     * value that no case matches keeps only these defaults and the old description text.
     */
    private void setItemText(RecyclerViewHolder cvh, UploadEntity downLoadVideoEntity) {
        cvh.setTextColor(R.id.tv_des, colorWaiting);
        cvh.setViewVisiblity(R.id.tv_speed, View.GONE);
        cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
        if (TextUtils.isEmpty(downLoadVideoEntity.getId())) {
            switch (downLoadVideoEntity.getApprovalStatus()) {
                case 0:
                    cvh.setText(R.id.tv_des, "等待预审");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 1:
                    // Only the approved review state loads the poster image and shows the play
                    // icon; every other review state keeps the default thumbnail.
                    cvh.setSimpleDraweView(R.id.iv_img, downLoadVideoEntity.getPosterPic());
                    cvh.setText(R.id.tv_des, "审核通过");
                    cvh.setViewVisiblity(R.id.iv_play, View.VISIBLE);
                    break;
                case 2:
                    cvh.setText(R.id.tv_des, "审核中");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 3:
                    cvh.setText(R.id.tv_des, "审核未通过");
                    cvh.setTextColor(R.id.tv_des, colorFailed);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 4:
                    cvh.setText(R.id.tv_des, "预审中");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 5:
                    cvh.setText(R.id.tv_des, "等待审核");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 6://特殊处理中
                    cvh.setText(R.id.tv_des, "特殊处理中");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 7://视频转码中
                    cvh.setText(R.id.tv_des, "视频转码中");
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
            }
        } else {
            switch (downLoadVideoEntity.mStatus) {
                case 0:
                    cvh.setText(R.id.tv_des, "任务没有开始");
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case UploadJob.UPLOAD_WAITING:
                    cvh.setText(R.id.tv_des, "等待中");
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                // A started job shows its progress only when mProgress is non-empty: with
                // mProgress "45" the label is followed by two spaces and "45%". An empty speed is
                // shown as 0KB/s, so the speed view never appears blank.
                case UploadJob.UPLOAD_STARTED:
                    if (TextUtils.isEmpty(downLoadVideoEntity.mProgress)) {
                        cvh.setText(R.id.tv_des, "传送中");
                    } else {
                        cvh.setText(R.id.tv_des, "传送中  " + downLoadVideoEntity.mProgress + "%");
                    }
                    cvh.setTextColor(R.id.tv_des, colorUploading);
                    cvh.setViewVisiblity(R.id.tv_speed, View.VISIBLE);
                    if (TextUtils.isEmpty(downLoadVideoEntity.speed)) {
                        cvh.setText(R.id.tv_speed, "0KB/s");
                    } else {
                        cvh.setText(R.id.tv_speed, downLoadVideoEntity.speed);
                    }

                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case 3:
                    cvh.setText(R.id.tv_des, "任务完成");
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.VISIBLE);

                    break;
                // A message on the record, when present, replaces the default retry prompt, and
                // the row turns to the failed color with the failed thumbnail.
                case UploadJob.ERROR_STATUS:
                    if (!TextUtils.isEmpty(downLoadVideoEntity.getMessage())) {
                        cvh.setText(R.id.tv_des, downLoadVideoEntity.getMessage());
                    } else {
                        cvh.setText(R.id.tv_des, "失败，点击重试");
                    }
                    cvh.setTextColor(R.id.tv_des, colorFailed);
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_failed);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case UploadJob.UPLOAD_PAUSE:
                    cvh.setText(R.id.tv_des, "暂停");
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;
                case UploadJob.UPLOAD_WIFITOGPRS:
                    cvh.setText(R.id.tv_des, "运营商网络暂停");
                    cvh.setTextColor(R.id.tv_des, colorFailed);
                    cvh.setSimpleImageResource(R.id.iv_img, R.mipmap.upload_list_img_uploading);
                    cvh.setViewVisiblity(R.id.iv_play, View.GONE);
                    break;


            }
        }

    }

    /**
     * Replaces the entry whose id equals the given record's id, then redraws the whole list. The
     * scan starts at the top and returns without changes as soon as it meets an entry with an
     * empty id, so a match is found only if every entry before it has an id. With entries a, b, c
     * and a record with id b, index 1 is replaced. When nothing matches, id stays -1 and nothing
     * is redrawn.
     */
    public void updateItem(UploadEntity downLoadVideoEntity) {
        if (data != null) {
            int size = data.size();
            int id = -1;
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(data.get(i).getId())) {
                    if (data.get(i).getId().equals(downLoadVideoEntity.getId())) {
                        id = i;
                        break;
                    }
                } else {
                    return;
                }
            }

            if (id >= 0) {
                data.set(id, downLoadVideoEntity);
                if (changeListener != null) {
                    int changedPosition = id + 1;
                }
                notifyDataSetChanged();
            }

        }
    }

    /**
     * Shows a dialog with the delete message. The list entry, the redraw and the upload manager's
     * removal run, in that order, only when the listener receives false. The position is the one
     * captured when the row was bound, and the id identifies the job for the manager.
     */
    private void showDeleteDialog(final int position, final String id) {
        new ActionDialog(context, new ChoiceDialog.ChoiceListener() {
            @Override
            public boolean onResult(boolean isOk) {
                if (!isOk) {
                    remove(position);
                    notifyDataSetChanged();
                    YytApplication.getApplication().getUploadManager().remove(id);
                }

                return true;
            }
        }, 1, context.getResources().getString(R.string.download_delete_mv)).show();

    }

    private void showRemind(final DownLoadVideoEntity entity) {
    }

    /**
     * Handles taps on both the row body and the delete button of one bound row, and tells them
     * apart by view id.
     */
    class RowClickListener implements View.OnClickListener {

        private int position;
        private UploadEntity entity;

        public RowClickListener(UploadEntity downLoadVideoEntity, int position) {
            this.entity = downLoadVideoEntity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_main:
                    if (type == -1) {//正在上传
                        // In the in-progress list a tap toggles the transfer: a started job is
                        // paused; waiting, failed, paused and carrier-paused jobs go through
                        // checkUpload; statuses 0 and 3 do nothing.
                        switch (entity.mStatus) {
                            case UploadJob.UPLOAD_WAITING:
                                checkUpload(entity);
                                break;
                            case 0:
                                break;
                            case UploadJob.UPLOAD_STARTED:
                                YytApplication.getApplication().getUploadManager().pauseUpload(entity);
                                break;
                            case 3:

                                break;
                            case UploadJob.ERROR_STATUS:
                                checkUpload(entity);
                                break;
                            case UploadJob.UPLOAD_PAUSE:
                                checkUpload(entity);
                                // The speed is reset after the resume request, so the next bind of
                                // this record shows 0KB/s instead of the speed from before the
                                // pause.
                                entity.speed = "0KB/s";
                                break;
                            case UploadJob.UPLOAD_WIFITOGPRS:
                                checkUpload(entity);
                                break;
                        }
                    } else if (type == 1) {//上传完成

                        // The context must be a BaseActivity here, because the cast throws for any
                        // other context. The player gets the poster and the video id, not the
                        // upload record's id.
                        VideoPlayerFragment.launch((BaseActivity) context, entity.getPosterPic(), "mv", entity.getVideoId());
                    }

                    break;

                case R.id.delete_upload:
                    showDeleteDialog(position, entity.getId());
                    break;

                default:
                    break;
            }
        }
    }


}
