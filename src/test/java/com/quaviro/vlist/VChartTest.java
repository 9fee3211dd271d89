package com.quaviro.vlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quaviro.start.StartApp;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.vlist.VChartsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Job 20: the V chart tab opens the weekly MV chart and binds the current period's ranking. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VChartTest {

    @Test
    public void chartTabLoadsTheWeeklyChartOfAllRegions() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/vchart/trend.json", "{\"code\":0,\"data\":{\"year\":2026,\"dateCode\":20260101,\"periods\":\"1\","
                    + "\"videos\":[{\"videoId\":9,\"title\":\"榜首MV\",\"artists\":[{\"artistName\":\"歌手乙\"}]}]}}");
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_three).performClick();
            Loop.until(() -> false, 1);
            List<String> shown = StartApp.fragmentsShowing(front);
            shown.replaceAll(String::trim);
            assertTrue(shown.toString(), shown.contains("com.quaviro.ui.fragment.vlist.MainListFragment"));
            VChartsFragment all = find(((FragmentActivity) front).getSupportFragmentManager().getFragments());
            assertTrue(api.requests.toString(), Loop.until(() -> all.getAdapter().getDataSize() == 1, 10));
            assertTrue(api.requests.stream().anyMatch(r -> r.path().equals("/vchart/trend.json") && r.uri.contains("area=ALL")));
            assertEquals("榜首MV", all.getAdapter().getData().get(0).getTitle());
        }
    }

    static VChartsFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof VChartsFragment && "ALL".equals(f.getArguments().getString("key"))) {
                return (VChartsFragment) f;
            }
            VChartsFragment child = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
