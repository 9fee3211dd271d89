/*
 * Adds no behaviour of its own: creation is handled entirely by SingleInstanceContainerAct.
 */
package com.quaviro.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaviro.ui.activity.basic.SingleInstanceContainerAct;

public class PlayHistoryActivity extends SingleInstanceContainerAct {
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
