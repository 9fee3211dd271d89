/*
 * Plays a video inside a VideoSurfaceView and offers static launchers that open this fragment in
 * VideoContainerActivity, naming it through the "className" extra together with the poster, source
 * type and mv id. When the layout is built, the fragment does one of two things. If
 * VideoPlayManager holds a play-by type other than -1, it adopts the surface view stored in that
 * singleton and moves it into its own container. Otherwise it uses the view from its own layout
 * and initializes it from the activity's intent. Lifecycle, back, configuration and
 * activity-result calls are forwarded to whichever view is held.
 */
package com.quaviro.videoplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.events.EventMessage;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.dialog.FreeFlowDialogs;

import de.greenrobot.event.EventBus;

public class VideoPlayerFragment extends BaseFragment implements VideoSurfaceView.PlayItemListener {
    /**
     * Extra keys shared by every launcher and the reading side; they are non-final statics, so a
     * reassignment anywhere changes both sides.
     */
    public static String KEY_TYPE        = "type";
    public static String KEY_MV_ID       = "mvId";
    public static String KEY_POSTER_PIC  = "posterPic";
    public static String KEY_SHOW_DOWNLOAD_POP = "showdownloadpop";
    public static String KEY_ENTER_PATH  = "enterPath";
    /** VideoSurfaceView 读取的 intent 键，与 launch 写入的键相同 */
    public static final String EXTRA_VIDEO_ID = KEY_MV_ID, EXTRA_PLAY_SOURCE = KEY_TYPE, EXTRA_VIDEO_FROM = KEY_ENTER_PATH,
            EXTRA_DOWNLOAD = KEY_SHOW_DOWNLOAD_POP, EXTRA_INTENT_KEY = "intentKey";
    /** 由 VideoContainerActivity 打开时置为 true */
    public static boolean launchedFromContainer = false;
    public static int    counter         = 0;
    /**
     * Shared by all instances. While set, onUserInvisible is ignored, and the next onUserVisible
     * is ignored once and clears the flag.
     */
    public static boolean skipVisibleEvent=false;


    @Override protected int inflateContentView() {
        return R.layout.frag_video_player;
    }

    /**
     * This may be the manager's stored view rather than the one in this layout. It stays null when
     * the play-by type is not -1 but the manager holds no view.
     */
    private VideoSurfaceView videoSurfaceView;
    private FrameLayout      mainContainer;

    /**
     * Uses the same online / network / dialog branching as the activity launcher, but targets
     * VideoContainerActivity.
     */
    public static void launch(final BaseActivity activity, final String posterPic, final String videoId, final int mvId) {
        if (VideoPlayHelper.getVideoType(videoId) == VideoSurfaceView.sourceOnline) {
            Intent intent = new Intent(activity, VideoContainerActivity.class);
            intent.putExtra("className",
                    VideoPlayerFragment.class.getName());
            intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
            intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
            intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
        } else {
            FreeFlowDialogs.playVideoDialog(activity, new FreeFlowDialogs.FreeFlowContinueCallback() {
                @Override
                public void continueToDo() {
                    Intent intent = new Intent(activity, VideoContainerActivity.class);
                    intent.putExtra("className",
                            VideoPlayerFragment.class.getName());
                    intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
                    intent.putExtra(VideoPlayerFragment.KEY_TYPE,
                            VideoPlayHelper.getVideoType(videoId));
                    intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Also writes the enter path and stores the poster in VideoPlayManager. In the dialog branch
     * the poster is stored right after the dialog is shown, before the user answers.
     */
    public static void launch(final BaseActivity activity, final String posterPic, final String videoId, final int mvId,final String enterPath) {
        if (VideoPlayHelper.getVideoType(videoId) == VideoSurfaceView.sourceOnline) {
            Intent intent = new Intent(activity, VideoContainerActivity.class);
            intent.putExtra("className",
                    VideoPlayerFragment.class.getName());
            intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
            intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
            intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
            intent.putExtra(KEY_ENTER_PATH, enterPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);

        } else if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
            // Returning here skips the poster store below, so a missing network leaves the
            // manager's share picture unchanged.
            return;
        } else {
            FreeFlowDialogs.playVideoDialog(activity, new FreeFlowDialogs.FreeFlowContinueCallback() {
                @Override
                public void continueToDo() {
                    Intent intent = new Intent(activity, VideoContainerActivity.class);
                    intent.putExtra("className",
                            VideoPlayerFragment.class.getName());
                    intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
                    intent.putExtra(VideoPlayerFragment.KEY_TYPE,
                            VideoPlayHelper.getVideoType(videoId));
                    intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
                    intent.putExtra(KEY_ENTER_PATH, enterPath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }
            });
        }
        VideoPlayManager.getInstance().setyShareVideoPic(posterPic);
    }

    /**
     * Same flow as the enter-path variant, plus the boolean that the download popup extra carries.
     */
    public static void launch(final BaseActivity activity, final String posterPic, final String videoId, final int mvId,final boolean showDownloadPop,final String enterPath) {
        if (VideoPlayHelper.getVideoType(videoId) == VideoSurfaceView.sourceOnline) {
            Intent intent = new Intent(activity, VideoContainerActivity.class);
            intent.putExtra("className",
                    VideoPlayerFragment.class.getName());
            intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
            intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
            intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
            intent.putExtra(KEY_SHOW_DOWNLOAD_POP, showDownloadPop);
            intent.putExtra(KEY_ENTER_PATH, enterPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);

        } else if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
            return;
        } else {
            FreeFlowDialogs.playVideoDialog(activity, new FreeFlowDialogs.FreeFlowContinueCallback() {
                @Override
                public void continueToDo() {
                    Intent intent = new Intent(activity, VideoContainerActivity.class);
                    intent.putExtra("className",
                            VideoPlayerFragment.class.getName());
                    intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
                    intent.putExtra(VideoPlayerFragment.KEY_TYPE,
                            VideoPlayHelper.getVideoType(videoId));
                    intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
                    intent.putExtra(KEY_SHOW_DOWNLOAD_POP, showDownloadPop);
                    intent.putExtra(KEY_ENTER_PATH, enterPath);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);

                }
            });
        }
        VideoPlayManager.getInstance().setyShareVideoPic(posterPic);
    }

    /**
     * Starts unconditionally, with no type, network or dialog check, and writes no enter path or
     * poster to the manager.
     */
    public static void launchByJumpActivity(final BaseActivity activity, final String posterPic, final String videoId, final int mvId){

                    Intent intent = new Intent(activity, VideoContainerActivity.class);
                    intent.putExtra("className",
                            VideoPlayerFragment.class.getName());
                    intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
                    intent.putExtra(VideoPlayerFragment.KEY_TYPE,
                            VideoPlayHelper.getVideoType(videoId));
                    intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);

    }

    /**
     * Also unconditional; unlike launchByJumpActivity, it writes the enter path and stores the
     * poster in the manager.
     */
    public static void launchByMvClassifyItem(final BaseActivity activity, final String posterPic, final String videoId, final int mvId,final String enterPath) {
        Intent intent = new Intent(activity, VideoContainerActivity.class);
        intent.putExtra("className",
                VideoPlayerFragment.class.getName());
        intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
        intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
        intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
        intent.putExtra(KEY_ENTER_PATH, enterPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        VideoPlayManager.getInstance().setyShareVideoPic(posterPic);
    }


    @Override protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // The keep-screen-on flag is set on the host window and is not cleared anywhere in this
        // class.
        getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayUtils.initDip2px(getBaseActivity());
        // Because the flag is static, a value left by an earlier instance would otherwise swallow
        // this instance's first visible event.
        skipVisibleEvent = false;
        initView();
    }



    public VideoSurfaceView getVideoSurfaceView(){
        return  videoSurfaceView;
    }

    private void initView() {

        mainContainer = (FrameLayout) this.findViewById(R.id.ll_main);

        // A value other than -1 means a view held by the manager should be continued instead of a
        // new one started.
        if(VideoPlayManager.getInstance().getyPlayByType() != -1){
            continuePlayByItem();

        }else{

            // This clears the manager's stored view so that a later continuation cannot adopt a
            // view from an earlier session.
            VideoPlayManager.getInstance().setPlayByType(-1);
            VideoPlayManager.getInstance().setVideoSurfaceview(null);
            Intent intent = getBaseActivity().getYIntent();
            videoSurfaceView = (VideoSurfaceView) this.findViewById(R.id.video_surfaceview);
            videoSurfaceView.initViewSurface(getBaseActivity(),intent);
        }

        // The listener is skipped when continuation found no stored view, leaving videoSurfaceView
        // null.
        if(videoSurfaceView!=null)
            videoSurfaceView.setPlayByItemListener(this);

        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means the container never consumes touches, so they still reach
                // normal view handling.
                return false;
            }
        });

    }

    /**
     * Marking the mini view as dismissed makes the next onDestroy take the full teardown branch
     * even when the play-by type is not -1.
     */
    public void onDestroyFrag(){
        if(videoSurfaceView != null) {
            videoSurfaceView.finishVideoView();
            VideoPlayManager.getInstance().setIsMiniVideoDismiss(true);
        }
    }

    @Override
    public void onDestroy() {
        // The full teardown runs when no continuation is pending or the mini view was dismissed,
        // and it resets the dismissed flag for the next instance.
        if(-1 == VideoPlayManager.getInstance().getyPlayByType() || VideoPlayManager.getInstance().isMiniVideoDismiss()) {
            videoSurfaceView.onDestroy();
            VideoPlayManager.getInstance().setIsMiniVideoDismiss(false);
            super.onDestroy();
        }else{
            // Otherwise the surface view outlives this fragment. It is only detached from the
            // container, and an event with code 24 and false is posted on the default EventBus.
            mainContainer.removeAllViews();
            mainContainer = null;
            EventMessage eventMessage = new EventMessage(24, false);
            EventBus.getDefault().post(eventMessage);
            super.onDestroy();
        }
    }

    @Override protected void onUserVisible() {
        if(skipVisibleEvent){
            skipVisibleEvent=false;
        }else {
            super.onUserVisible();
            if (videoSurfaceView != null) videoSurfaceView.onUserVisible();
        }
    }

    /**
     * This does not clear the flag; only onUserVisible does.
     */
    @Override protected void onUserInvisible() {
        if(!skipVisibleEvent){
            super.onUserInvisible();
            if (videoSurfaceView != null) videoSurfaceView.onUserInvisible();
        }
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videoSurfaceView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackClick() {
        // With no surface view this returns true; otherwise the view's own back handling decides.
        return videoSurfaceView == null ? true : videoSurfaceView.onBackClick();
    }

    @Override protected Handler getHandler() {
        // The handler comes from the surface view, and View.getHandler returns null while that
        // view is not attached to a window.
        return videoSurfaceView.getHandler();
    }



    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoSurfaceView != null) {
            videoSurfaceView.setConfigurationChanged();
        }
    }


    /**
     * Called back by the surface view through the PlayItemListener registered in initView.
     */
    @Override
    public void onContinuePlayByItem() {
        continuePlayByItem();
    }

    /**
     * Type 2 switches the view to default play plus the item mini view. Types 1 and 0 switch it to
     * default play only. Type 0 also resets the manager's type to -1, for example 0 becomes -1, so
     * this fragment's later onDestroy takes the full teardown path and a later initView builds a
     * fresh view.
     */
    private void continuePlayByItem(){
        if (VideoPlayManager.getInstance().getVideoSurfaceview() != null) {
            videoSurfaceView = VideoPlayManager.getInstance().getVideoSurfaceview();
            if (VideoPlayManager.getInstance().getyPlayByType() == 2) {
                videoSurfaceView.setPlayByDefault();
                videoSurfaceView.setMiniVideoViewByItem();

            } else if (VideoPlayManager.getInstance().getyPlayByType() == 1 ||
                    VideoPlayManager.getInstance().getyPlayByType() == 0) {
                videoSurfaceView.setPlayByDefault();
                if (VideoPlayManager.getInstance().getyPlayByType() == 0) {
                    VideoPlayManager.getInstance().setPlayByType(-1);
                    if (videoSurfaceView.isShowGuide()) {
                        videoSurfaceView.showGuide();
                    }
                }

            }

            // The cast requires the current parent to be a FrameLayout.
            FrameLayout parent = (FrameLayout) videoSurfaceView.getParent();
            if (parent != null) {
                // A View can have only one parent, and addView would throw if it were still
                // attached. This call removes every child of the old parent, not just the surface
                // view.
                parent.removeAllViews();
            }

            // mainContainer is null once onDestroy has taken its detaching branch; in that case
            // the view is left unattached.
            if (mainContainer != null) {
                mainContainer.removeAllViews();
                mainContainer.addView(videoSurfaceView);
            }
        }
    }




}
