/*
 * Moves downloads recorded in an older on-device SQLite file into DownLoadController. On a
 * background thread it reads every row of that file's download table, Base64-decodes each row and
 * parses it with fastjson, then splits the entries by their old status. Finished videos whose file
 * still exists are registered as finished. Unfinished ones have any partial file deleted, get a
 * known size, are queued, and are started through a Handler on the main thread. The old file is
 * deleted after both passes, so a later call finds nothing to do.
 */
package com.quaviro.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.DownLoadPopWindow;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SaveUtils;
import com.quaviro.utils.StringUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 *description: 拷贝老版本到新版本
 * 
 * 算法流程：
 * 1.读取老版本SQLLITE数据库
 * 2.分割出已经下载完成的 和 未下载完成的
 * 3.拷贝下载完成的
 * 4.根据不完整信息给出新数据结构 加入等待列表下载
 *
 */
public class DownloadCopyOldToNewHelper {


    private Context yContext = null;
    private Handler yHandler = null;

    public DownloadCopyOldToNewHelper(Context context)
    {
        yContext = context;
        // Bound to the main looper, so download starts posted from the worker thread run on the
        // main thread.
        yHandler = new Handler(Looper.getMainLooper());
    }

    public void copyOldeVersionMvToNew()
    {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The old database has a fixed name under the external storage root and
                    // SaveUtils.yDownloadMvPath; when that file is absent there is nothing to move
                    // and the thread ends.
                    String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +SaveUtils.yDownloadMvPath+ ".newdown.dat";
                    File file = new File(downloadPath);
                    if (!file.exists()) {
                        return;
                    }
                    SQLiteDatabase yDataBase = SQLiteDatabase.openOrCreateDatabase(downloadPath, null);
                    LinkedList<String> datas = new LinkedList<String>();
                    Cursor cursor = null;
                    try {
                        // Reads column 1 of every row. The cursor and the database are closed in
                        // the finally block before any parsing, so a bad row later cannot keep the
                        // file open.
                        cursor = yDataBase.query("download", null, null, null, null, null, null);
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            datas.add(cursor.getString(1));
                        }
                    } finally {
                        if (null != cursor) {
                            cursor.close();
                        }
                        yDataBase.close();
                    }

                    ArrayList<DownloadMvEntity> unFinishlist = new ArrayList<DownloadMvEntity>();
                    ArrayList<DownloadMvEntity> finishlist  = new ArrayList<DownloadMvEntity>();

                    for (int i = 0;i < datas.size();i++) {
                        String text = new String(Base64.decode(datas.get(i).getBytes(), 0));
                        LogUtil.e("====text==="+text);
                        DownloadMvEntity entity = JSON.parseObject(text,DownloadMvEntity.class);
                        // Statuses outside 0 to 3 fall into neither list and are not carried over.
                        // A row whose status is null throws, and that exception ends the whole run
                        // through the outer catch.
                        if (null!=entity) {
                            // 老版本中 3 为下载完成，0、1、2 为未完成
                            if (entity.getLoadStatus().intValue() == 3) {
                                finishlist.add(entity);
                            } else if (entity.getLoadStatus().intValue() == 0) {
                                unFinishlist.add(entity);
                            } else if (entity.getLoadStatus().intValue() == 1) {
                                unFinishlist.add(entity);
                            } else if (entity.getLoadStatus().intValue() == 2) {
                                unFinishlist.add(entity);
                            }
                        }
                        else {
                            continue;
                        }
                    }

                    // Finished items are registered before unfinished ones are queued; the old
                    // file is deleted only if both passes return without throwing.
                    copyDownloaded(finishlist);

                    copyUnDownload(unFinishlist);

                    // 删除老库文件
                    new File(downloadPath).delete();


                } catch (Exception e) {
                    // Any exception lands here, including NumberFormatException from an id too
                    // large for int. The delete is then skipped, so the old file stays and would
                    // be read again on a later call.
                    LogUtil.e("copyOldeVersionMvToNew error: " + e);
                }
            }
        }).start();
    }



    private void  copyDownloaded(ArrayList<DownloadMvEntity> finishlist)
    {
        if (null != finishlist) {
            for (int i = 0; i < finishlist.size(); i++) {
                DownloadMvEntity finalyEntity = finishlist.get(i);
                if (null == finalyEntity) {
                    return;
                }
                DownLoadVideoEntity videoInfo = new DownLoadVideoEntity();
                // A finished video is carried over only if its file is still at the path the old
                // version used; otherwise it is skipped.
                File file = getDownloadFile(finalyEntity);
                if (!file.exists()) {
                    continue;
                }

                videoInfo.setVideoPath(file.getAbsolutePath());

                long id = finalyEntity.getId();
                // The last decimal digit of the old id gives the type: the id drops that digit and
                // gets 1, 2 or 3 appended instead. Example: 4560 becomes 4561 with mvType 1, 4571
                // becomes 4572 with mvType 2, and 4575 becomes 4573 with mvType 3. Ids of 0 or
                // less keep the entity's default id and type. When id / 10 is above 214748364, the
                // appended form exceeds int range and Integer.parseInt throws.
                if (id > 0) {
                    if (id % 10 == 0) {
                        videoInfo.setId(Integer.parseInt(id / 10 + "" + "1"));
                        videoInfo.setMvType(1);
                    } else if (id % 10 == 1) {
                        videoInfo.setId(Integer.parseInt(id / 10 + "" + "2"));
                        videoInfo.setMvType(2);
                    } else {
                        videoInfo.setId(Integer.parseInt(id / 10 + "" + "3"));
                        videoInfo.setMvType(3);
                    }
                }
                videoInfo.setThumbnailPic(finalyEntity.getThumbnailPic());
                videoInfo.setTitle(finalyEntity.getTitle());
                videoInfo.setArtistName(finalyEntity.getArtistName());
                videoInfo.setVideoUrl(finalyEntity.getUrl());
                videoInfo.setSerVideoSize(finalyEntity.getVideoSize().intValue());
                videoInfo.setVideoSize(finalyEntity.getVideoSize().intValue());
                // Status 7 is the value getLoadFinishVideoPath requires before it returns a path.
                videoInfo.setLoadStatus(7);
                videoInfo
                        .setLoadStatusMsg(yContext.getResources().getString(
                                R.string.download_success));
                // Speed is kept as text: the old numeric value with a kb/s unit appended.
                videoInfo.setLoadSpeed(finalyEntity.getMSpeed() + "kb/s");
                videoInfo.setCurPos(finalyEntity.getCurPos().intValue());
                if (null != finalyEntity.getIsExt()) {
                    videoInfo.setIsExt(finalyEntity.getIsExt());
                }
                // Inserts a new type 1 row and puts the video at the head of the finished list.
                DownLoadController.getInstance().setpOldVersionAlreadyDownLoadList(videoInfo);
            }
        }
    }

    private void copyUnDownload(ArrayList<DownloadMvEntity> unFinishlist)
    {
        for (int i = 0; i < unFinishlist.size(); i++) {
            DownloadMvEntity unFinishEntity = unFinishlist.get(i);

            if (null == unFinishEntity) {
                return;
            }

            DownLoadVideoEntity videoInfo = new DownLoadVideoEntity();
            // 未下载完成的文件如果存在，先删除，再进入准备下载列表
            File file = getDownloadFile(unFinishEntity);
            if (file.exists()) {
                SaveUtils.deleteFile(file.getAbsolutePath());
            }


            // Same id and type mapping as in copyDownloaded.
            long id = unFinishEntity.getId();
            if (id > 0) {
                if (id % 10 == 0) {
                    videoInfo.setId(Integer.parseInt(id / 10 + "" + "1"));
                    videoInfo.setMvType(1);
                } else if (id % 10 == 1) {
                    videoInfo.setId(Integer.parseInt(id / 10 + "" + "2"));
                    videoInfo.setMvType(2);
                } else {
                    videoInfo.setId(Integer.parseInt(id / 10 + "" + "3"));
                    videoInfo.setMvType(3);
                }
            }


            videoInfo.setThumbnailPic(unFinishEntity.getThumbnailPic());
            videoInfo.setTitle(unFinishEntity.getTitle());
            videoInfo.setArtistName(unFinishEntity.getArtistName());
            videoInfo.setVideoUrl(unFinishEntity.getUrl());


            // 下载需要知道视频的大小，没有则从网络获取
            if (unFinishEntity.getVideoSize().intValue() == 0) {
                // getFileSize makes a blocking HTTP request, which is possible here only because
                // this runs on the worker thread, not the main thread. A size of 0 or less (-1
                // when the server sends no length, 0 for a non-200 reply) or any exception skips
                // this video entirely: it is neither queued nor written to the table.
                try {
                    long l = getFileSize(unFinishEntity.getUrl());
                    if(l<=0)
                    {
                        continue;
                    }
                    // getContentLength returns an int, so this cast cannot truncate.
                    videoInfo.setSerVideoSize((int) l);
                    videoInfo.setVideoSize((int) l);
                } catch (Exception e) {
                    continue;
                }

            } else {
                videoInfo.setSerVideoSize(unFinishEntity.getVideoSize().intValue());
                videoInfo.setVideoSize(unFinishEntity.getVideoSize().intValue());
            }

            // Every entry here came from the 0, 1 or 2 branch, so each one gets status 4 with the
            // waiting message.
            if (unFinishEntity.getLoadStatus().intValue() == 0
                    || unFinishEntity.getLoadStatus().intValue() == 1
                    || unFinishEntity.getLoadStatus().intValue() == 2) {
                videoInfo.setLoadStatus(4);
                videoInfo.setLoadStatusMsg(yContext.getResources().getString(
                        R.string.download_waiting));
            }

            // Progress restarts from zero because any partial file was deleted above, and the new
            // path is always on internal storage, hence isExt false.
            videoInfo.setLoadSpeed("0" + "kb/s");
            videoInfo.setCurPos(0);
            videoInfo.setIsExt(false);
            // 文件名由视频题目和歌手以-连接
            String str = StringUtils.encode(videoInfo.getTitle() + "-"
                    + videoInfo.getArtistName())
                    + DownLoadPopWindow.getSuffix(videoInfo.getMvType()) + ".mp4";
            // The name is built the same way as in getDownloadFile, but the folder comes from
            // SaveUtils.createSaveVideoInnerPath.
            String mVideoPath = SaveUtils.createSaveVideoInnerPath(str);
            videoInfo.setVideoPath(mVideoPath);
            videoInfo.setIsPlaylist(false);

            // 加入到下载列表, 以及DB
            DownLoadController.getInstance().setDownLoadList(videoInfo);


            // 在主线程执行下载任务
            if (null != yHandler) {
                // The row and list entry already exist when the download starts, since
                // setDownLoadList ran first. Each iteration creates a new entity, so each post
                // starts its own video.
                yHandler.post(new Runnable() {
                    public void run() {
                        DownLoadHelper.getInstance().download(yContext, videoInfo);
                    }
                });

            }


        }
    }

    /**
     * Rebuilds the path where the old version saved this video: the encoded title-artist name plus
     * a type suffix and .mp4. It goes in a fixed folder on the external SD card when isExt is
     * true, otherwise in the internal download dir. The type comes from the id's last digit
     * without the id > 0 check used elsewhere; a negative id such as -3 leaves remainder -3 and so
     * type 3, while -10 leaves 0 and type 1.
     */
    private static File getDownloadFile(DownloadMvEntity finalyEntity) {
        int mvType;
        if (finalyEntity.getId() % 10 == 0) {
            mvType = 1;
        } else if (finalyEntity.getId() % 10 == 1) {
            mvType = 2;
        } else {
            mvType = 3;
        }

        // 进行判断视频的保存路径
        String saveName = StringUtils.encode(finalyEntity.getTitle() + "-"
                + finalyEntity.getArtistName())
                + DownLoadPopWindow.getSuffix(mvType) + ".mp4";

        String mVideoPath;
        if (null != finalyEntity.getIsExt() && finalyEntity.getIsExt()) {
            mVideoPath = SaveUtils.getExtSdPath()
                    + "/YinyuetaiVideo/";
        } else {
            mVideoPath = SaveUtils.getDownloadVideoInnerDir()
                    + File.separator;
        }


        File downlaodFile = new File(mVideoPath + saveName);
        return downlaodFile;
    }

    /**
     * Gets the content length from the response headers of a GET and disconnects without reading
     * the body. Accept-Encoding identity keeps the reported length equal to the raw file size
     * rather than a compressed size. Returns 0 for any status other than 200 and -1 when no length
     * is sent. Connect and read each time out after 5 seconds and surface as IOException.
     */
    public long getFileSize(String urlString) throws IOException, Exception {
        long lenght = 0;
        URL mUrl = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Referer", urlString);
        // 设置字符编码
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();

        try {
            if (conn.getResponseCode() == 200) {
                // 根据响应获取文件大小
                lenght = conn.getContentLength();
            }
        } finally {
            conn.disconnect();
        }
        return lenght;
    }
}
