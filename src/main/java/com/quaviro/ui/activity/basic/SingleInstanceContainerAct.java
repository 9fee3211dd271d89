package com.quaviro.ui.activity.basic;

/**
 * 单实例的Fragment容器（启动模式在清单中声明），承载方式同 FragmentContainerActivity
 */
public class SingleInstanceContainerAct extends FragmentContainerActivity {
}
