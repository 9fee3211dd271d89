/*
 * Adds nothing of its own: onCreate only calls SingleInstanceContainerAct's, so all behavior comes
 * from that superclass.
 */
package com.quaviro.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaviro.ui.activity.basic.SingleInstanceContainerAct;

public class UserPersonalActivity extends SingleInstanceContainerAct {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
