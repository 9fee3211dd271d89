package com.quaviro.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.controller.PlayerController;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.TokenEntity;
import com.quaviro.data.UserEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.entity.LoginEntity2;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.utils.DeviceInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each activity of the manifest that is in the build starts (created, started, resumed). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensStartTest {

    /** Screens whose code reads extras, given them the way their starters pass them. */
    private static final Map<String, Intent> EXTRAS = new HashMap<>();
    /** Screens that their starters open only for a signed-in account: started after signing in. */
    private static final List<String> SIGNED_IN = Arrays.asList("com.quaviro.ui.AccountManagerActivity",
            "com.quaviro.ui.AccountMergeActivity", "com.quaviro.ui.RegisterFastActivity", "com.quaviro.ui.MySubscribeMVActivity");
    /** Base classes that set no layout of their own; nothing starts them. */
    private static final List<String> BASES = Arrays.asList("com.quaviro.ui.YueNaviBaseFragmentActivity");

    static {
        EXTRAS.put("com.quaviro.ui.MvListActivity", new Intent().putExtra("type", "pop"));
        EXTRAS.put("com.quaviro.ui.MyWebViewDetailActivity", new Intent().putExtra("url", "http://mapiv2.videosite.example/")
                .putExtra("isDownCheak", false));
        EXTRAS.put("com.quaviro.ui.MyYueListDetailActivity", new Intent().putExtra("yplId", "1"));
        EXTRAS.put("com.quaviro.ui.SearchResultActivity", new Intent().putExtra("result", "周杰伦").putExtra("searchtype", "search_type_mv"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityStarts() throws Exception {
        ShadowChoreographer.setPaused(true); // frames follow the clock: endless loading animations don't spin the looper
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        int started = 0;
        // MyYueListEditActivity sets the chosen play list before it opens MyYueListDetailActivity
        YplayListEntity yue = new YplayListEntity();
        Field videos = YplayListEntity.class.getDeclaredField("videos");
        videos.setAccessible(true);
        videos.set(yue, new ArrayList<>());
        PlayerController.getInstance().setYuePlay(yue);
        // a Wi-Fi network as on a device (Robolectric's default mobile network has no subtype name, which getAs() returns)
        Field cm = DeviceInfoUtils.class.getDeclaredField("cm");
        cm.setAccessible(true);
        cm.set(null, null);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Arrays.sort(activities, Comparator.comparing(a -> SIGNED_IN.contains(a.name)));
        boolean signedIn = false;
        for (ActivityInfo info : activities) {
            if (BASES.contains(info.name)) {
                continue;
            }
            if (SIGNED_IN.contains(info.name) && !signedIn) {
                signIn();
                signedIn = true;
            }
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(info.name);
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                continue; // not in the build
            }
            Intent intent = new Intent(EXTRAS.getOrDefault(info.name, new Intent())).setClassName(pkg, info.name);
            System.out.println("screens: starting " + info.name);
            try {
                Robolectric.buildActivity(cls, intent).setup();
                started++;
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) {
                    root = root.getCause();
                }
                StackTraceElement at = null;
                for (StackTraceElement e : root.getStackTrace()) {
                    if (e.getClassName().startsWith("com.quaviro")) {
                        at = e;
                        break;
                    }
                }
                t.printStackTrace(System.out);
                failed.add(info.name + ": " + root + " at " + at);
            }
        }
        assertTrue(failed.size() + " of " + (started + failed.size()) + " activities fail to start:\n"
                + String.join("\n", failed), failed.isEmpty());
    }

    /** The MV list whose stored menu's entry has no code: the gallery settles on it and no loading dialog stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery's labels measure as on a device
    public void mvListSettledOnEntryWithoutCodeLeavesNoLoadingDialog() throws Exception {
        ShadowChoreographer.setPaused(true);
        com.quaviro.library.Screens.reset(com.quaviro.database.DatabaseManager.class, "mInstance"); // held the earlier test's database
        com.quaviro.database.TypeAreaEntity all = new com.quaviro.database.TypeAreaEntity();
        all.setName("全部");
        all.setCode("");
        com.quaviro.database.DatabaseManager.getInstance().insertTypeArea(Arrays.asList(all));
        try (FakeApi api = FakeApi.start()) {
            Activity list = Robolectric.buildActivity(com.quaviro.ui.MvListActivity.class,
                    new Intent(EXTRAS.get("com.quaviro.ui.MvListActivity"))).setup().get();
            android.widget.AdapterView<?> gallery = list.findViewById(com.quaviro.ui.R.id.mv_gallery);
            assertTrue(Loop.until(() -> gallery.getAdapter() != null, 5));
            Loop.until(() -> false, 1); // the gallery's selection settles (300 ms)
            Field loading = com.quaviro.ui.BaseActivity.class.getDeclaredField("mLoadingDialog");
            loading.setAccessible(true);
            assertFalse(((android.app.Dialog) loading.get(list)).isShowing());
        }
    }

    /** The MV list pulled down before it has a menu (the menu's request failed): the pull ends. */
    @Test
    public void mvListPulledWithoutItsMenuEndsThePull() throws Exception {
        com.quaviro.library.Screens.reset(com.quaviro.manager.DataManager.class, "mInstance"); // a menu of an earlier test
        com.quaviro.library.Screens.reset(com.quaviro.database.DatabaseManager.class, "mInstance");
        com.quaviro.library.Screens.onWifi();
        try (FakeApi api = FakeApi.start()) {
            Activity list = Robolectric.buildActivity(com.quaviro.ui.MvListActivity.class,
                    new Intent(EXTRAS.get("com.quaviro.ui.MvListActivity"))).setup().get();
            com.quaviro.widget.PullToLoadListView pull = list.findViewById(com.quaviro.ui.R.id.mvlist_pullto_refresh_ListView);
            assertTrue(Loop.until(() -> pull.getRefreshableView().getChildCount() > 0, 5));
            com.quaviro.library.Screens.pullDown(pull);
            assertTrue(Loop.until(() -> !pull.isRefreshing(), 5));
        }
    }

    /** The navigation base started as the manifest declares it, with no side menu set up: it starts and resumes. */
    @Test
    public void naviBaseWithoutItsSideMenuStarts() throws Exception {
        assertFalse(Robolectric.buildActivity(com.quaviro.ui.YueNaviBaseFragmentActivity.class).setup().get().isFinishing());
    }

    /** MainFragment.launch opens the screen that hosts the main fragment, which the manifest declares. */
    @Test
    public void mainFragmentLaunchOpensItsHostScreen() throws Exception {
        Activity from = Robolectric.buildActivity(com.quaviro.ui.activity.basic.BaseActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // an intent no declared screen takes throws, as on a device
        com.quaviro.ui.fragment.MainFragment.launch((com.quaviro.ui.activity.basic.BaseActivity) from);
        assertEquals(com.quaviro.ui.activity.basic.VideoContainerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A container screen launched with a Parcelable value in its args (a Uri) gets it, after its intent is parceled as a device does. */
    @Test
    public void containerLaunchedWithParcelableArgGetsIt() throws Exception {
        Activity from = Robolectric.buildActivity(com.quaviro.ui.activity.basic.BaseActivity.class).setup().get();
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/1");
        com.quaviro.ui.activity.basic.FragmentContainerActivity.launch(from,
                com.quaviro.ui.fragment.setting.SettingAboutFragment.class, new com.quaviro.ui.activity.basic.FragmentArgs().add("uri", uri));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Activity container = Robolectric.buildActivity(com.quaviro.ui.activity.basic.FragmentContainerActivity.class, delivered).setup().get();
        assertEquals(uri, ((android.support.v4.app.FragmentActivity) container).getSupportFragmentManager()
                .findFragmentByTag("container_fragment").getArguments().getParcelable("uri"));
    }

    private static void signIn() throws Exception {
        LoginEntity2 login = new LoginEntity2();
        login.setAccess_token("token");
        login.setUser(new UserDetailEntity());
        UserDataController.setTokenEntity(login);
        TokenEntity token = new TokenEntity();
        Field user = TokenEntity.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(token, new UserEntity());
        UserDataController.getInstance().setToakenEntity(token);
        UserDataController.getInstance().setUserShowEntity(new com.quaviro.data.UserShowEntity());
    }
}
