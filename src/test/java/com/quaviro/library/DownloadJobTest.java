package com.quaviro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.AppSettingYYT;
import com.quaviro.data.VideoEntity;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownLoadController;
import com.quaviro.download.DownloadManager2;
import com.quaviro.start.StartApp;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.DownLoadPopWindow;
import com.quaviro.ui.fragment.DownloadPop;
import com.quaviro.ui.fragment.download.DownLoadFinishFragment;
import com.quaviro.ui.fragment.download.DownLoadIngFragment;
import com.quaviro.ui.popup.CommonDownloadPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.SaveUtils;
import com.quaviro.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Before
    public void freshManagers() throws Exception {
        Screens.freshDownloads();
        Screens.reset(DownloadManager2.class, "instance");
        Screens.onWifi();
    }

    /** The player's download button opens this popup for the MV; the user taps a definition row. */
    private static void clickDownloadRow(Activity front, int row, Integer... types) throws Exception {
        MoreEntity mv = new MoreEntity();
        mv.setId(7);
        mv.setVideoTypes(new ArrayList<>(Arrays.asList(types)));
        DownloadPop pop = new DownloadPop(front, front.findViewById(android.R.id.content));
        pop.showDownLoadPop(mv);
        Field popView = DownloadPop.class.getDeclaredField("popView");
        popView.setAccessible(true);
        ((View) popView.get(pop)).findViewById(row).performClick();
    }

    /** The 标清 download of MV 7 (晴天) from the player's popup, finished, and the finished list opened on it. */
    private static Activity finishedList(FakeApi api) throws Exception {
        api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,"
                + "\"url\":\"http://mapiv2.videosite.example/files/7.mp4\",\"artists\":[{\"artistName\":\"甲\"}]}]}");
        api.on("/files/7.mp4", "0123456789");
        Activity front = StartApp.start(null);
        clickDownloadRow(front, R.id.rl_stander_layout, 1);
        assertTrue(Loop.until(() -> !DownloadManager.getInstance().getAlreadyDownloadList().isEmpty(), 20));
        DownLoadFinishFragment.launch((BaseActivity) front);
        Activity list = Screens.follow();
        assertTrue(Loop.until(() -> Screens.findText(list, "晴天") != null, 5));
        return list;
    }

    private static View fragmentView(Activity activity, Class<?> fragment) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(fragment::isInstance).findFirst().get().getView();
    }

    @Test
    public void standardDownloadFetchesFileListsItAndPlaysItOffline() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity list = finishedList(api);
            assertTrue(api.requests.toString(), api.requests.stream().anyMatch(r -> r.path().equals("/video/download_batch_en.json")
                    && r.uri.contains("videoIds=%5B7%5D") && r.uri.contains("videoType=1")));
            DownLoadVideoEntity done = DownloadManager.getInstance().getAlreadyDownloadList().get(0);
            assertEquals(71, done.getId());
            assertEquals(7, done.getLoadStatus());
            assertEquals("0123456789", new String(Files.readAllBytes(new File(done.getVideoPath()).toPath())));

            Screens.inRow(Screens.findText(list, "晴天"), R.id.iv_img).performClick();
            Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), play);
            assertEquals("com.quaviro.videoplayer.VideoPlayerFragment", play.getStringExtra("className"));
            assertEquals(3, play.getIntExtra("type", 0));
            assertEquals(71, play.getIntExtra("mvId", 0));
        }
    }

    @Test
    public void deletingTheLastFinishedDownloadEmptiesTheList() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity list = finishedList(api);
            View screen = fragmentView(list, DownLoadFinishFragment.class);
            screen.findViewById(R.id.iv_title_right).performClick();
            screen.findViewById(R.id.iv_all_sel).performClick();
            screen.findViewById(R.id.iv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right).performClick();

            assertTrue(Loop.until(() -> DownloadManager.getInstance().getAlreadyDownloadList().isEmpty()
                    && !screen.findViewById(R.id.ll_edit_layout).isShown(), 5));
            assertEquals(null, Screens.findText(list, "晴天"));
        }
    }

    @Test
    public void deletingOneDownloadInProgressTakesItsRowOff() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":["
                    + "{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,\"url\":\"http://mapiv2.videosite.example/files/gone7.mp4\"},"
                    + "{\"videoId\":8,\"title\":\"稻香\",\"videoSize\":10,\"url\":\"http://mapiv2.videosite.example/files/gone8.mp4\"}]}");
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);
            assertTrue(Loop.until(() -> DownloadManager.getInstance().getDownLoadIngList().size() == 2, 20));

            DownLoadIngFragment.launch((BaseActivity) front);
            Activity list = Screens.follow();
            View screen = fragmentView(list, DownLoadIngFragment.class);
            assertTrue(Loop.until(() -> Screens.findText(screen, "晴天") != null, 5));
            screen.findViewById(R.id.iv_title_right).performClick();
            Loop.until(() -> false, 1);
            Screens.inRow(Screens.findText(screen, "晴天"), R.id.ll_layout).performClick();
            screen.findViewById(R.id.iv_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_btn_right).performClick();

            assertTrue(Loop.until(() -> DownloadManager.getInstance().getDownLoadIngList().size() == 1
                    && Screens.findText(screen, "晴天") == null, 5));
            assertNotNull(Screens.findText(screen, "稻香"));
        }
    }

    @Test
    public void fileTheServerRefusesStaysInTheQueueAsFailed() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,"
                    + "\"url\":\"http://mapiv2.videosite.example/files/gone.mp4\"}]}");
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);

            assertTrue(Loop.until(() -> api.received("/files/gone.mp4")
                    && DownloadManager.getInstance().getDownLoadIngList().get(0).getLoadStatus() == 6, 20));
            assertTrue(DownloadManager.getInstance().getAlreadyDownloadList().isEmpty());

            // the playlist picker's 我的下载 tab lists it with the finished ones, and the finished list stays as it was
            com.quaviro.ui.activity.basic.FragmentContainerActivity.launch(front,
                    com.quaviro.ui.fragment.my.MainAddToYueDanFragment.class, new com.quaviro.ui.activity.basic.FragmentArgs());
            Activity picker = Screens.follow();
            Screens.findText(picker, "我的下载").performClick();
            assertTrue(Loop.until(() -> Screens.findText(picker, "晴天") != null, 5));
            assertTrue(DownloadManager.getInstance().getAlreadyDownloadList().isEmpty());
        }
    }

    @Test
    public void videoTickedInThePickersDownloadTabStaysTickedWhenItsRowIsBoundAgain() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,"
                    + "\"url\":\"http://mapiv2.videosite.example/files/gone.mp4\"}]}");
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);
            assertTrue(Loop.until(() -> DownloadManager.getInstance().getDownLoadIngList().size() == 1, 20));
            com.quaviro.ui.activity.basic.FragmentContainerActivity.launch(front,
                    com.quaviro.ui.fragment.my.MainAddToYueDanFragment.class, new com.quaviro.ui.activity.basic.FragmentArgs());
            Activity picker = Screens.follow();
            Screens.findText(picker, "我的下载").performClick();
            assertTrue(Loop.until(() -> Screens.findText(picker, "晴天") != null, 5));
            Screens.inRow(Screens.findText(picker, "晴天"), R.id.iv_checkbox).performClick();

            // the row scrolls off and back: the list binds it again
            ((android.support.v7.widget.RecyclerView) Screens.row(Screens.findText(picker, "晴天")).getParent()).getAdapter().notifyDataSetChanged();
            Loop.until(() -> false, 1);
            ImageView box = (ImageView) Screens.inRow(Screens.findText(picker, "晴天"), R.id.iv_checkbox);
            assertTrue(box.isSelected());
            assertEquals(R.mipmap.mv_edit_seleted, shadowOf(box.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void downloadPopupShownAgainFromAnotherScreenIsBuiltOnThatScreen() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            DownLoadIngFragment.launch((BaseActivity) front);
            Activity first = Screens.follow();
            VideoEntity mv = new VideoEntity();
            mv.setId("7");
            Handler handler = new Handler(Looper.getMainLooper());
            CommonDownloadPopup.getInstance().ShowDownLoadPopup(first.findViewById(android.R.id.content), first, mv, handler);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            first.finish();

            CommonDownloadPopup.getInstance().ShowDownLoadPopup(front.findViewById(android.R.id.content), front, mv, handler);
            assertSame(front, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
        }
    }

    private static DownloadMvEntity listed(long id) {
        DownloadMvEntity video = new DownloadMvEntity();
        video.setId(id);
        video.setTitle("歌" + id);
        video.setArtistName("乙");
        return video;
    }

    @Test
    public void savingADownloadWithBothListFilesFilledListsEachVideoOnce() throws Exception {
        File card = Files.createTempDirectory("card").toFile();
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD", android.os.Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        ShadowStatFs.registerStats(card, 100000, 100000, 100000);
        new File(Config.VIDEO_LOAD_PATH + ".down.dat").delete();
        try {
            // 70 is saved while the cache is on the card, 80 after it is moved inside
            AppSettingYYT.setVideoCacheExt(true);
            SDUtils.writeDownMvList(listed(70));
            AppSettingYYT.setVideoCacheExt(false);
            SDUtils.writeDownMvList(listed(80));

            assertEquals(Arrays.asList(70L, 80L), SDUtils.readDownMvList().stream().map(DownloadMvEntity::getId).collect(Collectors.toList()));
        } finally {
            shadowOf(storage).resetStorageVolumeList();
            new File(Config.VIDEO_LOAD_PATH + ".down.dat").delete();
        }
    }


    /** Download rows of MVs 7 and 8 whose files are at this port of the video host. */
    private static String twoDownloadsAt(int port) {
        return "{\"code\":0,\"data\":["
                + "{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,\"url\":\"http://mapiv2.videosite.example:" + port + "/files/7.mp4\"},"
                + "{\"videoId\":8,\"title\":\"稻香\",\"videoSize\":10,\"url\":\"http://mapiv2.videosite.example:" + port + "/files/8.mp4\"}]}";
    }

    @Test
    public void downloadWhoseFileServerIsDownEndsWithoutNetworkAndFreesItsSlot() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            int down;
            try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("mapiv2.videosite.example"))) {
                down = gone.getLocalPort();
            }
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"videoSize\":10,"
                    + "\"url\":\"http://mapiv2.videosite.example:" + down + "/files/7.mp4\"}]}");
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);

            // the refused download is tried once more at the inner path, then shown as without network
            assertTrue(Loop.until(() -> DownloadManager.getInstance().getDownLoadIngList().size() == 1
                    && DownloadManager.getInstance().getDownLoadIngList().get(0).getLoadStatus() == 3
                    && DownloadManager2.getInstance().getDownItemList().isEmpty(), 20));
            assertTrue(DownloadManager.getInstance().getDownLoadIngList().get(0).isLoadSecond());
        }
    }

    @Test
    public void pauseAllAfterStartAllStopsBothRunningDownloads() throws Exception {
        try (FakeApi api = FakeApi.start();
                ServerSocket silent = new ServerSocket(0, 8, InetAddress.getByName("mapiv2.videosite.example"))) {
            api.on("/video/download_batch_en.json", twoDownloadsAt(silent.getLocalPort()));
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);
            assertTrue(Loop.until(() -> DownloadManager2.getInstance().getDownItemList().size() == 2, 20));
            List<net.tsz.afinal.core.AsyncTask> tasks = DownloadManager2.getInstance().getDownItemList().stream()
                    .map(item -> item.task).collect(Collectors.toList());

            DownLoadIngFragment.launch((BaseActivity) front);
            View screen = fragmentView(Screens.follow(), DownLoadIngFragment.class);
            screen.findViewById(R.id.tv_start_all).performClick();
            screen.findViewById(R.id.tv_pause_all).performClick();

            assertTrue(tasks.stream().allMatch(net.tsz.afinal.core.AsyncTask::isCancelled));
            assertTrue(DownloadManager.getInstance().getDownLoadIngList().stream().allMatch(e -> e.getLoadStatus() == 5));
        }
    }


    @Test
    public void startCopiesTheOldVersionsFinishedDownloadPastAnEmptyRow() throws Exception {
        Screens.reset(DownLoadController.class, "yInstance");
        File old = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + SaveUtils.yDownloadMvPath + ".newdown.dat");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old.getPath(), null);
        db.execSQL("CREATE TABLE download (_id INTEGER, _content TEXT)");
        String finished = "{\"id\":70,\"title\":\"七里香\",\"artistName\":\"乙\",\"videoSize\":10,\"curPos\":10,\"loadStatus\":3,"
                + "\"url\":\"http://mapiv2.videosite.example/files/70.mp4\"}";
        for (String row : new String[] {"", Base64.encodeToString(finished.getBytes(StandardCharsets.UTF_8), 0)}) {
            ContentValues values = new ContentValues();
            values.put("_content", row);
            db.insert("download", null, values);
        }
        db.close();
        File mv = new File(SaveUtils.getDownloadVideoInnerDir(), StringUtils.encode("七里香-乙") + DownLoadPopWindow.getSuffix(1) + ".mp4");
        Files.write(mv.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        try (FakeApi api = FakeApi.start()) {
            StartApp.start(null);
            assertTrue(Loop.until(() -> !old.exists(), 10));

            Screens.reset(DownloadManager.class, "instance");
            assertEquals(1, DownloadManager.getInstance().getAlreadyDownloadList().size());
            assertEquals(71, DownloadManager.getInstance().getAlreadyDownloadList().get(0).getId());
        } finally {
            mv.delete();
        }
    }

    @Test
    public void copiedDownloadFailingTwiceHandsItsSlotToTheWaitingOne() throws Exception {
        Screens.reset(DownLoadController.class, "yInstance");
        Screens.reset(com.quaviro.download.DownLoadHelper.class, "yHelper");
        try (FakeApi api = FakeApi.start();
                ServerSocket silent = new ServerSocket(0, 8, InetAddress.getByName("mapiv2.videosite.example"))) {
            int down;
            try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("mapiv2.videosite.example"))) {
                down = gone.getLocalPort();
            }
            // the old version left three unfinished downloads: 70's file server is down, 80's never answers, 90's is served
            File old = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + SaveUtils.yDownloadMvPath + ".newdown.dat");
            old.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old.getPath(), null);
            db.execSQL("CREATE TABLE download (_id INTEGER, _content TEXT)");
            String[] urls = {":" + down + "/files/70.mp4", ":" + silent.getLocalPort() + "/files/80.mp4", "/files/90.mp4"};
            for (int i = 0; i < 3; i++) {
                String row = "{\"id\":" + (70 + 10 * i) + ",\"title\":\"歌" + i + "\",\"artistName\":\"乙\",\"videoSize\":10,\"curPos\":0,"
                        + "\"loadStatus\":0,\"url\":\"http://mapiv2.videosite.example" + urls[i] + "\"}";
                ContentValues values = new ContentValues();
                values.put("_content", Base64.encodeToString(row.getBytes(StandardCharsets.UTF_8), 0));
                db.insert("download", null, values);
            }
            db.close();
            api.on("/files/90.mp4", "0123456789");
            StartApp.start(null);

            // 70 fails at both paths and ends without network, and 90 takes its slot while 80 still hangs
            assertTrue(Loop.until(() -> DownLoadController.getInstance().getAlreadyDownloadList().stream().anyMatch(e -> e.getId() == 91), 20));
            assertEquals(3, DownLoadController.getInstance().getDownLoadIngList().stream().filter(e -> e.getId() == 71)
                    .findFirst().get().getLoadStatus());
        }
    }

    @Test
    public void downloadFailingTwiceHandsItsSlotToTheWaitingOne() throws Exception {
        try (FakeApi api = FakeApi.start();
                ServerSocket dying = new ServerSocket(0, 8, InetAddress.getByName("mapiv2.videosite.example"));
                ServerSocket silent = new ServerSocket(0, 8, InetAddress.getByName("mapiv2.videosite.example"))) {
            String at = "\"videoSize\":10,\"url\":\"http://mapiv2.videosite.example";
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\"," + at + ":" + dying.getLocalPort()
                    + "/files/7.mp4\"},{\"videoId\":8,\"title\":\"稻香\"," + at + ":" + silent.getLocalPort() + "/files/8.mp4\"},"
                    + "{\"videoId\":9,\"title\":\"夜曲\"," + at + "/files/9.mp4\"}]}");
            api.on("/files/9.mp4", "0123456789");
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_stander_layout, 1);
            // 7 and 8 hang at their servers, and 9 is turned away to wait (its waiting time stamped)
            assertTrue(Loop.until(() -> DownloadManager2.getInstance().getDownItemList().size() == 2
                    && DownloadManager.getInstance().getDownLoadIngList().size() == 3
                    && DownloadManager.getInstance().getDownLoadIngList().get(2).getCurTime() != null, 20));

            // 7's file server goes down: 7 fails at both paths and ends without network, and 9 takes its slot while 8 still hangs
            dying.close();
            assertTrue(Loop.until(() -> DownloadManager.getInstance().getAlreadyDownloadList().stream().anyMatch(e -> e.getId() == 91), 10));
            assertEquals(3, DownloadManager.getInstance().getDownLoadIngList().get(0).getLoadStatus());
        }
    }

    @Test
    public void download1080pWithoutLoginOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            clickDownloadRow(front, R.id.rl_1080p_layout, 1, 5);

            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.quaviro.ui.fragment.login.LoginFragment", next.getStringExtra("className"));
            Loop.until(() -> false, 1);
            assertFalse(api.received("/video/download_batch_en.json"));
        }
    }

    @Test
    public void downloadFinishingDuringEditModeLeavesAddToPlaylistWorking() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity list = finishedList(api);
            View screen = fragmentView(list, DownLoadFinishFragment.class);
            screen.findViewById(R.id.iv_title_right).performClick();
            screen.findViewById(R.id.iv_all_sel).performClick();
            // while the list is in edit mode, the download of MV 8 (稻香) finishes and joins it
            api.on("/video/download_batch_en.json", "{\"code\":0,\"data\":[{\"videoId\":8,\"title\":\"稻香\",\"videoSize\":10,"
                    + "\"url\":\"http://mapiv2.videosite.example/files/8.mp4\"}]}");
            api.on("/files/8.mp4", "0123456789");
            MoreEntity mv = new MoreEntity();
            mv.setId(8);
            mv.setVideoTypes(new ArrayList<>(Arrays.asList(1)));
            DownloadPop pop = new DownloadPop(list, list.findViewById(android.R.id.content));
            pop.showDownLoadPop(mv);
            Field popView = DownloadPop.class.getDeclaredField("popView");
            popView.setAccessible(true);
            ((View) popView.get(pop)).findViewById(R.id.rl_stander_layout).performClick();
            assertTrue(Loop.until(() -> DownloadManager.getInstance().getAlreadyDownloadList().size() == 2, 20));

            // 加入歌单 takes the selected 晴天 and asks for the user's playlists
            com.quaviro.AppPreferences.setAccessToken("t7");
            screen.findViewById(R.id.iv_add).performClick();
            assertTrue(Loop.until(() -> api.received("/playlist/me.json"), 5));
        }
    }
}
