/*
 * Shows a full-screen overlay popup at the bottom of the anchor view's window. Only a tap on its
 * main layout closes it, and that tap first records a boolean flag as true in the app's private
 * SharedPreferences.
 */
package com.quaviro.ui.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviro.ui.R;

public class HomeLeftMengbanPopup {
	 
	private View mPopView;
	private Context mContext;
	private PopupWindow mPopWindow;
	
	public HomeLeftMengbanPopup(Context context){
		
		this.mContext = context;
	}
	
	public void ShowHomeLeftMengbanPopup(final View view){

		mPopView =  LayoutInflater.from(mContext).inflate(R.layout.home_left_mengban_popup, null);
		LinearLayout main=(LinearLayout) mPopView.findViewById(R.id.home_left_mengban_popup_main);
		// This listener is the only dismiss path the code sets; the window is focusable, so taps
		// elsewhere in the app do not reach the screen behind it.
		main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp = mContext.getSharedPreferences("yyt_sp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// 存储
				editor.putBoolean("show_home_mengban_left", true);
				// commit writes synchronously before dismissing, so the flag is on disk when the
				// overlay closes; its boolean result is ignored.
				editor.commit();
				mPopWindow.dismiss();
			}
		});
		
	
		// The window is created after the listener is set, but the listener reads mPopWindow only
		// when tapped, by which time it is assigned.
		mPopWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
