/*
 * Shows a bottom dialog where the user picks a chart period on a wheel. newInstance stores a
 * year-to-periods map in the arguments, and onCreateView reads it back and configures the
 * WheelPeriodPicker. On OK, the picker's year, period id, trend flag and yearly flag go to the
 * target fragment's onActivityResult with this dialog's request code, and the dialog closes.
 * onStart stretches the window to full screen width at the bottom.
 */
package com.quaviro.ui.fragment.vlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.wheel.widget.curved.WheelPeriodPicker;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @desc 期数滑动选择器
 * @title： WheelPeriodFragment.java
 * @Package com.quaviro.ui.fragment.vlist
 */
public class WheelPeriodFragment extends DialogFragment {
    private WheelPeriodPicker wheelPicker;

    public static WheelPeriodFragment newInstance(LinkedHashMap<Integer, List<PeriodEntity>> periods) {
        Bundle map = new Bundle();
        // LinkedHashMap is Serializable, so the map fits in the Bundle, and its iteration order is
        // kept when it is read back.
        map.putSerializable("KEY_DATAS", periods);
        WheelPeriodFragment fragment = new WheelPeriodFragment();
        fragment.setArguments(map);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FragmentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinkedHashMap<Integer, List<PeriodEntity>> periodEntities = (LinkedHashMap<Integer, List<PeriodEntity>>) getArguments().getSerializable("KEY_DATAS");
        View view = inflater.inflate(R.layout.frag_wheel_period, container, false);
        // With null or empty data the layout is returned unconfigured. wheelPicker stays null, no
        // button listeners are attached, and later setData calls do nothing.
        if (periodEntities == null || periodEntities.size() == 0) return view;

        int wheelPadding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        int textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);

        wheelPicker = (WheelPeriodPicker) view.findViewById(R.id.wheel);
        wheelPicker.setPadding(wheelPadding, 0, wheelPadding, 0);
        // Four items are visible at once. Unselected items are drawn light grey, and the selected
        // item and labels black.
        wheelPicker.setItemCount(4);
        wheelPicker.setBackgroundColor(Color.rgb(245, 245, 245));
        wheelPicker.setTextColor(Color.rgb(217, 219, 218));
        wheelPicker.setCurrentTextColor(Color.BLACK);
        wheelPicker.setLabelColor(Color.BLACK);
        wheelPicker.setTextSize(textSize);
        wheelPicker.setItemSpace(itemSpace);
        wheelPicker.setData(periodEntities);

        View cancelView = view.findViewById(R.id.ib_cancel);
        View okView = view.findViewById(R.id.ib_ok);
        ViewUtils.setClickListener(cancelView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelPeriodFragment.this.dismiss();
            }
        });
        ViewUtils.setClickListener(okView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("KEY_YEAR", wheelPicker.getYear());
                intent.putExtra("KEY_PERIOD_ID", wheelPicker.getPeriodId());
                intent.putExtra("KEY_TREND", wheelPicker.isTrend());
                intent.putExtra("KEY_YEARLY", wheelPicker.isYearly());
                // The result goes straight to the target fragment's onActivityResult. The caller
                // must have called setTargetFragment before OK is tapped, or getTargetFragment
                // returns null here.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                WheelPeriodFragment.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is adjusted in onStart, where getDialog() returns the shown dialog. Its width
        // is set to the full display width and it is anchored to the bottom.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;
        getDialog().getWindow().setAttributes(params);
    }

    public void setData(LinkedHashMap<Integer, List<PeriodEntity>> periodEntities) {
        // New data reaches the picker only after onCreateView has configured it. The arguments
        // bundle is not updated, so a recreated dialog shows the original map.
        if (wheelPicker != null) {
            wheelPicker.setData(periodEntities);
        }
    }
}
