/*
 * Empty abstract base that adds no members to RoboGuice's fragment activity.
 */
package com.quaviro.ui;

import roboguice.activity.RoboFragmentActivity;

public abstract class HomeBaseFragmentActivity extends RoboFragmentActivity {
}
