/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a wheel of the area codes
 * passed in through its arguments. On OK it hands the selected entry to its target fragment,
 * calling that fragment's onActivityResult directly with the target request code and RESULT_OK,
 * then dismisses; Cancel only dismisses. setData replaces the list of an already-created picker,
 * so a caller can reuse an open dialog instead of showing a second one.
 */
package com.quaviro.ui.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaviro.task.entity.model.videoplay.LoginAreaCodeEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.wheel.widget.curved.WheelAreaCodePicker;

import java.util.ArrayList;

public class WheelAreaCodeFragment extends DialogFragment {

    private WheelAreaCodePicker wheelPicker;

    public static WheelAreaCodeFragment newInstance(ArrayList<LoginAreaCodeEntity> data) {
        Bundle args = new Bundle();
        // The list is stored serialized under "KEY_AREA_CODE", so it travels with the fragment's
        // arguments.
        args.putSerializable("KEY_AREA_CODE", data);

        WheelAreaCodeFragment fragment = new WheelAreaCodeFragment();
        fragment.setArguments(args);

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
        final ArrayList<LoginAreaCodeEntity> areaList = (ArrayList<LoginAreaCodeEntity>) getArguments().getSerializable("KEY_AREA_CODE");

        View v = inflater.inflate(R.layout.frag_wheel_areacode, container, false);
        // With no data the bare layout is returned. The wheel stays unconfigured, the buttons get
        // no listeners, and wheelPicker stays null, so setData does nothing.
        if (areaList == null || areaList.size() == 0) {
            return v;
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.WheelPadding);
        int textSize = getResources().getDimensionPixelSize(R.dimen.TextSizeLarge);
        int space = getResources().getDimensionPixelSize(R.dimen.ItemSpaceLarge);

        wheelPicker = (WheelAreaCodePicker) v.findViewById(R.id.wheel);
        wheelPicker.setPadding(padding, 0, padding, 0);
        wheelPicker.setItemCount(4);
        wheelPicker.setBackgroundColor(0xfff5f5f5);
        wheelPicker.setTextColor(0xffd9dbda);
        wheelPicker.setCurrentTextColor(0xff000000);
        wheelPicker.setLabelColor(0xff000000);
        wheelPicker.setTextSize(textSize);
        wheelPicker.setItemSpace(space);
        wheelPicker.setData(areaList);

        final View cancelButton = v.findViewById(R.id.ib_cancel);
        final View okButton = v.findViewById(R.id.ib_ok);

        ViewUtils.setClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setClickListener(okButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("KEY_AREA_CODE_DATA", wheelPicker.getLoginAreaCodeEntity());

                // The result is delivered by a direct call rather than through the activity, so a
                // target fragment must have been set before the dialog is shown.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // In onStart the dialog window exists, so its attributes can be set here. The width
        // becomes the full screen width in pixels and the gravity pins the dialog to the bottom
        // edge.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;

        getDialog().getWindow().setAttributes(params);
    }

    public void setData(ArrayList<LoginAreaCodeEntity> data) {
        // Calls made before the view is created, or after it was built empty, are ignored.
        if (wheelPicker != null) {
            wheelPicker.setData(data);
        }
    }
}
