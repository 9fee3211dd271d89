package com.quaviro.ui.attr;

import com.quaviro.ui.Styles;

/**
 * 与 Styles.ProgressBarStyleables 相同的 styleable 数组
 */
public class ProgressBarStyleables extends Styles.ProgressBarStyleables {
}
