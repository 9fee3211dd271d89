/*
 * Static registry of activities: push records each activity only once, and finish closes every
 * recorded activity and empties the registry for new pushes.
 */
package com.quaviro.utils;

import android.app.Activity;

import java.util.ArrayList;

public class RegisterActivityStack {
	
	private static ArrayList<Activity> mList = null;
	
	public static void push(Activity act){
		if(mList == null){
			mList = new ArrayList<Activity>();
		}
		if(mList.contains(act)){
			return;
		}else{
			mList.add(act);
		}
	}
	public static void finish(){
		if(mList == null){
			return;
		}
		for(Activity act: mList){
			act.finish();
		}
		mList=null;
	}
}
