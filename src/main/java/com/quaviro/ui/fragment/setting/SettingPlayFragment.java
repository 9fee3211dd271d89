/*
 * Lets the user pick a playback definition level, a video cache location and whether recommended
 * videos play automatically, saving each choice to AppPreferences as it is made. initLayout finds
 * the widgets, marks the stored definition and auto-play state, sets the listeners and then calls
 * initStorage. initStorage makes the SD and phone storage views a two-way choice, hides a view
 * whose storage is absent, and fills the present ones through updateStorageViewStatus. That method
 * splits a volume into other data, cache and free space. onClick allows only one of the four
 * definition views to be selected, and onSelectedStatusChange toggles auto-play.
 */
package com.quaviro.ui.fragment.setting;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.ViewUtils;

import java.io.File;

/**
 * 播放设置
 */
public class SettingPlayFragment extends BaseFragment implements View.OnClickListener,
        OffOnImageView.SelectedStatusChangeListener {
    private ImageView backView;
    private TextView titleView;
    /**
     * The four definition views map to stored levels 1 to 4 in order, from definitionXView to
     * definitionXXXXView.
     */
    private DefinitionView definitionXView;
    private DefinitionView definitionXXView;
    private DefinitionView definitionXXXView;
    private DefinitionView definitionXXXXView;
    /**
     * The two storage views act as a radio pair bound to the boolean
     * AppPreferences.getVideoCacheExt: true means the SD card view, false the phone view.
     */
    private StorageView sdStorageView;
    private StorageView mobileStorageView;
    private OffOnImageView autoPlaySwitch;

    private void assignViews() {
        backView = (ImageView) findViewById(R.id.iv_title_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        definitionXView = (DefinitionView) findViewById(R.id.dv_definition_x);
        definitionXXView = (DefinitionView) findViewById(R.id.dv_definition_xx);
        definitionXXXView = (DefinitionView) findViewById(R.id.dv_definition_xxx);
        definitionXXXXView = (DefinitionView) findViewById(R.id.dv_definition_xxxx);
        sdStorageView = (StorageView) findViewById(R.id.sv_sd);
        mobileStorageView = (StorageView) findViewById(R.id.sv_mobile);
        autoPlaySwitch = (OffOnImageView) findViewById(R.id.oniv_auto_play);
    }

    /**
     * 初始化存储空间相关内容
     */
    private void initStorage() {
        // 点击SD卡单选框
        ViewUtils.setClickListener(sdStorageView.getCheckbox(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the flag first, then selects this view and clears the other, so after a
                // tap only one of the pair shows as selected.
                AppPreferences.setVideoCacheExt(true);
                sdStorageView.setSelected(true);
                mobileStorageView.setSelected(false);
            }
        });
        // 点击手机存储空间单选框
        ViewUtils.setClickListener(mobileStorageView.getCheckbox(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences.setVideoCacheExt(false);
                sdStorageView.setSelected(false);
                mobileStorageView.setSelected(true);
            }
        });

        // 默认选择
        if (AppPreferences.getVideoCacheExt()) {
            // Only the view matching the stored flag is set; the other is left in its initial
            // state.
            sdStorageView.setSelected(true);
        } else {
            mobileStorageView.setSelected(true);
        }
        sdStorageView.setTitle("SD存储卡");
        mobileStorageView.setTitle("手机存储");

        // 更新某个存储块的大小状态
        if (FileUtils.hasPhoneSDCard()) {
            // Phone storage is measured on the external storage directory, with the inner download
            // folder as its cache; without a phone SD card the view is hidden and never filled.
            updateStorageViewStatus(mobileStorageView, Environment.getExternalStorageDirectory(),
                    FileUtils.getDownloadVideoInnerDir());
        } else {
            ViewUtils.setViewState(mobileStorageView, View.GONE);
        }

        if (FileUtils.hasExtSDCard()) {
            // The SD view uses the path from FileUtils.getExtSdPath and the external download
            // folder. Hiding a view does not change the selection made above, so a stored true
            // flag can leave the selected view hidden.
            updateStorageViewStatus(sdStorageView, new File(FileUtils.getExtSdPath()), FileUtils.getDownloadVideoExtDir());
        } else {
            ViewUtils.setViewState(sdStorageView, View.GONE);
        }
    }

    public static void launch(BaseActivity activity) {
        FragmentContainerActivity.launch(activity, SettingPlayFragment.class, new FragmentArgs());
    }

    /**
     * 更新存储空间的状态文字，以及对应的灰色布局权重
     *
     * @param storageView
     * @param dirFile
     */
    private void updateStorageViewStatus(StorageView storageView, File dirFile, String cacheFolder) {
        // 空值判断
        if (storageView == null || dirFile == null || cacheFolder == null) {
            // A null storage view, directory or cache path returns without touching the view, so
            // its bar and texts keep their layout defaults.
            return;
        }

        // Sizes arrive as formatted strings: total and free space come from the volume, the cache
        // size from the folder. Each is turned into megabytes below for the arithmetic.
        String totalSize = FileUtils.getTotalSize(dirFile);
        String availableSize = FileUtils.getAvailableSize(dirFile);
        String cacheSize = FileUtils.getFileOrFilesSize(cacheFolder);
        double totalDouble = FileUtils.getMBSize(totalSize);
        double availableDouble = FileUtils.getMBSize(availableSize);
        double cacheDouble = FileUtils.getMBSize(cacheSize);
        // Everything that is neither free space nor this cache counts as other programs; e.g.
        // total 32000 MB, free 12000 MB and cache 500 MB give 19500 MB.
        double otherDouble = totalDouble - cacheDouble - availableDouble;
        // The megabyte figure is multiplied by 1024 twice to get bytes for formatFileSize, so
        // 19500 MB becomes 20447232000 bytes. The weights set next take the raw megabyte values in
        // the order other, cache, free. The texts reuse the original strings for free space and
        // cache.
        String otherSize = FileUtils.formatFileSize(otherDouble * 1024 * 1024);
        // 更新权重
        storageView.setWeight(otherDouble, cacheDouble, availableDouble);

        // 更新文字
        storageView.setSizeText(getString(R.string.setting_residual_space, availableSize),
                getString(R.string.setting_local_cache, cacheSize),
                getString(R.string.setting_other_program, otherSize));
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_play_setting;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        assignViews();
        ViewUtils.setTextView(titleView, getString(R.string.setting_play));
        definitionXView.setImageResource(R.mipmap.setting_definition_x);
        definitionXXView.setImageResource(R.mipmap.setting_definition_xx);
        definitionXXXView.setImageResource(R.mipmap.setting_definition_xxx);
        definitionXXXXView.setImageResource(R.mipmap.setting_definition_xxxx);

        // Marks the view for the stored level 1 to 4; any other value leaves all four unselected
        // until the user taps one.
        switch (AppPreferences.getPlayDefinition()) {
            case 1:
                definitionXView.setSelected(true);
                break;
            case 2:
                definitionXXView.setSelected(true);
                break;
            case 3:
                definitionXXXView.setSelected(true);
                break;
            case 4:
                definitionXXXXView.setSelected(true);
                break;
        }

        ViewUtils.setClickListener(backView, this);
        ViewUtils.setClickListener(definitionXView, this);
        ViewUtils.setClickListener(definitionXXView, this);
        ViewUtils.setClickListener(definitionXXXView, this);
        ViewUtils.setClickListener(definitionXXXXView, this);
        autoPlaySwitch.setOnSelectedStatusChangeListener(this);
        autoPlaySwitch.setSelected(AppPreferences.getAutoPlayRecommendVideo());

        // 存储空间初始化
        initStorage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                getBaseActivity().finish();
                break;
            case R.id.dv_definition_x:
                // The guard makes a tap on the level already selected do nothing, so no preference
                // write happens. Otherwise all four views are set so exactly one stays selected;
                // e.g. tapping xxx while xx is selected stores 3.
                if (!definitionXView.isSelected()) {
                    definitionXView.setSelected(true);
                    definitionXXView.setSelected(false);
                    definitionXXXView.setSelected(false);
                    definitionXXXXView.setSelected(false);
                    AppPreferences.setPlayDefinition(1);
                }
                break;
            case R.id.dv_definition_xx:
                if (!definitionXXView.isSelected()) {
                    definitionXView.setSelected(false);
                    definitionXXView.setSelected(true);
                    definitionXXXView.setSelected(false);
                    definitionXXXXView.setSelected(false);
                    AppPreferences.setPlayDefinition(2);
                }
                break;
            case R.id.dv_definition_xxx:
                if (!definitionXXXView.isSelected()) {
                    definitionXView.setSelected(false);
                    definitionXXView.setSelected(false);
                    definitionXXXView.setSelected(true);
                    definitionXXXXView.setSelected(false);
                    AppPreferences.setPlayDefinition(3);
                }
                break;
            case R.id.dv_definition_xxxx:
                if (!definitionXXXXView.isSelected()) {
                    definitionXView.setSelected(false);
                    definitionXXView.setSelected(false);
                    definitionXXXView.setSelected(false);
                    definitionXXXXView.setSelected(true);
                    AppPreferences.setPlayDefinition(4);
                }
                break;
        }
    }

    @Override
    public void onSelectedStatusChange(OffOnImageView view, boolean isSelected) {
        // Only the auto-play switch is handled, the one view registered for this callback here.
        switch (view.getId()) {
            case R.id.oniv_auto_play:
                // The reported state is inverted and applied, and the view's new state is what
                // gets stored; a report of true turns the switch off and saves false.
                view.setSelected(!isSelected);
                AppPreferences.setAutoPlayRecommendVideo(view.isSelected());
                break;
        }
    }
}
