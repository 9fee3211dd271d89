/*
 * A dialog anchored to the bottom of the screen lets the user pick when push notices are allowed,
 * from three labelled options on a wheel. The wheel opens on the index stored in AppPreferences,
 * and each wheel selection updates the pending index and label. OK writes both to AppPreferences,
 * tells the target fragment RESULT_OK through onActivityResult, then dismisses; Cancel dismisses
 * without saving.
 */
package com.quaviro.ui.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaviro.AppPreferences;
import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.wheel.core.AbstractWheelPicker;
import com.quaviro.view.wheel.view.WheelStraightPicker;

import java.util.Arrays;

public class WheelPushNoticeTimeFragment extends DialogFragment implements View.OnClickListener, AbstractWheelPicker.OnWheelChangeListener {

    /**
     * These start as the stored choice that the wheel opens on, then follow onWheelSelected, and
     * OK saves whatever they hold.
     */
    private int selectedIndex;
    private String selectedLabel;

    private void initWheelView(View rootView) {
        int wheelPadding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        int textSizeLarge = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int itemSpaceLarge = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);

        WheelStraightPicker pickerView = (WheelStraightPicker) rootView.findViewById(R.id.wheel);
        pickerView.setPadding(wheelPadding, 0, wheelPadding, 0);
        pickerView.setItemCount(4);
        pickerView.setBackgroundColor(0xfff5f5f5);

        pickerView.setTextColor(0xffd9dbda);
        pickerView.setCurrentTextColor(0xff000000);

        pickerView.setTextSize(textSizeLarge);
        pickerView.setItemSpace(itemSpaceLarge);

        pickerView.setOnWheelChangeListener(this);
        // The stored index should fall within the three entries, 0 to 2.
        pickerView.setItemIndex(AppPreferences.getPushNoticeIndex());
        pickerView.setData(Arrays.asList("全天", "夜间", "8:00~22:00"));
        // The pending values start from preferences, not from the wheel, so pressing OK without
        // scrolling writes back the same stored values.
        selectedIndex = AppPreferences.getPushNoticeIndex();
        selectedLabel = AppPreferences.getPushNoticeTimeLabel();
    }

    /**
     * The arguments bundle is empty. Before showing, the caller must set a target fragment,
     * because OK calls getTargetFragment() without a null check.
     */
    public static WheelPushNoticeTimeFragment newInstance() {
        Bundle args = new Bundle();

        WheelPushNoticeTimeFragment fragment = new WheelPushNoticeTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                dismiss();
                break;
            case R.id.ib_ok:
                AppPreferences.setPushNoticeTimeLabel(selectedLabel);
                AppPreferences.setPushNoticeIndex(selectedIndex);
                // Preferences are written before the target is notified, so its onActivityResult
                // can already read the new values; no result Intent is passed.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                dismiss();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so the FragmentDialog theme is applied
        // here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FragmentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_wheel_push_time, container, false);
        initWheelView(rootView);
        View cancelButton = rootView.findViewById(R.id.ib_cancel);
        View okButton = rootView.findViewById(R.id.ib_ok);
        ViewUtils.setClickListener(cancelButton, this);
        ViewUtils.setClickListener(okButton, this);
        return rootView;
    }

    @Override
    public void onStart() {
        // The dialog's window exists by onStart, so it can now be stretched to the full screen
        // width and pinned to the bottom.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // 获取screen的宽高
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        // 底部显示，宽度占满屏幕
        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onWheelSelected(int index, String data) {
        AppLogger.d("onWheelSelected() called with: " + "index = [" + index + "], data = [" + data + "]");
        selectedIndex = index;
        selectedLabel = data;
    }

    @Override
    public void onWheelScrolling(float position, float positionOffset) {

    }

    @Override
    public void onWheelScrollStateChanged(int state) {

    }

}
