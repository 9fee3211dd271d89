/*
 * Callback with the same parameters as AdapterView.OnItemClickListener.onItemClick.
 */
package com.quaviro.utils;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListenerSEL {
	public void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
