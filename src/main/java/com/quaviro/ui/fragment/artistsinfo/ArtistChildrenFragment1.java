/*
 * Builds a vertical list of MV sections from the artist info passed in the "data" argument. Each
 * section is inflated, given its title, and filled with its play entries, two per row, using
 * PrefectureTwoItem. The section is then appended to mvContainer. The section's "more" label
 * carries its ArtistInfoMVEntity as a tag. onClick reads that tag back to log an analytics event
 * for the content type and to launch ArtistMVMoreFragment with the artist id, the entity's
 * more-params and pagePath. initLayout must assign mvContainer and inflater before setData runs,
 * because addToView uses both.
 */
package com.quaviro.ui.fragment.artistsinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.ArtistInfoDataEntity;
import com.quaviro.task.entity.ArtistInfoMVEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.navigation.PrefectureTwoItem;
import com.quaviro.utils.ViewUtils;

import java.util.List;

/**
 * Serves as the click listener for every section's "more" label, so any TextView wired to it must
 * carry an ArtistInfoMVEntity tag.
 */
public class ArtistChildrenFragment1 extends BaseFragment implements View.OnClickListener
{
    private ArtistInfoDataEntity artistInfo;
    private List<ArtistInfoMVEntity> mvList;
    /**
     * Parent that receives each filled section view, in the order the MV list gives them.
     */
    private LinearLayout mvContainer;
    private LayoutInflater inflater;

    public ArtistChildrenFragment1()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.quaviro.ui.fragment.basic.BaseFragment#inflateContentView()
     */
    @Override
    protected int inflateContentView()
    {
        return R.layout.frag_artistpersonal_viewpager1;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState)
    {
        super.initLayout(inflater, savedInstanceState);
        mvContainer = (LinearLayout)findViewById(R.id.linearlayout_userpage_mv);
        // The activity's inflater is stored in a field so that setData can inflate section views
        // after this method's parameter goes out of scope.
        this.inflater = LayoutInflater.from(getActivity());
        StatTagBuilder.getInstance().staticFieldValue("ANDROIDYR-list-list");
        // Runs last because it needs both mvContainer and inflater assigned above.
        setData();
    }

    private void setData()
    {
        // If no "data" argument is present, nothing is inflated and the container stays empty.
        artistInfo = (ArtistInfoDataEntity) getArguments().getSerializable("data");
        if (null != artistInfo)
        {
            mvList = artistInfo.getArtistMVs();
            for (int i = 0; i < mvList.size(); i++)
            {
                // The view is inflated without a parent, so it stays detached unless addToView
                // accepts the entity and appends it.
                View itemView = inflater.inflate(R.layout.include_userpage_content, null);
                addToView(mvList.get(i), itemView);
            }
        }
    }

    /**
     * 向布局中添加数据<BR>
     * 
     * @param mvEntity
     * @param itemView
     */
    @SuppressWarnings("unchecked")
    private void addToView(ArtistInfoMVEntity mvEntity, View itemView)
    {
        // A null entity, a null view or an entity with no play entries means the section is never
        // appended to mvContainer.
        if (null == mvEntity || null == itemView || mvEntity.getList().size() == 0)
        {
            return;
        }
        ViewUtils.setTextView((TextView)itemView.findViewById(R.id.tv_userpage_title), mvEntity.getName());
        TextView tvMore = (TextView)itemView.findViewById(R.id.tv_userpage_more);
        // onClick reads this tag back to decide which analytics label to log and which more-params
        // to launch with.
        ViewUtils.setTag(tvMore, mvEntity);
        ViewUtils.setClickListener(tvMore, this);
        LinearLayout linList = (LinearLayout)itemView.findViewById(R.id.layout_userpage_mv);
        PrefectureTwoItem item = null;
        List<PlayEntity> dataList = mvEntity.getList();
        if (dataList.size() == 0)
        {
            TextView nocontent = (TextView)itemView.findViewById(R.id.no_content);
            ViewUtils.setViewState(nocontent, View.GONE);
        }
        else
        {
            // Steps by two because each PrefectureTwoItem shows two entries: five entries give i =
            // 0, 2, 4, that is three rows, and the last row gets null as its second entry.
            for (int i = 0; i < dataList.size(); i += 2)
            {
                item = new PrefectureTwoItem(getActivity(), new PrefectureTwoItem.ItemListener()
                {

                    @Override
                    public void itemListener(PlayEntity pe)
                    {
                    }
                }, 4);
                // Only sections whose content type is "newest" show dates on their entries.
                if ("newest".equals(mvEntity.getContentType()))
                {
                    item.setIsShowDate(true);
                }
                if (i + 1 < dataList.size())
                {
                    // Each entry is stamped with this fragment's pagePath as it is passed in,
                    // since setPagePath's result is used as the argument.
                    item.setData(dataList.get(i).setPagePath(pagePath), dataList.get(i + 1).setPagePath(pagePath), 3);
                }
                else
                {
                    item.setData(dataList.get(i).setPagePath(pagePath), null, 3);
                }
                linList.addView(item);
            }
        }

        // The section is attached only after all of its rows have been added.
        mvContainer.addView(itemView);

    }

    @Override
    protected void querySuccess(int flag, int startIndex, int resultCount, Object value)
    {
        super.querySuccess(flag, startIndex, resultCount, value);
    }

    @Override
    protected void interceptTouch()
    {
    }

    @Override
    public void onClick(View v)
    {
        if (v instanceof TextView)
        {
            ArtistInfoMVEntity tag = (ArtistInfoMVEntity)v.getTag();
            // The content type only chooses the analytics label; a type matching no case logs
            // nothing, but the launch below still happens.
            switch (tag.getContentType())
            {
                case "newest":// 最近更新
                    MobclickAgent.onEvent(getBaseActivity(), "2016_artistdetail_more", "" + "最近更新");
                    break;
                case "contentType":// 官方MV
                    MobclickAgent.onEvent(getBaseActivity(), "2016_artistdetail_more", "" + "官方MV");
                    break;
                case "fanmark":// 饭制
                    MobclickAgent.onEvent(getBaseActivity(), "2016_artistdetail_more", "" + "饭制");
                    break;
                case "live":// 现场&演唱会
                    MobclickAgent.onEvent(getBaseActivity(), "2016_artistdetail_more", "" + "现场&演唱会");
                    break;
            }

            // Concatenating with an empty string turns the artist id into the String argument the
            // launcher expects.
            ArtistMVMoreFragment.lunch(getBaseActivity(), artistInfo.getArtistId() + "",
                    ((ArtistInfoMVEntity)v.getTag()).getMoreParams(), pagePath);
        }

    }

    @Override
    protected void requestData()
    {
        super.requestData();
    }

    @Override
    protected void onUserVisible()
    {
        super.onUserVisible();
        // Sets the statistics tag again each time the fragment becomes visible, so statistics
        // gathered after the user returns carry this page's tag.
        StatTagBuilder.getInstance().staticFieldValue("ANDROIDYR-list-list");
    }

}
