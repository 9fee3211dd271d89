package com.quaviro.ui.fragment.comm;

import com.quaviro.task.entity.model.BaseNetModel;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.support.StripTabItem;

/**
 * 网络数据生成标签的分页，切换标签时释放不可见页面中的图片
 */
public abstract class TabStripDynamicAutoReleaseFragment<Model extends BaseNetModel, Tab extends StripTabItem>
        extends TabStripDynamicFragment<Model, Tab> {

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (getFragments() == null) {
            return;
        }
        String current = makeFragmentName(position);
        for (String name : getFragments().keySet()) {
            BaseFragment fragment = getFragments().get(name);
            if (!name.equals(current) && fragment instanceof RefreshFragment) {
                ((RefreshFragment) fragment).releaseImageViewByIds();
            }
        }
    }
}
