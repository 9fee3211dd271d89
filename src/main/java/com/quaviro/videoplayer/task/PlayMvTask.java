/*
 * Produces the PlayMVEntity to play and hands it to the VideoContorller singleton through one of
 * three constructors. With a type and id, it requests the MV over the network. With a list, it
 * builds the entity on a background AsyncTask, first filling an empty list from the
 * already-downloaded videos. With a Uri, it wraps the path in an entity and delivers it on the
 * main thread one second later.
 */
package com.quaviro.videoplayer.task;

import android.net.Uri;
import android.os.AsyncTask;

import com.quaviro.download.DownLoadController;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.model.videoplay.PlayMvModel;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.utils.AsynchronousHandler;
import com.quaviro.videoplayer.utils.VideoUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Play Mv Task
 */
public class PlayMvTask extends BaseTask {

    private int type;

    private List<PlayEntity> playingMvList;

    public PlayMvTask(int type, int id) {
        super(id);
        this.type = type;
        TaskHelper.getPlayMv(this, this, 0, type, id);
    }


    /**
     * Sends no network request; the entity is looked up in entities, or in the download list when
     * entities is null or empty.
     */
    public PlayMvTask(int type, int id, List<PlayEntity> entities) {
        super(id);
        this.type = type;
        this.playingMvList = entities;
        DownloadedListTask downloadedListTask = new DownloadedListTask();
        downloadedListTask.execute();
    }

    /**
     * 外部通过url来播放mv
     */
    public PlayMvTask(int type, final Uri path) {
        // Uses id 0 and video type code 0 and requests nothing; the entity reaches the controller
        // 1000 ms after construction.
        super(0);
        this.type = type;
        final PlayMVEntity yPlayMVEntity = new PlayMVEntity();
        yPlayMVEntity.setVideoUri(path);
        yPlayMVEntity.setIsPlayDownloadedList(true);
        yPlayMVEntity.setVideoTypes(VideoUtil.getVideoType(0));
        AsynchronousHandler.handlerMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoContorller.getInstance().playMvEntitySuccess(yPlayMVEntity);
            }
        }, 1000);
    }

    @Override
    public void success(Object entity) {
        VideoContorller.getInstance().playMvEntitySuccess(((PlayMvModel) entity).getData());

    }

    @Override
    public void failed() {
        VideoContorller.getInstance().playMvEntityFailed(type, id);

    }


    public class DownloadedListTask extends AsyncTask<Void, Void, PlayMvModel> {
        public DownloadedListTask() {

        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread and marks the task LOADING through BaseTask.onPrepare.
            onPrepare();
        }

        @Override
        protected PlayMvModel doInBackground(Void... params) {

            PlayMvModel yPlayMvModel = new PlayMvModel();
            PlayMVEntity yPlayMVEntity = null;
            // Only a null or empty list is rebuilt from downloads, and the rebuilt list is handed
            // to the controller from this background thread.
            if (playingMvList == null || playingMvList.size() == 0) {
                playingMvList = new ArrayList<PlayEntity>();
                LinkedList<DownLoadVideoEntity> linkedList = DownLoadController
                        .getInstance().getAlreadyDownloadList();
                for (DownLoadVideoEntity entity : linkedList) {
                    PlayEntity yPlayEntity = downloadEntity2PlayEntity(entity);
                    playingMvList.add(yPlayEntity);
                    // Download records match on their own id, while the later loop matches on the
                    // PlayEntity video id; when ids repeat, the last match wins.
                    if (id == entity.getId()) {
                        yPlayMVEntity = playEntity2PlayMvEntity(yPlayEntity);
                    }
                }

                VideoContorller.getInstance().setPlayingMvList(playingMvList);
            }

            // Also covers a list passed in by the caller; if nothing matches, the model carries
            // null data.
            if (yPlayMVEntity == null && playingMvList != null) {
                for (PlayEntity playEntity : playingMvList) {
                    if (id == playEntity.getVideoId()) {
                        yPlayMVEntity = playEntity2PlayMvEntity(playEntity);
                    }
                }
            }

            yPlayMvModel.setData(yPlayMVEntity);
            return yPlayMvModel;
        }

        @Override
        protected void onPostExecute(PlayMvModel result) {
            // Called directly rather than through querySuccess, so state never becomes
            // STATE_SUCCESS; the list is then sent as the related list, and onFinish releases the
            // task.
            success(result);
            VideoContorller.getInstance().mostPeopleSuccess(id, playingMvList);
            onFinish();
        }
    }

    /**
     * Copies id, artist, path, types, poster and title from a download record, marks it as
     * downloaded playback, and tags VR items "vr"; null input gives null.
     */
    private PlayEntity downloadEntity2PlayEntity(DownLoadVideoEntity entity) {
        PlayEntity yPlayEntity = null;
        if (entity != null) {
            yPlayEntity = new PlayEntity();
            yPlayEntity.setVideoId(entity.getId());
            yPlayEntity.setArtistName(entity.getArtistName());
            yPlayEntity.setVideoPath(entity.getVideoPath());
            yPlayEntity.setIsPlayDownloadedList(true);
            yPlayEntity.setVideoTypes(VideoUtil.getVideoType(entity.getMvType()));
            yPlayEntity.setPosterPic(entity.getThumbnailPic());
            yPlayEntity.setTitle(entity.getTitle());
            if (entity.isVR()) {
                yPlayEntity.setSpecialType("vr");
            }
        }
        return yPlayEntity;
    }

    /**
     * Carries over only id, path, video types, title and special type, and always sets the
     * downloaded-list flag; null input gives null.
     */
    private PlayMVEntity playEntity2PlayMvEntity(PlayEntity entity) {
        PlayMVEntity yPlayMVEntity = null;
        if (entity != null) {
            yPlayMVEntity = new PlayMVEntity();
            yPlayMVEntity.setVideoId(entity.getVideoId());
            yPlayMVEntity.setVideoPath(entity.getVideoPath());
            yPlayMVEntity.setIsPlayDownloadedList(true);
            yPlayMVEntity.setVideoTypes(entity.getVideoTypes());
            yPlayMVEntity.setTitle(entity.getTitle());
            yPlayMVEntity.setSpecialType(entity.getSpecialType());
        }
        return yPlayMVEntity;
    }


}
