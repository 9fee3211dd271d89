package com.quaviro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaviro.library.Screens;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.activity.LiveLvActivity;
import com.quaviro.live.chat.LiveChatManager;
import com.quaviro.live.fragment.LiveListChildFragment;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.search.Nav;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.tencent.ImService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live list (tab chosen by the server's status) opens a room; the room loads from lapi; the IM refuses an
 * unknown sig; with the sig the IM signed, a signed-in user's text shows in the room; an ended room's replay shows its
 * messages while the room's barrage switch is on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {

    private static final String DETAIL = "{\"code\":0,\"data\":{\"id\":31,\"roomName\":\"夜场\",\"status\":2,"
            + "\"imGroupid\":\"g31\",\"url\":\"rtmp://live.videosite.example/s31\",\"creator\":{\"nickName\":\"主播甲\",\"largeAvatar\":\"\"}}}";

    private static final String ROOM = "{\"roomId\":31,\"roomName\":\"夜场\",\"online\":12,\"status\":2,"
            + "\"creator\":{\"nickName\":\"主播甲\",\"smallAvatar\":\"\"}}";

    @Test
    public void liveListShowsTheHotTabAndItsRoomOpensTheRoom() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/room/home_tab_list.json", "{\"code\":0,\"data\":{\"status\":2,\"rooms\":[" + ROOM + "]}}");
            api.on("/room/hot_list.json", "{\"code\":0,\"data\":[" + ROOM + "]}");
            Activity home = StartApp.start(null);
            LiveListFragment.launch((BaseActivity) home);
            Activity list = Nav.next();
            assertNotNull(Nav.fragment(list, LiveListFragment.class));
            assertTrue(Loop.until(() -> api.received("/room/hot_list.json"), 10));
            assertTrue(Loop.until(() -> list.findViewById(R.id.tv_live_nickName) != null, 10));
            assertEquals("主播甲", ((TextView) list.findViewById(R.id.tv_live_nickName)).getText().toString());
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_live_1_line).getVisibility());
            assertTrue("the popularity bar's fill is 0 high", list.findViewById(R.id.layout_live_progress_top).getHeight() > 0);
            // the room has no popularity: its fill is the least share, 10% of the bar
            assertEquals("the popularity bar's fill is not its share of the bar",
                    (int) (0.1 * list.findViewById(R.id.layout_live_progress_bottom).getWidth()),
                    list.findViewById(R.id.layout_live_progress_top).getWidth());
            list.findViewById(R.id.sdv_live_posterPic).performClick();
            Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
            assertEquals(31, room.getIntExtra("LIVE_ROOM_ID", 0));
        }
    }

    @Test
    public void trailerTabCountsDownTheDaysLeft() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            // the server's clock reads 10:00 on the hour, so the countdown's hour field can't roll over during the test
            long serverTime = new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 18, 10, 0).getTimeInMillis();
            long inThreeDays = serverTime + 3 * 24 * 3600 * 1000L + 30 * 60 * 1000L;
            api.on("/common/time.json", "{\"code\":0,\"data\":{\"timestamp\":\"" + serverTime + "\"}}");
            api.on("/room/trailer_list.json", "{\"code\":0,\"data\":[{\"roomId\":32,\"roomName\":\"新歌首唱\",\"status\":1,"
                    + "\"liveTime\":" + inThreeDays + ",\"startTime\":" + inThreeDays + ",\"creator\":{\"nickName\":\"主播乙\",\"smallAvatar\":\"\"}}]}");
            Activity home = StartApp.start(null);
            // the countdown reads the server's clock once its answer is in
            assertTrue(Loop.until(() -> Math.abs(com.quaviro.account.DeviceInfo.getServerTime() - serverTime) < 60_000, 10));
            LiveListFragment.launch((BaseActivity) home, "trailer");
            Activity list = Nav.next();
            assertTrue(Loop.until(() -> list.findViewById(R.id.tv_live_day) != null
                    && ((TextView) list.findViewById(R.id.tv_live_day)).getText().toString().startsWith("距离直播"), 10));
            // three whole days and half an hour ahead
            assertEquals("距离直播  3 天 ", ((TextView) list.findViewById(R.id.tv_live_day)).getText().toString());
        }
    }

    @Test
    public void liveRoomEntersAsTouristAndReportsTheFailedImLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/room/detail.json", DETAIL);
            api.on("/user/sig_get.json", "{\"code\":0,\"data\":{\"roleType\":2,\"userId\":\"u9\",\"imAppid\":1,"
                    + "\"imIdentifier\":\"u9\",\"imAccountType\":\"1\",\"userSig\":\"s\"}}");
            api.on("/room/enter_or_exit.json", "{\"code\":0}");
            api.on("/common/gather_log.json", "{\"code\":0}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("LIVE_ROOM_ID", 31);
            Activity room = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
            assertTrue(Loop.until(() -> api.received("/room/enter_or_exit.json"), 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/room/detail.json") && r.uri.contains("roomId=31")));
            // the room has no popularity: its popularity bar's fill is the least share, 10% of the bar
            View bar = room.findViewById(R.id.pb_live_popularity);
            assertEquals("the room's popularity fill is not its share of the bar",
                    (int) (0.1 * bar.findViewById(R.id.layout_live_progress_bottom).getWidth()),
                    bar.findViewById(R.id.layout_live_progress_top).getWidth());
            // the IM service refuses the login: the room reports it to the server
            assertTrue(Loop.until(() -> api.received("/common/gather_log.json"), 10));
        }
    }

    /** Room 31 opened by a signed-in user whose sig the IM takes. */
    private static Activity signedInRoom(FakeApi api) {
        api.on("/room/detail.json", DETAIL);
        api.on("/user/sig_get.json", "{\"code\":0,\"data\":{\"roleType\":1,\"userId\":\"9\",\"nickName\":\"小九\",\"imAppid\":1,"
                + "\"imIdentifier\":\"9\",\"imAccountType\":\"1\",\"userSig\":\"" + ImService.sign(1, "9") + "\"}}");
        api.on("/room/enter_or_exit.json", "{\"code\":0}");
        com.quaviro.AppPreferences.setAccessToken("t9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("LIVE_ROOM_ID", 31);
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    @Test
    public void signedInUserSendsATextThatTheRoomShows() throws Exception {
        // the room's IM group has a notice in plain text, not JSON, as its owner wrote it; the IM stand-in has no call that sets it
        java.lang.reflect.Method join = ImService.class.getDeclaredMethod("join", String.class, String.class);
        java.lang.reflect.Method group = ImService.class.getDeclaredMethod("group", String.class);
        java.lang.reflect.Field notice = Class.forName("com.tencent.ImService$Group").getDeclaredField("notification");
        join.setAccessible(true);
        group.setAccessible(true);
        notice.setAccessible(true);
        join.invoke(null, "g31", "31");
        notice.set(group.invoke(null, "g31"), "今晚八点开播");
        try (FakeApi api = FakeApi.start()) {
            LiveChatManager.imReady = true; // static: as a new process starts it
            Activity room = signedInRoom(api);
            // the IM takes the sig: the room joins its group and lets the user send
            assertTrue(Loop.until(() -> !LiveChatManager.imReady, 10));
            room.findViewById(R.id.iv_comment).performClick();
            ((TextView) room.findViewById(R.id.et_barrage)).setText("大家好");
            room.findViewById(R.id.iv_send).performClick();
            assertTrue(Loop.until(() -> Screens.findText(room.findViewById(R.id.danmaku), "大家好") != null, 5));
        } finally {
            notice.set(group.invoke(null, "g31"), "");
        }
    }

    @Test
    public void signedInUsersFirstTapOnTheRoomSendsALike() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/popularity/add.json", "{\"code\":0,\"data\":{\"success\":true,\"message\":\"点赞成功\"}}");
            Activity room = signedInRoom(api);
            assertTrue(Loop.until(() -> api.received("/room/enter_or_exit.json"), 10));
            room.findViewById(R.id.brl_root).performClick();
            assertTrue("the first like is not sent", Loop.until(() -> api.received("/popularity/add.json"), 5));
        }
    }

    @Test
    public void replayWithTheBarrageSwitchOnShowsItsMessages() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/room/detail.json", "{\"code\":0,\"data\":{\"id\":41,\"roomName\":\"首唱会回放\",\"status\":3,"
                    + "\"startTime\":1795176000000,\"endTime\":1795183200000,\"creator\":{\"nickName\":\"主播甲\",\"largeAvatar\":\"\"}}}");
            api.on("/message/get.json", "{\"code\":0,\"data\":[{\"cursor\":1795176002000,"
                    + "\"data\":{\"msgType\":0,\"content\":\"开场好燃\",\"userId\":\"501\"}}]}");
            LivePrefs.setBarrageStatus(41, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("LIVE_ROOM_ID", 41);
            Activity room = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
            assertTrue(Loop.until(() -> Screens.findText(room.findViewById(R.id.danmaku), "开场好燃") != null, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/message/get.json") && r.uri.contains("roomId=41")
                    && r.uri.contains("startTime=1795176000000")));
            // 暂停, then 播放: the replay goes on showing the messages of its next window
            room.findViewById(R.id.iv_portrait_playback_pause).performClick();
            api.on("/message/get.json", "{\"code\":0,\"data\":[{\"cursor\":1795176012000,"
                    + "\"data\":{\"msgType\":0,\"content\":\"再来一首\",\"userId\":\"502\"}}]}");
            room.findViewById(R.id.iv_portrait_playback_pause).performClick();
            assertTrue("after 暂停 and 播放 the replay shows no more messages",
                    Loop.until(() -> Screens.findText(room.findViewById(R.id.danmaku), "再来一首") != null, 5));
        }
    }

    @Test
    public void giftWhoseDownloadFailsLeavesTheGiftsAfterItToDownload() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Screens.reset(com.quaviro.live.gift.GiftGifManager.class, "instance"); // static: as a new process starts it
            api.on("/room/detail.json", DETAIL);
            // the first gift's file can't be fetched (its host resolves to no address); the second one can
            api.on("/gift/list.json", "{\"code\":0,\"data\":["
                    + "{\"giftId\":1,\"name\":\"花\",\"images\":{\"main\":\"http://gifts.unlisted.example/gifts/flower.gif\"}},"
                    + "{\"giftId\":2,\"name\":\"星\",\"images\":{\"main\":\"http://lapi.videosite.example/gifts/star.gif\"}}]}");
            api.on("/gifts/star.gif", "GIF89a");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("LIVE_ROOM_ID", 31);
            Robolectric.buildActivity(LiveActivity.class, intent).setup();
            boolean asked = Loop.until(() -> api.received("/gifts/star.gif"), 30);
            assertTrue("the second gift is not asked for; the server saw " + api.requests, asked);
        }
    }

    @Test
    public void replayShowsTheMessagesThatFollowOneWithoutText() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/room/detail.json", "{\"code\":0,\"data\":{\"id\":41,\"roomName\":\"首唱会回放\",\"status\":3,"
                    + "\"startTime\":1795176000000,\"endTime\":1795183200000,\"creator\":{\"nickName\":\"主播甲\",\"largeAvatar\":\"\"}}}");
            api.on("/message/get.json", "{\"code\":0,\"data\":[{\"cursor\":1795176001000,"
                    + "\"data\":{\"msgType\":0,\"content\":\"\",\"userId\":\"500\"}},{\"cursor\":1795176002000,"
                    + "\"data\":{\"msgType\":0,\"content\":\"开场好燃\",\"userId\":\"501\"}}]}");
            LivePrefs.setBarrageStatus(41, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("LIVE_ROOM_ID", 41);
            Activity room = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
            assertTrue("a message without text holds back the messages after it",
                    Loop.until(() -> Screens.findText(room.findViewById(R.id.danmaku), "开场好燃") != null, 10));
        }
    }

    /** Job: the old live list's trailer row counts down whole days as the new list does. */
    @Test
    public void oldLiveListTrailerRowCountsDownTheDaysLeft() throws Exception {
        long serverTime = new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 18, 10, 0).getTimeInMillis();
        long inThreeDays = serverTime + 3 * 24 * 3600 * 1000L + 30 * 60 * 1000L;
        com.quaviro.utils.DeviceInfoUtils.setTime(serverTime);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.quaviro.ui.z.NewLiveAdapter adapter = new com.quaviro.ui.z.NewLiveAdapter(activity);
        com.quaviro.data.NewLiveListEntity.NewLiveEntity room = new com.google.gson.Gson().fromJson("{\"roomId\":32,"
                + "\"roomName\":\"新歌首唱\",\"status\":1,\"liveTime\":" + inThreeDays + ",\"startTime\":" + inThreeDays
                + ",\"creator\":{\"nickName\":\"主播乙\",\"smallAvatar\":\"\"}}", com.quaviro.data.NewLiveListEntity.NewLiveEntity.class);
        adapter.setListData(new java.util.ArrayList<>(java.util.Collections.singletonList(room)), 102); // 102: the trailer list
        View row = adapter.getView(0, null, new android.widget.FrameLayout(activity));
        // three whole days and half an hour ahead
        assertEquals("距离直播  3 天 ", ((TextView) row.findViewById(R.id.tv_live_day)).getText().toString());
    }

    /** Job: the old live list whose first answer has no data does not keep its loading dialog up. */
    @Test
    public void oldLiveListWhoseAnswerHasNoDataClosesTheLoadingDialog() throws Exception {
        withOldListRequestsHeld(() -> {
            LiveLvActivity list = Robolectric.buildActivity(LiveLvActivity.class).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            list.getmListener().onTaskFinish(0, 2010, "{\"code\":0,\"data\":null}");
            assertTrue("the loading dialog stays up", Loop.until(() -> !loading.isShowing(), 5));
        });
    }

    /** Job: pulling up the old live list again after its last page shows that page's rooms once. */
    @Test
    public void oldLiveListLoadingMoreAgainAfterItsLastPageShowsThoseRoomsOnce() throws Exception {
        withOldListRequestsHeld(() -> {
            LiveLvActivity list = Robolectric.buildActivity(LiveLvActivity.class).setup().get();
            list.getmListener().onTaskFinish(0, 2010, "{\"code\":0,\"data\":{\"status\":2,\"rooms\":" + rooms(1, 20) + "}}");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the user pulls up twice; both times the server answers its last page, 3 rooms
            for (int i = 0; i < 2; i++) {
                pullUp(list);
                list.getmListener().onTaskFinish(0, 2007, "{\"code\":0,\"data\":" + rooms(21, 3) + "}");
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals("the last page's rooms show twice", 23, shownRooms(list).getCount());
        });
    }

    /** Job: the old live list's load-more answered after the user left that tab leaves the tab's rooms as they were. */
    @Test
    public void oldLiveListLoadMoreAnsweredAfterTheUserLeftTheTabKeepsThatTabsRooms() throws Exception {
        withOldListRequestsHeld(() -> {
            LiveLvActivity list = Robolectric.buildActivity(LiveLvActivity.class).setup().get();
            list.getmListener().onTaskFinish(0, 2010, "{\"code\":0,\"data\":{\"status\":2,\"rooms\":" + rooms(1, 20) + "}}");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the user pulls up the hot tab, then opens the playback tab before the hot page's answer is in
            pullUp(list);
            list.findViewById(R.id.tv_live_2).performClick();
            list.getmListener().onTaskFinish(0, 2007, "{\"code\":0,\"data\":" + rooms(21, 20) + "}");
            list.getmListener().onTaskFinish(0, 2008, "{\"code\":0,\"data\":" + rooms(101, 5) + "}");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // back on the hot tab (its reload not answered yet) the rooms it showed are there
            list.findViewById(R.id.tv_live_1).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("the hot tab's first page is gone", "房间1",
                    ((com.quaviro.data.NewLiveListEntity.NewLiveEntity) shownRooms(list).getItem(0)).getRoomName());
        });
    }

    /** Job: pulling up the old live list after a reload whose answer has no data, or fails, adds the next page to the rooms shown. */
    @Test
    public void oldLiveListPulledUpAfterAReloadWithNoDataKeepsItsFirstPage() throws Exception {
        withOldListRequestsHeld(() -> {
            LiveLvActivity list = Robolectric.buildActivity(LiveLvActivity.class).setup().get();
            list.getmListener().onTaskFinish(0, 2010, "{\"code\":0,\"data\":{\"status\":2,\"rooms\":" + rooms(1, 20) + "}}");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the user reloads the hot tab, whose answer has no data (then fails), then pulls it up
            for (int result : new int[] {0, 1}) {
                list.findViewById(R.id.tv_live_1).performClick();
                list.getmListener().onTaskFinish(result, 2007, result == 0 ? "{\"code\":0,\"data\":null}" : null);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                pullUp(list);
                list.getmListener().onTaskFinish(0, 2007, "{\"code\":0,\"data\":" + rooms(21, 20) + "}");
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertEquals("the hot tab's first page is gone (answer " + result + ")", 40, shownRooms(list).getCount());
            }
        });
    }

    /** The user pulls the old live list up from its end: the next page is asked for. */
    private static void pullUp(LiveLvActivity list) throws Exception {
        java.lang.reflect.Field refresh = com.quaviro.widget.PullToLoadBase.class.getDeclaredField("onRefreshListener");
        refresh.setAccessible(true);
        ((com.quaviro.widget.PullToLoadBase.OnRefreshListener) refresh.get(list.findViewById(R.id.live_refresh_ListView))).onRefresh();
    }

    /** The rooms the old live list shows. */
    private static android.widget.ListAdapter shownRooms(LiveLvActivity list) {
        com.quaviro.widget.PullToLoadListView pull = list.findViewById(R.id.live_refresh_ListView);
        return ((android.widget.HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Rooms first .. first + count - 1 of a live list answer. */
    private static String rooms(int first, int count) {
        StringBuilder rooms = new StringBuilder("[");
        for (int id = first; id < first + count; id++) {
            rooms.append(id == first ? "" : ",").append("{\"roomId\":").append(id).append(",\"roomName\":\"房间").append(id)
                    .append("\",\"status\":2,\"creator\":{\"nickName\":\"主播\",\"smallAvatar\":\"\"}}");
        }
        return rooms.append("]").toString();
    }

    private interface Job {
        void run() throws Exception;
    }

    /**
     * The old list's host is not served here: while the job runs the screen's requests are held back, and the job
     * hands the server's answers to the screen as its requests would hand them over.
     */
    private static void withOldListRequestsHeld(Job job) throws Exception {
        java.util.concurrent.ExecutorService held = java.util.concurrent.Executors.newSingleThreadExecutor();
        held.submit(() -> { Thread.sleep(60_000); return null; }); // holds the one thread: requests wait behind it
        java.lang.reflect.Field pool = com.quaviro.task.TaskHelper.class.getDeclaredField("LIMITED_TASK_EXECUTOR");
        pool.setAccessible(true);
        pool.set(null, held);
        try {
            job.run();
        } finally {
            held.shutdownNow();
            Screens.reset(com.quaviro.task.TaskHelper.class, "LIMITED_TASK_EXECUTOR");
        }
    }

    /** Job: an IM login that succeeds while no listener is set is still recorded, as the manager allows. */
    @Test
    public void imLoginWithNoListenerSetIsRecorded() throws Exception {
        com.quaviro.task.entity.live.UserSigEntity sig = new com.quaviro.task.entity.live.UserSigEntity();
        sig.setImAppid(1);
        sig.setImAccountType("1");
        sig.setImIdentifier("9");
        sig.setUserSig(ImService.sign(1, "9"));
        com.quaviro.live.chat.ImSdkHelper.initialized = false; // static: as a new process starts it
        new com.quaviro.live.chat.ImSdkHelper().init(RuntimeEnvironment.getApplication(), sig);
        com.quaviro.live.chat.ImLoginManager login = new com.quaviro.live.chat.ImLoginManager(RuntimeEnvironment.getApplication());
        login.loginToIMServer(sig);
        assertTrue("the IM login is not recorded", Loop.until(login::isLogin, 5));
    }
}
