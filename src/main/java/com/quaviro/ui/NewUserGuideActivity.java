package com.quaviro.ui;

import com.quaviro.ui.activity.GuideActivity;

/**
 * 新手引导，同 GuideActivity
 */
public class NewUserGuideActivity extends GuideActivity {
}
