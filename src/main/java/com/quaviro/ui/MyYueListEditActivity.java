/*
 * Lets a user edit one of their playlists. On creation it requests the playlist's detail (request
 * 49) and fills the icon, name, description and count views from the reply. That reply also builds
 * the video id list held in list and related. Tapping name, description or count hands off to
 * another screen and finishes this one. Tapping the icon opens a popup whose handler messages
 * start a camera capture, a gallery pick or another screen. Camera and gallery results go through
 * a 200×200 crop that is written to temp1.jpg and uploaded (request 143); the returned URL is sent
 * with the id list in a playlist update (request 78), and only the 49 branch assigns the list and
 * related fields that the 143 branch reads.
 */
package com.quaviro.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.FileController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.RelatedEntity;
import com.quaviro.data.UploadPicEntity;
import com.quaviro.data.VideoData;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.EditMyYueListIconPopUtil;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Fields and methods used here but not declared here (mLoadingDialog, mMain, mListener,
 * initialize, processTaskFinish) come from BaseActivity or its supertypes.
 */
public class MyYueListEditActivity extends BaseActivity
{
    @InjectView(R.id.title_return_btn)
    ImageButton mReturn;
    
    @InjectView(R.id.myylist_icon_iv)
    ImageView   MyYlistIcon;
    @InjectView(R.id.myylist_listname_tv)
    TextView    MyYlistTitle;
    @InjectView(R.id.myylist_listdescription_tv)
    TextView    MyYlistDescription;
    @InjectView(R.id.myylist_listcount_tv1)
    TextView    MyYlistCount;
    
    @InjectView(R.id.title_imageview)
    ImageView   YlistTitle;
    @InjectView(R.id.myylist_icon_rl)
    RelativeLayout YlistIcon;
    @InjectView(R.id.myylist_listname_rl)
    RelativeLayout YlistName;
    @InjectView(R.id.myylist_listdescription_rl)
    RelativeLayout YlistDescription;
    @InjectView(R.id.myylist_listcount_rl)
    RelativeLayout YlistCount;
    
    /**
     * Holds the crop result from the last PHOTO_RESOULT reply. It is shown in MyYlistIcon once
     * update 78 succeeds and is recycled in onDestroy.
     */
    private Bitmap bitMap;
    
    /**
     * Both are assigned only by the reply to request 49 and stay null until then. list holds one
     * VideoData per playlist video, related wraps it with the id and title, and both are read when
     * request 78 is built.
     */
    private RelatedEntity related;
    private List<VideoData> list;
    
    private String YueTitle;
    private String YueDescription;
    private String YuePic;
    private String YueId;
    /**
     * URL taken from the upload reply (143) and sent as the new icon in request 78.
     */
    private String originUrl;
    private int    YueCount;
    private String mMessage;
    private int    YuePosition;
    
    /**
     * Created anew on each icon tap and kept so the crop branch can close it after starting the
     * upload.
     */
    private EditMyYueListIconPopUtil mPopWindow;
    
    /**
     * CAMERA_WITH_DATA and PHOTO_PICKED_WITH_DATA serve both as handler message codes and as
     * startActivityForResult request codes. PHOTO_PICKED_WITH_MV is only a handler code, and
     * PHOTO_RESOULT only a request code.
     */
    private static final int CAMERA_WITH_DATA = 1001;
    private static final int PHOTO_PICKED_WITH_DATA = 1002;
    private static final int PHOTO_PICKED_WITH_MV = 1003;
    private static final int PHOTO_RESOULT = 1004;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myylistedit);
        initialize(savedInstanceState);
        // Shown after initialize has sent request 49; the 49 branch of processTaskFinish dismisses
        // it.
        mLoadingDialog.show();
    }
    
    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        // Extras absent from the intent leave these strings null and the two ints at 0. The 49
        // reply later overwrites the title and the id.
        final Intent intent = getIntent();
        YueTitle = intent.getStringExtra("YueTitle");
        YueId = intent.getStringExtra("YueId");
        mMessage = intent.getStringExtra("MsgEntity");
        YueCount = intent.getIntExtra("YueCount", 0);
        YuePosition = intent.getIntExtra("YuePosition", 0);
        
        // The 49 tags this request, and processTaskFinish branches on the same number when the
        // reply comes back.
        TaskHelper.getPlayListDetail(this, mListener, 49, YueId);
        // A non-empty MsgEntity extra is shown as a success toast as soon as the screen opens.
        if (!TextUtils.isEmpty(mMessage))
        {
            Helper.DisplaySuccessToastDialog(MyYueListEditActivity.this, mMessage);
        }
        YlistTitle.setImageResource(R.drawable.edit_myylist_title);
        // Each row gets its own listener instance, and all of them dispatch on the clicked view's
        // id.
        YlistIcon.setOnClickListener(new MyOnClickListener());
        YlistName.setOnClickListener(new MyOnClickListener());
        YlistDescription.setOnClickListener(new MyOnClickListener());
        YlistCount.setOnClickListener(new MyOnClickListener());
        mReturn.setOnClickListener(new MyOnClickListener());
        super.initialize(savedInstanceState);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so the two analytics calls
        // pair up.
        MobclickAgent.onPageStart("我的悦单编辑页面");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("我的悦单编辑页面");
        MobclickAgent.onPause(this);
    }
    
    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The four edit rows check the network first; the return button does not. Rows that
            // open another screen call finish, so this screen leaves the back stack.
            switch (v.getId())
            {
                case R.id.title_return_btn:
                    onBackPressed();
                    break;
                case R.id.myylist_icon_rl:
                    if (!Utils.isNetValid())
                    {
                        Helper.DisplayNoNetToast(MyYueListEditActivity.this);
                    }
                    else
                    {
                        // The popup receives mHandler and reports the user's choice back as a
                        // message carrying one of the codes handled below.
                        mPopWindow = new EditMyYueListIconPopUtil(MyYueListEditActivity.this,
                                mHandler);
                        mPopWindow.ShowEditPopWindow(mMain);
                    }
                    break;
                case R.id.myylist_listname_rl:
                    if (!Utils.isNetValid())
                    {
                        Helper.DisplayNoNetToast(MyYueListEditActivity.this);
                    }
                    else
                    {
                        final Intent name = new Intent();
                        // YueTitle is the value from the 49 reply if that reply has arrived,
                        // otherwise the intent extra.
                        name.putExtra("YueId", YueId);
                        name.putExtra("YueTitle", YueTitle);
                        name.putExtra("from", "name");
                        name.setClass(MyYueListEditActivity.this, MyYlistEditDetailActivity.class);
                        startActivity(name);
                        finish();
                    }
                    break;
                case R.id.myylist_listdescription_rl:
                    if (!Utils.isNetValid())
                    {
                        Helper.DisplayNoNetToast(MyYueListEditActivity.this);
                    }
                    else
                    {
                        final Intent description = new Intent();
                        description.putExtra("YueId", YueId);
                        // YueDescription is set only by the 49 reply, so it is null if this row is
                        // tapped before then.
                        description.putExtra("YueDescription", YueDescription);
                        description.putExtra("from", "description");
                        description.setClass(MyYueListEditActivity.this, MyYlistEditDetailActivity.class);
                        startActivity(description);
                        finish();
                    }
                    break;
                case R.id.myylist_listcount_rl:
                    if (!Utils.isNetValid())
                    {
                        Helper.DisplayNoNetToast(MyYueListEditActivity.this);
                    }
                    else
                    {
                        final Intent list = new Intent();
                        // This target screen takes the playlist id under the key yplId rather than
                        // YueId.
                        list.putExtra("yplId", YueId);
                        list.setClass(MyYueListEditActivity.this, MyYueListDetailActivity.class);
                        startActivity(list);
                        finish();
                    }
                    break;
                
                default:
                    break;
            }
            
        }
        
    }
    
    private Handler mHandler = new Handler()
                             {
                                 @Override
                                 public void handleMessage(Message msg)
                                 {
                                     // The camera and gallery choices launch an external activity
                                     // whose result returns through onActivityResult. The MV
                                     // choice hands icon editing to MyYlistEditDetailActivity with
                                     // from=icon and finishes this screen.
                                     switch (msg.what)
                                     {
                                         case CAMERA_WITH_DATA:
                                             doTakePhoto();
                                             break;
                                         case PHOTO_PICKED_WITH_DATA:
                                             doSelectImageFromLoacal();
                                             break;
                                         case PHOTO_PICKED_WITH_MV:
                                             final Intent intent = new Intent();
                                             intent.putExtra("YueId", YueId);
                                             intent.putExtra("from", "icon");
                                             
                                             intent.setClass(MyYueListEditActivity.this,
                                                     MyYlistEditDetailActivity.class);
                                             startActivity(intent);
                                             finish();
                                             break;
                                         default:
                                             break;
                                     }
                                 }
                                 
                             };
    
    @Override
    protected void onDestroy()
    {
        // Frees the crop bitmap's pixel memory as the activity ends. The null check covers the
        // case where no crop was ever taken.
        if (bitMap != null)
        {
            bitMap.recycle();
            bitMap = null;
        }
        super.onDestroy();
    }
    
    /*
     * 调用相机拍照
     */
    public void doTakePhoto()
    {
        try
        {
            // Asks a camera app to write the full image to temp.jpg on external storage, and
            // onActivityResult rebuilds the same path, so the two must stay in step. If no camera
            // app exists, the exception is only logged and nothing else happens.
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
            
            startActivityForResult(intent, CAMERA_WITH_DATA);
            
        } catch (final ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    
    public void doSelectImageFromLoacal()
    {
        final Intent localIntent = new Intent();
        localIntent.setType("image/*");
        localIntent.setAction("android.intent.action.GET_CONTENT");
        final Intent localIntent2 = Intent.createChooser(localIntent, "选择图片");
        startActivityForResult(localIntent2, PHOTO_PICKED_WITH_DATA);
    }
    
    /**
     * 剪辑图片
     * 
     * @param uri 要裁剪的图片
     */
    public void startPhotoZoom(Uri uri)
    {
        // Requests a square crop scaled to 200×200 pixels and returned inline as a bitmap in the
        // result extras. The PHOTO_RESOULT branch reads it back under the key data.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_RESOULT);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK. Cancelled or failed results are ignored, which leaves any open
        // popup in place.
        if (resultCode == -1)
        {
            switch (requestCode)
            {
                case CAMERA_WITH_DATA:
                    // 再次调用图片剪辑程序去修剪图片
                    final File picture = new File(Environment.getExternalStorageDirectory()
                            + "/temp.jpg");
                    startPhotoZoom(Uri.fromFile(picture));
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    // A gallery result crops the picked image's Uri directly, with no temp file in
                    // between.
                    final Uri uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case PHOTO_RESOULT:
                    final Bundle extras = data.getExtras();
                    // A crop result with no bitmap under data does nothing further.
                    if (extras != null && extras.getParcelable("data") != null)
                    {
                        // This dialog stays up until the reply to request 78 arrives, the reply to
                        // 143 fails to parse or the crop cannot be written.
                        mLoadingDialog.show();
                        bitMap = extras.getParcelable("data");
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encodes the 200×200 crop as JPEG at quality 75 and writes it to
                        // temp1.jpg, the file sent in upload 143.
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        final byte[] photodata = baos.toByteArray();
                        final File fileOut = new File(Environment.getExternalStorageDirectory()
                                + "/temp1.jpg");
                        if (fileOut.exists())
                        {
                            fileOut.delete();
                        }
                        // The finally closes the stream even when write fails. An IOException from
                        // either step dismisses the dialog and breaks out of the switch before the
                        // upload, leaving the popup open.
                        try
                        {
                            final FileOutputStream out = new FileOutputStream(fileOut);
                            try
                            {
                                out.write(photodata, 0, photodata.length);
                            } finally
                            {
                                out.close();
                            }
                        } catch (final IOException e)
                        {
                            e.printStackTrace();
                            mLoadingDialog.dismiss();
                            break;
                        }
                        TaskHelper.UploadPic(this, mListener, 143, fileOut);
                        // The popup has stayed open through the camera or gallery step and the
                        // crop; it closes only once the upload has been sent.
                        if (mPopWindow != null)
                        {
                            mPopWindow.dismiss();
                        }
                        
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Serializes a list to a JSON string with Gson for request 78. The token's element type is the
     * type variable T rather than a concrete class.
     */
    public static <T> String playlistData(List<T> list)
    {
        String json = null;
        try
        {
            final Gson gson = new Gson();
            final Type type = new TypeToken<List<T>>()
            {
            }.getType();
            json = gson.toJson(list, type).toString();
        } catch (final Exception e)
        {
            // serialization failure yields null
        }
        return json;
    }
    
    @Override
    protected void processTaskFinish(int result, int what, Object obj)
    {
        super.processTaskFinish(result, what, obj);
        // Only result 0 is handled here; any other result reaches just the superclass handling.
        if (result == 0)
        {
            if (what == 143)
            {
                // Upload reply: its origin URL becomes the new icon in an update that resends the
                // id, the current title and description, and the video ids from related. Any
                // exception, including a parse failure, dismisses the dialog and logs the raw
                // reply.
                final String jsonStr = (String) obj;
                try
                {
                    final Gson gson = new Gson();
                    final UploadPicEntity upLoadEntity = gson.fromJson(jsonStr,
                            UploadPicEntity.class);
                    
                    originUrl = upLoadEntity.getOriginUrl();
                    // list and related are assigned only in the 49 branch below.
                    if (list.size() >= 0)
                    {
                        TaskHelper
                                .updateMyPlaylist(this, mListener, 78,
                                        YueId, YueTitle, YueDescription, originUrl,
                                        playlistData(related.getVideoData()));
                    }
                } catch (final Exception e)
                {
                    mLoadingDialog.dismiss();
                    Log.e("MyYueListEditActivity", "jsonStr = " + jsonStr);
                    e.printStackTrace();
                }
            }
            else if (what == 78)
            {
                // Dismissed first, so every reply that is handled here closes the dialog opened
                // for the crop, whether the update succeeded or not.
                mLoadingDialog.dismiss();
                final Gson gson = new Gson();
                final String jsonStr = (String) obj;
                MsgEntity mMsgEntity;
                mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                // Gson returns null for null or empty input; in that case no toast appears.
                if (mMsgEntity == null)
                {
                    return;
                }
                if (mMsgEntity.isSuccess())
                {
                    // The icon shows the local crop bitmap rather than reloading the image from
                    // originUrl.
                    MyYlistIcon.setImageBitmap(bitMap);
                    Helper.DisplaySuccessToastDialog(MyYueListEditActivity.this,
                            mMsgEntity.getMessage());
                }
                else
                {
                    Helper.DisplayFailedToastDialog(MyYueListEditActivity.this,
                            mMsgEntity.getMessage());
                }
            }
            else if (what == 49)
            {
                final Gson gson = new Gson();
                final String jsonStr = (String) obj;
                
                // Playlist detail reply. A null parse closes the dialog and leaves every field as
                // it was.
                final YplayListEntity mYplayListEntity = gson.fromJson(jsonStr,
                        YplayListEntity.class);
                if (mYplayListEntity == null)
                {
                    if (mLoadingDialog.isShowing())
                    {
                        mLoadingDialog.dismiss();
                    }
                    return;
                }
                // Stores the entity in PlayerController and replaces the intent-supplied values
                // with the server's.
                PlayerController.getInstance().setYuePlay(mYplayListEntity);
                YueTitle = mYplayListEntity.getTitle();
                YueDescription = mYplayListEntity.getDescription();
                YuePic = mYplayListEntity.getPlayListPic();
                YueId = mYplayListEntity.getId();
                YueCount = mYplayListEntity.getVideoCount();
                FileController.getInstance().loadImage(MyYlistIcon, YuePic, 12);
                MyYlistTitle.setText(YueTitle);
                // A null or empty description shows a prompt to add one instead.
                if (TextUtils.isEmpty(YueDescription))
                {
                    MyYlistDescription.setText("点击添加悦单描述！");
                }
                else
                {
                    MyYlistDescription.setText(YueDescription);
                }
                // For example, a count of 8 shows as 8首.
                MyYlistCount.setText(YueCount + "首");
                if (mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                // list is rebuilt from scratch on each 49 reply, so ids from an earlier reply are
                // never carried over.
                list = new ArrayList<VideoData>();
                
                related = null;
                if (mYplayListEntity != null)
                {
                    
                    // Iterates getVideoCount times, taking the id at each index from getVideos.
                    // For a count of 3, list gets VideoData for indexes 0, 1 and 2, each with an
                    // empty second argument. A null video list adds nothing, and related always
                    // wraps the resulting list, which is empty when the count is 0.
                    final int videoListSize = mYplayListEntity.getVideoCount();
                    int count;
                    if (videoListSize != 0)
                    {
                        for (count = 0; count < videoListSize; count++)
                        {
                            final List<VideoEntity> videoEntity = mYplayListEntity.getVideos();
                            if (videoEntity != null)
                            {
                                final VideoData data = new VideoData(videoEntity.get(count).getId(),
                                        "", count);
                                list.add(data);
                            }
                        }
                        
                        related = new RelatedEntity(YueId, YueTitle, list);
                    }
                    else
                    {
                        related = new RelatedEntity(YueId, YueTitle, list);
                    }
                }
                else
                {
                    related = new RelatedEntity(YueId, YueTitle, list);
                }
                
            }
        }
    }
}
