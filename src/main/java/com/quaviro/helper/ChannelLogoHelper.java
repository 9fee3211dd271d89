/*
 * Keeps one cached channel logo image at a fixed file path in step with a server response.
 * onTaskFinish parses the JSON reply and then deletes the cache, keeps it, or calls downloadImg
 * when the file is missing, out of date, or cannot be decoded by readNativePic. Config's
 * channel-logo value records which URL the cached file came from. It is set to that URL only after
 * a successful download, and cleared to an empty string whenever the file is deleted.
 */
package com.quaviro.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaviro.YytApplication;
import com.quaviro.task.entity.ChannelLogoEntity;
import com.quaviro.task.HttpDownHelper;
import com.quaviro.task.ITaskListener;
import com.quaviro.utils.AsynchronousHandler;
import com.quaviro.utils.Config;

import java.io.File;

/**
 * Description:处理频道Logo信息
 * 
 */
public class ChannelLogoHelper implements ITaskListener {
    @Override
    public void onTaskFinish(int result, int request, Object entity) {
        Gson gson = new Gson();
        try {
            // entity is cast to String and parsed as JSON; a non-String entity or unparsable JSON
            // lands in the catch below and nothing further happens.
            ChannelLogoEntity channelLogoEntity = gson.fromJson((String) entity, ChannelLogoEntity.class);
            if (channelLogoEntity != null) {
                final File file = new File("/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (channelLogoEntity.isEnabled()) {
                    String storeUrl = Config.getChannelLogo();
                    final File fileImg = new File("/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/channel_logo");
                    // A missing stored URL or an empty logo means the cache cannot be matched to a
                    // URL, so the file and the stored URL are dropped together. storeUrl keeps its
                    // old local value, but the equality test below is only reached with a
                    // non-empty logo, and an empty storeUrl never equals it.
                    if (TextUtils.isEmpty(storeUrl) || TextUtils.isEmpty(channelLogoEntity.getLogo())) {
                        fileImg.delete();
                        Config.setChannelLogo("");
                    }
                    if (!TextUtils.isEmpty(channelLogoEntity.getLogo())) {
                        // Same URL and the file present: download again only if the file no longer
                        // decodes to a drawable with a positive width. A different URL, e.g.
                        // stored a.png against logo b.png, always downloads.
                        if (channelLogoEntity.getLogo().equals(storeUrl) && fileImg.exists()) {
                            Drawable drawable = readNativePic(fileImg.getAbsolutePath());
                            if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
                                downloadImg(channelLogoEntity.getLogo());
                            }
                        } else {
                            downloadImg(channelLogoEntity.getLogo());
                        }
                    }
                } else {
                    final File fileImg = new File("/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/channel_logo");
                    fileImg.delete();
                    Config.setChannelLogo("");
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 下载频道Logo图片
     * 
     * @param imgUrl
     */
    public void downloadImg(final String imgUrl) {
        AsynchronousHandler.handlerMainThread().post(new Runnable() {
            @Override
            public void run() {
                HttpDownHelper.down(imgUrl, "/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/channel_logo", false, new ITaskListener() {
                    @Override
                    public void onTaskFinish(int result, int request, Object entity) {
                        // Recording the URL only on result 0 is what lets the next response skip
                        // the download; on failure the target file and the URL are cleared so the
                        // next response downloads again.
                        if (result == 0) {//下载成功
                            Config.setChannelLogo(imgUrl);
                        } else {
                            final File fileImg = new File("/data/data/com.quaviro.ui/Yinyuetai/ChannelLogo/channel_logo");
                            fileImg.delete();
                            Config.setChannelLogo("");
                        }
                    }
                });
            }
        });
    }

    /**
     * 读取本地图片
     * 
     * @param sFilePath
     * @return
     */
    private Drawable readNativePic(String sFilePath) {
        BitmapDrawable mBitmapDrawable = null;
        try {
            File fp = new File(sFilePath);
            fp.exists();
            Bitmap bitmapTemp = BitmapFactory.decodeFile(sFilePath);
            mBitmapDrawable = new BitmapDrawable(YytApplication.getApplication().getResources(), bitmapTemp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mBitmapDrawable;
    }
}
