/*
 * Hosts the video player fragment in a dedicated activity and provides a static launcher that
 * starts it. The launcher reads the source type from the video id. Online sources start the
 * activity at once. Other sources show a warning toast when the network is unavailable, or
 * otherwise open the free-flow dialog and start the activity only from its continue callback.
 */
package com.quaviro.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.widget.VideoSurfaceView;
import com.quaviro.view.dialog.FreeFlowDialogs;

public class VideoFragmentActivity extends BaseActivity {

    /**
     * The fragment is added under the tag "videoFragment", and onActivityResult looks it up by
     * that same tag.
     */
    @Override protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_video);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, new VideoPlayerFragment(), "videoFragment")
                .commit();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("videoFragment");
        // The result is forwarded only when the tagged fragment is a LoginFragment; any other
        // fragment type does not receive it from here.
        if (fragment != null && fragment instanceof LoginFragment)
            fragment.onActivityResult(requestCode, resultCode, data);
    }


    public static void launch(final BaseActivity activity, final String posterPic, final String videoId, final int mvId) {
        // The type is computed once for this check and again when the extra is written; both calls
        // receive the same videoId.
        if (VideoPlayHelper.getVideoType(videoId) == VideoSurfaceView.sourceOnline) {
            Intent intent = new Intent(activity, VideoFragmentActivity.class);
            intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
            intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
            intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
            // With REORDER_TO_FRONT, an existing instance of this activity in the task is brought
            // to the front instead of a second one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(activity.getString(R.string.comm_error_not_network));
        } else {
            // The intent is built only inside continueToDo, so nothing starts until the dialog
            // calls back.
            FreeFlowDialogs.playVideoDialog(activity, new FreeFlowDialogs.FreeFlowContinueCallback() {
                @Override
                public void continueToDo() {
                    Intent intent = new Intent(activity, VideoFragmentActivity.class);
                    intent.putExtra(VideoPlayerFragment.KEY_POSTER_PIC, posterPic);
                    intent.putExtra(VideoPlayerFragment.KEY_TYPE, VideoPlayHelper.getVideoType(videoId));
                    intent.putExtra(VideoPlayerFragment.KEY_MV_ID, mvId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }
            });
        }
    }


}
