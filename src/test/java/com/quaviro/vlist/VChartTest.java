package com.quaviro.vlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quaviro.start.StartApp;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.testing.FakeApi;
import com.quaviro.testing.Loop;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.vlist.MainAlbumChartsFragment;
import com.quaviro.ui.fragment.vlist.MainListFragment;
import com.quaviro.ui.fragment.vlist.MainVChartsFragment;
import com.quaviro.ui.fragment.vlist.MainVChartsMonthFragment;
import com.quaviro.ui.fragment.vlist.VChartsFragment;
import com.quaviro.utils.events.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The V chart tab opens the weekly MV chart and binds the current period's ranking. */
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

    /** The period picker: a past period picked on the period wheel (the year wheel left as it opened) is the one shown. */
    @Test
    public void periodPickedOnTheWheelIsShown() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/vchart/trend.json", "{\"code\":0,\"data\":{\"year\":2026,\"periods\":\"36\",\"videos\":[]}}");
            api.on("/vchart/period.json", "{\"code\":0,\"data\":[{\"year\":2026,\"periods\":["
                    + "{\"year\":2026,\"periodId\":20260831,\"period\":\"36\",\"startDate\":\"2026.08.31\",\"endDate\":\"2026.09.06\",\"trend\":true},"
                    + "{\"year\":2026,\"periodId\":20260824,\"period\":\"35\",\"startDate\":\"2026.08.24\",\"endDate\":\"2026.08.30\"}]}]}");
            api.on("/vchart/show.json", "{\"code\":0,\"data\":{\"year\":2026,\"periods\":\"35\",\"videos\":[]}}");
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_three).performClick();
            assertTrue(Loop.until(() -> front.findViewById(R.id.tv_cur_list_time) != null && front.findViewById(R.id.tv_cur_list_time).isShown(), 10));
            front.findViewById(R.id.tv_cur_list_time).performClick();
            assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheel) != null, 10));
            Dialog picker = ShadowDialog.getLatestDialog();
            View periods = ((ViewGroup) picker.findViewById(R.id.wheel)).getChildAt(1);
            long t = SystemClock.uptimeMillis();
            periods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 60, 0));
            periods.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 20, 0));
            periods.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 20, 0));
            picker.findViewById(R.id.ib_ok).performClick();
            assertTrue(api.requests.toString(), Loop.until(() -> api.requests.stream()
                    .anyMatch(r -> r.path().equals("/vchart/show.json") && r.uri.contains("datecode=20260824")), 10));
        }
    }

    /** The album chart's picker: another year picked on the year wheel opens that year's first week, not its yearly row. */
    @Test
    public void yearPickedOnTheAlbumWheelOpensItsFirstWeek() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            api.on("/album/trend_rank.json", "{\"code\":0,\"data\":{\"year\":2026,\"dateCode\":202636,\"periods\":\"36\","
                    + "\"beginDateText\":\"08.31\",\"endDateText\":\"09.06\",\"preDateCode\":202635,\"videos\":[]}}");
            api.on("/album/week_period_list.json", "{\"code\":0,\"data\":[{\"year\":2026,\"periods\":["
                    + "{\"year\":2026,\"periodId\":2026,\"period\":\"2026\",\"startDate\":\"2026\",\"endDate\":\"2026\",\"yearly\":true},"
                    + "{\"year\":2026,\"periodId\":202636,\"period\":\"36\",\"startDate\":\"08.31\",\"endDate\":\"09.06\",\"trend\":true}]},"
                    + "{\"year\":2025,\"periods\":["
                    + "{\"year\":2025,\"periodId\":2025,\"period\":\"2025\",\"startDate\":\"2025\",\"endDate\":\"2025\",\"yearly\":true},"
                    + "{\"year\":2025,\"periodId\":202552,\"period\":\"52\",\"startDate\":\"12.22\",\"endDate\":\"12.28\"}]}]}");
            api.on("/album/week_rank_list.json", "{\"code\":0,\"data\":{\"year\":2025,\"dateCode\":202552,\"periods\":\"52\",\"videos\":[]}}");
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_three).performClick();
            assertTrue(Loop.until(() -> findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainListFragment.class) != null, 10));
            findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainListFragment.class).getViewPager().setCurrentItem(2);
            assertTrue(api.requests.toString(), Loop.until(() -> {
                MainAlbumChartsFragment album = findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainAlbumChartsFragment.class);
                return album != null && album.getView().findViewById(R.id.tv_cur_list_time).isShown();
            }, 10));
            findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainAlbumChartsFragment.class).getView().findViewById(R.id.tv_cur_list_time).performClick();
            assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wheel) != null, 10));
            Dialog picker = ShadowDialog.getLatestDialog();
            View years = ((ViewGroup) picker.findViewById(R.id.wheel)).getChildAt(0);
            long t = SystemClock.uptimeMillis();
            years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 60, 0));
            years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 20, 0));
            years.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 20, 0));
            picker.findViewById(R.id.ib_ok).performClick();
            assertTrue(api.requests.toString(), Loop.until(() -> api.requests.stream()
                    .anyMatch(r -> r.path().equals("/album/week_rank_list.json") && r.uri.contains("periodId=202552")), 10));
        }
    }

    /** The month chart's picker: each month's next id is the month after it and its previous id the month before it, within its year and across years. */
    @Test
    public void monthPickerIdsAreTheNeighbouringMonths() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Map<Integer, List<PeriodEntity>> months = openMonthPicker(api);
            assertEquals(20268, month(months, 2026, 7).getNextId());
            assertEquals(20267, month(months, 2025, 12).getNextId());
            assertEquals(0, month(months, 2026, 8).getNextId());
            assertEquals(20267, month(months, 2026, 8).getPreId());
            assertEquals(202512, month(months, 2026, 7).getPreId());
            assertEquals(0, month(months, 2025, 11).getPreId());
        }
    }

    /** Opens the month chart (months 11 and 12 of 2025, 7 and 8 of 2026, oldest first as the server lists them) and its picker. */
    @SuppressWarnings("unchecked")
    private static Map<Integer, List<PeriodEntity>> openMonthPicker(FakeApi api) throws Exception {
        api.on("/vchart/all_month.json", "{\"code\":0,\"data\":{\"periods\":["
                + "{\"yearInt\":2025,\"months\":[{\"monthInt\":11,\"monthStr\":\"11\",\"isExist\":true},{\"monthInt\":12,\"monthStr\":\"12\",\"isExist\":true}]},"
                + "{\"yearInt\":2026,\"months\":[{\"monthInt\":7,\"monthStr\":\"7\",\"isExist\":true},{\"monthInt\":8,\"monthStr\":\"8\",\"isExist\":true}]}]}}");
        api.on("/vchart/month_show.json", "{\"code\":0,\"data\":{\"year\":2026,\"dateCode\":20268,\"periods\":\"8\",\"preDateCode\":20267,\"videos\":[]}}");
        Activity front = StartApp.start(null);
        front.findViewById(R.id.ll_main_tab_three).performClick();
        assertTrue(Loop.until(() -> findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainListFragment.class) != null, 10));
        findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainListFragment.class).getViewPager().setCurrentItem(1);
        assertTrue(api.requests.toString(), Loop.until(() -> {
            MainVChartsMonthFragment month = findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainVChartsMonthFragment.class);
            return month != null && month.getView().findViewById(R.id.tv_past_num).isShown();
        }, 10));
        findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainVChartsMonthFragment.class).getView().findViewById(R.id.tv_past_num).performClick();
        assertTrue(Loop.until(() -> ((FragmentActivity) front).getSupportFragmentManager().findFragmentByTag("wheelfragment") != null, 10));
        return (Map<Integer, List<PeriodEntity>>) ((FragmentActivity) front).getSupportFragmentManager().findFragmentByTag("wheelfragment")
                .getArguments().getSerializable("KEY_DATAS");
    }

    private static PeriodEntity month(Map<Integer, List<PeriodEntity>> months, int year, int month) {
        for (PeriodEntity p : months.get(year)) {
            if (p.getPeriodId() == month) {
                return p;
            }
        }
        throw new AssertionError(year + "." + month + " not in " + months.keySet());
    }

    /** The countdown label: an event of another type posted on the shared bus leaves the shown minutes as they were. */
    @Test
    public void unrelatedEventLeavesTheCountdownAsShown() throws Exception {
        try (FakeApi api = FakeApi.start()) {
            Activity front = StartApp.start(null);
            front.findViewById(R.id.ll_main_tab_three).performClick();
            assertTrue(Loop.until(() -> findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainVChartsFragment.class) != null, 10));
            MainVChartsFragment main = findShown(((FragmentActivity) front).getSupportFragmentManager().getFragments(), MainVChartsFragment.class);
            TextView label = (TextView) main.getView().findViewById(R.id.tv_next_update_time);
            String shown = label.getText().toString();
            assertTrue(shown, shown.matches("距下次更新([1-9]|10)分钟"));
            EventBus.getDefault().post(new EventMessage(999, null));
            Loop.until(() -> false, 1);
            assertEquals(shown, label.getText().toString());
        }
    }

    /** The first fragment of this type that has a view, among these and their children. */
    static <T extends Fragment> T findShown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T child = f == null || !f.isAdded() ? null : findShown(f.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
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
