package com.quaviro.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaviro.AppPreferences;
import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.my.MainCollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionJobTest {

    @Test
    public void ownCollectionListsFavouriteMvs() throws Exception {
        AppPreferences.setAccessToken("tk");
        try (FakeApi api = FakeApi.start()) {
            api.on("/video/favorites.json", "{\"code\":0,\"data\":[{\"videoId\":7,\"title\":\"晴天\",\"totalView\":5}]}");
            Activity front = StartApp.start(null);
            MainCollectionFragment.launch((BaseActivity) front, -1);
            Activity collection = Screens.follow();
            assertTrue(Loop.until(() -> Screens.findText(collection, "晴天") != null, 5));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/video/favorites.json") && !r.uri.contains("userId")));
        }
    }

    @Test
    public void collectionWithoutLoginOpensLogin() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            Screens.tapMyTab(front);
            Screens.click(front, com.quaviro.ui.R.id.tv_collection);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.quaviro.ui.fragment.login.LoginFragment", next.getStringExtra("className"));
        }
    }
}
