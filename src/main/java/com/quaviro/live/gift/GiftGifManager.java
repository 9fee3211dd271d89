/*
 * Keeps a local cache of gift animation files: it loads the gift list once, marks gifts whose file
 * is already in the cache directory, then downloads the rest one at a time. Control runs through
 * the handler. A stored list posts message 10, which marks cached gifts and posts 13; 13 starts
 * one download; each finished or skipped download posts 12, which waits 1500 ms and posts 13
 * again. Progress is kept per gift in the entity's downloadState: 1 cached, 2 download failed, 3
 * in progress, 4 no URL, 5 move failed, and any other value, such as 0, counts as untried.
 * id2KeyMap maps a gift id to its cached file name.
 */
package com.quaviro.live.gift;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quaviro.api.ApiRequests;
import com.quaviro.live.net.GiftDownloader;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.live.LiveGiftListEntity;
import com.quaviro.task.entity.model.live.LiveGiftListModel;
import com.quaviro.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

public class GiftGifManager implements TaskKey, TaskCallback {

    /**
     * Finished files live here under the name from getGifName, so a file found here on a later run
     * counts as already cached.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/android/data/com.quaviro.ui"
            + "/cache/GiftGifCache/";
    /**
     * Downloads are written here first and renamed into cacheDir only after a successful download,
     * so a partly written file stays out of the cache.
     */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/android/data/com.quaviro.ui"
            + "/cache/GiftGifDownload/";

    private static GiftGifManager instance;

    private LiveGiftListModel    giftListModel;

    /**
     * Gift id as a decimal string mapped to the cached file name; null until message 10 has run,
     * rebuilt from scratch each time it runs, and added to from the download thread after each
     * successful move.
     */
    private HashMap<String, String> id2KeyMap;

    private boolean              initialized = false;

    private Context              context;

    /**
     * Created with the looper of the thread that first calls getInstance, so all message handling
     * runs there, while download results arrive on the downloader's own thread and only come back
     * here through message 12.
     */
    private Handler              handler     = new Handler() {

                                                 @Override
                                                 public void handleMessage(Message msg){
                                                     switch(msg.what){
                                                         // Cached files must be marked before 13 picks the
                                                         // first gift, or gifts already on disk would be
                                                         // downloaded again.
                                                         case 10:
                                                             initDownloadState();
                                                             handler.sendEmptyMessage(13);
                                                             break;

                                                         // Posted by querySuccess after a failed or malformed
                                                         // list response, to request the list again.
                                                         case 11:
                                                             ApiRequests.liveGetGiftList(
                                                                     instance, instance,
                                                                     112,
                                                                     "/gift/list.json?");
                                                             break;

                                                         // The 1500 ms delay spaces out downloads before the
                                                         // next pick.
                                                         case 12:
                                                             handler.sendEmptyMessageDelayed(13,
                                                                     1500);
                                                             break;

                                                         case 13:
                                                             downloadGifListOneItem();
                                                             break;
                                                     }
                                                 }
                                             };

    /**
     * Lazily created, synchronized singleton; the handler, gift list and id map all belong to this
     * one object.
     */
    public synchronized static GiftGifManager getInstance(){
        if(instance == null){
            instance = new GiftGifManager();
        }
        return instance;
    }

    // Starts the download of the first gift that is not yet downloaded, skipped or in progress.
    private void downloadGifListOneItem(){
        if(giftListModel != null && giftListModel.getData() != null){
            LiveGiftListEntity retry = null;
            for(LiveGiftListEntity gift : giftListModel.getData()){
                // State 0 is picked first; failed gifts (2 and 5) are retried once no untried gift
                // is left. Each pass starts at most one download; the next pass is triggered by
                // message 12.
                if(1 != gift.downloadState && 4 != gift.downloadState){
                    if(3 == gift.downloadState) continue;
                    if(2 == gift.downloadState || 5 == gift.downloadState){
                        if(retry == null) retry = gift;
                        continue;
                    }

                    downloadGifFile(gift);
                    return;
                }
            }
            // Example: states [1, 2, 0] start the third gift in the loop above, while states [1,
            // 2, 5] reach this line and retry the second. When nothing is picked, no message is
            // posted and the chain stops.
            if(retry != null) downloadGifFile(retry);
        }
    }

    /**
     * Runs on message 10 with a freshly stored list: a gift whose main image has a file of the
     * same derived name in cacheDir is set to state 1 and entered in a new id2KeyMap; all other
     * gifts keep their state.
     */
    private void initDownloadState(){
        if(giftListModel != null && giftListModel.getData() != null){

            id2KeyMap = new HashMap<>();

            for(LiveGiftListEntity gift : giftListModel.getData()){
                if(gift.getImages() != null && gift.getImages().getMain() != null){
                    String saveFileName = getGifName(gift.getImages().getMain());
                    String savePath = cacheDir + saveFileName;
                    if(new File(savePath).exists()){
                        gift.downloadState = 1;

                        id2KeyMap.put("" + gift.getGiftId(), saveFileName);
                    }
                }
            }
        }
    }

    /**
     * Moves a downloaded file into cacheDir under the same name by renaming it; returns renameTo's
     * result, or false with a printed stack trace if it throws.
     */
    private boolean moveFile(String path){
        boolean result = false;
        try{
            File f = new File(path);
            if(f.renameTo(new File(cacheDir + f.getName())))
                result = true;

        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onFinish(){

    }

    @Override
    public void onPrepare(){

    }

    @Override
    public void queryFailed(int taskId, int what, int action, Object obj){

    }

    @Override
    public void querySuccess(int taskId, int what, int action, Object obj){
        if(action == 4){
            try{
                giftListModel = (LiveGiftListModel)obj;
                handler.sendEmptyMessage(10);
            }catch(Exception e){
                handler.sendEmptyMessageDelayed(11, 10 * 1000);
            }
        }else{
            handler.sendEmptyMessageDelayed(11, 3 * 1000);
        }
    }

    /**
     * Sets state 3 before starting, so the picker skips this gift while its download runs. The
     * callback below runs on the downloader's thread; it records 1 when the file reached cacheDir,
     * 5 when the rename failed, and 2 for any other action, then posts 12 to continue the chain.
     * The derived file name also serves as the id2KeyMap value.
     */
    public void downloadGifFile(final LiveGiftListEntity gift){
        if(gift != null && gift.getImages() != null && !StringUtils.isEmpty(gift.getImages().getMain())){
            gift.downloadState = 3;
            String saveFileName = getGifName(gift.getImages().getMain());
            final String savePath = downloadDir + saveFileName;
            final String fileMD5 = saveFileName;
            new GiftDownloader(context, gift.getImages().getMain(), savePath)
                    .startDownLoad(new TaskCallback() {

                        @Override
                        public void queryFailed(int arg0, int arg1, int arg2, Object arg3){

                        }

                        @Override
                        public void querySuccess(int arg0, int arg1, int action, Object arg3){
                            if(action == 4){
                                if(moveFile(savePath)){
                                    gift.downloadState = 1;

                                    id2KeyMap.put("" + gift.getGiftId(), fileMD5);
                                }else{
                                    gift.downloadState = 5;
                                }
                            }else{
                                gift.downloadState = 2;
                            }

                            handler.sendEmptyMessage(12);

                        }

                        @Override
                        public void onPrepare(){

                        }

                        @Override
                        public void onFinish(){

                        }
                    });
        }else{
            // A gift without a main image URL is marked 4 so the picker skips it from now on, and
            // 12 keeps the chain moving.
            if(gift != null){
                gift.downloadState = 4;
            }
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * The MD5 of the URL is the file name, so one URL maps to one file across runs; when getMD5
     * yields an empty value, the image name taken from the URL is used instead.
     */
    public String getGifName(String downloadUrl){

        String giftName = StringUtils.getMD5(downloadUrl);

        if(StringUtils.isEmpty(giftName)){
            giftName = StringUtils.getImageName(downloadUrl);
        }

        return giftName;
    }

    /**
     * Null until the first gift list has loaded.
     */
    public HashMap<String, String> getId2KeyMap(){
        return id2KeyMap;
    }

    public LiveGiftListModel getLiveGiftListModel(){
        return giftListModel;
    }

    /**
     * Only the first call has any effect: it keeps the context for the downloader, creates both
     * directories and requests the gift list with the singleton as both key and callback, so the
     * reply arrives in querySuccess.
     */
    public void initData(Context context){

        if(!initialized){

            initialized = true;

            this.context = context;

            File cacheFold = new File(cacheDir);
            if(!cacheFold.exists()) cacheFold.mkdirs();

            File downloadFold = new File(downloadDir);
            if(!downloadFold.exists()) downloadFold.mkdirs();

            ApiRequests.liveGetGiftList(instance, instance, 112,
                    "/gift/list.json?");

        }
    }

}
