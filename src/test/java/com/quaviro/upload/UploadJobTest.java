package com.quaviro.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaviro.AppPreferences;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.upload.fragment.UploadMainFragment;
import com.quaviro.upload.fragment.VideoInfoEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** MyFragment's upload (login-gated) -> UploadMainFragment -> record -> the recording's size rule -> the info editor. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UploadJobTest {

    private static Activity myTabClick(int viewId) throws Exception {
        Activity home = StartApp.start(null);
        home.findViewById(R.id.ll_main_tab_five).performClick();
        Loop.until(() -> home.findViewById(viewId) != null, 5);
        home.findViewById(viewId).performClick();
        return home;
    }

    private static boolean toastShows(String text) {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast()) || contains(toast.getView(), text));
    }

    private static boolean contains(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void recorderOffersOnlyRecordingUntilSomethingIsRecorded() throws Exception {
        // recording itself needs the camera preview surface (a device renderer): this checks the screen up to there
        Activity rec = org.robolectric.Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, rec.findViewById(R.id.ll_cut_video).getVisibility());
        assertEquals(android.view.View.GONE, rec.findViewById(R.id.use_video).getVisibility());
        assertEquals(android.view.View.GONE, rec.findViewById(R.id.record_video_again).getVisibility());
        assertEquals(android.view.View.GONE, rec.findViewById(R.id.rl_stop).getVisibility());
    }

    @Test
    public void uploadWithoutLoginOpensLogin() throws Exception {
        myTabClick(R.id.iv_upload);
        Activity next = Nav.next();
        assertNotNull(Nav.fragment(next, LoginFragment.class));
        assertEquals(null, Nav.fragment(next, UploadMainFragment.class));
    }

    @Test
    public void recordedVideoGoesToTheInfoEditorOnlyWhenOver5M() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity upload = openSignedIn(api);

            upload.findViewById(R.id.take_video_btn).performClick();
            Intent record = shadowOf(upload).getNextStartedActivityForResult().intent;
            assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

            File small = File.createTempFile("rec", ".mp4");
            shadowOf(upload).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PATH", small.getPath()));
            assertTrue(toastShows("视频必须为5M～10G之间"));
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            File big = File.createTempFile("rec", ".mp4");
            try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
                f.setLength(5 * 1024 * 1024L + 1);
            }
            upload.findViewById(R.id.take_video_btn).performClick(); // records again
            record = shadowOf(upload).getNextStartedActivityForResult().intent;
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shadowOf(upload).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PATH", big.getPath()));
            Activity edit = Nav.next();
            assertNotNull(Nav.fragment(edit, VideoInfoEditFragment.class));
        }
    }

    @Test
    public void transferringTabStopsItsSpinnerWhenAnUploadEnds() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity upload = openSignedIn(api);
            android.support.v4.app.Fragment tab = Nav.fragment(upload, UploadMainFragment.class).getChildFragmentManager().getFragments().get(0);
            assertEquals(-1, tab.getArguments().getInt("type")); // 传送中
            android.support.v4.widget.SwipeRefreshLayout transferring = (android.support.v4.widget.SwipeRefreshLayout)
                    tab.getView().findViewById(R.id.comm_swipeRefreshLayout);

            // the queue tells its observers that an upload ended (finished): the tab reloads the local queue
            com.quaviro.YytApplication.getApplication().getUploadManager()
                    .notifyUpLoadEnd(new UploadJob(new com.quaviro.task.entity.upload.UploadEntity()));
            Loop.until(() -> false, 1);
            assertEquals(false, transferring.isRefreshing());
        }
    }

    @Test
    public void storedUploadKeepsItsCategoriesWhenReadBack() throws Exception {
        com.quaviro.task.entity.upload.UploadEntity entity = new com.quaviro.task.entity.upload.UploadEntity();
        entity.setId("up1");
        entity.setTitle("练习曲");
        entity.setLevelOneCataId("1");
        entity.setLevelTwoCataId("12");
        entity.setLevelThreeCataId("123");
        entity.setFileStatus(UploadJob.UPLOAD_PAUSE);
        UploadQueue.getInstance().insertDB(entity);

        // what the transferring tab lists after a restart: the rows stored, read back
        com.quaviro.task.entity.upload.UploadEntity back = UploadQueue.getInstance().getUploadAllList().getFirst().getmUploadEntity();
        assertEquals("1", back.getLevelOneCataId());
        assertEquals("12", back.getLevelTwoCataId());
        assertEquals("123", back.getLevelThreeCataId());
    }

    @Test
    public void uploadTickedInThePlaylistPickerStaysTickedWhenItsRowIsBoundAgain() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/user/upload/mv.json", "{\"code\":0,\"data\":[{\"videoId\":5,\"title\":\"练习曲\",\"artists\":[{\"artistName\":\"甲\"}]}]}");
            AppPreferences.setAccessToken("t1");
            Activity home = StartApp.start(null);
            com.quaviro.ui.activity.basic.FragmentContainerActivity.launch(home,
                    com.quaviro.ui.fragment.my.MainAddToYueDanFragment.class, new com.quaviro.ui.activity.basic.FragmentArgs());
            Activity picker = Nav.next();
            com.quaviro.library.Screens.findText(picker.getWindow().getDecorView(), "我的上传").performClick();
            assertTrue(Loop.until(() -> com.quaviro.library.Screens.findText(picker.getWindow().getDecorView(), "练习曲") != null, 10));
            android.view.View row = com.quaviro.library.Screens.findText(picker.getWindow().getDecorView(), "练习曲");
            while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                row = (android.view.View) row.getParent();
            }
            row.findViewById(R.id.iv_checkbox).performClick();

            // the row scrolls off and back: the list binds it again
            ((android.support.v7.widget.RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
            Loop.until(() -> false, 1);
            android.view.View title = com.quaviro.library.Screens.findText(picker.getWindow().getDecorView(), "练习曲");
            while (title.findViewById(R.id.iv_checkbox) == null) {
                title = (android.view.View) title.getParent();
            }
            android.widget.ImageView box = title.findViewById(R.id.iv_checkbox);
            assertTrue(box.isSelected());
            assertEquals(R.mipmap.mv_edit_seleted, shadowOf(box.getDrawable()).getCreatedFromResId());
        }
    }

    /** 我的 → 上传 signed in: the upload screen, its list asked for (and empty). */
    private static Activity openSignedIn(FakeApi api) throws Exception {
        api.on("/video/upload/list.json", "{\"code\":0,\"data\":[]}");
        AppPreferences.setAccessToken("t1");
        myTabClick(R.id.iv_upload);
        Activity upload = Nav.next();
        assertNotNull(Nav.fragment(upload, UploadMainFragment.class));
        assertTrue(Loop.until(() -> api.received("/video/upload/list.json"), 10));
        return upload;
    }
}
