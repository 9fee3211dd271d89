/*
 * Shows one page of a billboard video chart in a pull-to-refresh list and reports the chart's
 * period back to the fragment that hosts it. Each row shows a poster cropped by re-encoding and
 * region-decoding it, plus the artists, title, chart statistics, rank colour and a trophy for the
 * top three. The static pastPeriod picks the list to load: 0 loads the current chart and any other
 * value loads that past period. The period callbacks set pastPeriod and start a refresh. A
 * successful query caches the period and passes it to a MainBillboardFragment target when this tab
 * is visible or later selected.
 */
package com.quaviro.ui.fragment.vlist;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.api.ChartApi;
import com.quaviro.task.entity.PeriodEntity;
import com.quaviro.task.entity.PeriodRankEntity;
import com.quaviro.task.entity.PeriodRankVideoEntity;
import com.quaviro.task.entity.model.PeriodRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.comm.RefreshRecyclerViewFragment;
import com.quaviro.ui.fragment.support.StripTabRequestListener;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.VideoPlayerFragment;
import com.quaviro.view.recyclerview.DividerItemDecoration;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;
import com.quaviro.view.refresh.RefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class BBillboardFragment extends RefreshRecyclerViewFragment<PeriodRankModel, PeriodRankVideoEntity> implements StripTabRequestListener, PeriodResultCallback
{
    /**
     * Static, so every instance of this fragment reads and writes the same period choice. 0 means
     * the current chart; onPastPeriod stores any other number.
     */
    private static int pastPeriod = 0;

    /** 当前榜单的期数 */
    private PeriodEntity currentPeriod;

    @Override
    public int[] configCanReleaseIds()
    {
        // sdv_mv, the poster view, is the only id reported to the base class.
        return new int[]{
            R.id.sdv_mv
        };
    }

    @Override
    protected ExCommonAdapter<PeriodRankVideoEntity> getExCommonAdapter()
    {
        return new ExCommonAdapter<PeriodRankVideoEntity>(getBaseActivity(), R.layout.item_billboard)
        {
            @Override
            protected void convert(RecyclerViewHolder holder, final PeriodRankVideoEntity item)
            {
                // Rows without a poster URL keep their existing controller; no request is made for
                // them.
                if (item != null && !TextUtils.isEmpty(item.getPosterPic()))
                {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getPosterPic()))
                        .setPostprocessor(new BasePostprocessor()
                        {
                            @Override
                            public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory)
                            {
                                // crop a 10px border off the poster
                                Bitmap bitmap = decodeRegion(source, 10, 10, source.getWidth() - 10, source.getHeight() - 10);
                                // The source bitmap belongs to the pipeline, which releases it.
                                return super.process(bitmap, bitmapFactory);
                            }
                        })
                        .build();
                    SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.sdv_mv);
                    // Passing the old controller lets Fresco reuse it when the holder is recycled
                    // for another row.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(draweeView.getController())
                        .build();
                    draweeView.setController(controller);
                }

                // Clearing first keeps a recycled row from showing the previous item's artists
                // when this item has none.
                holder.setText(R.id.tv_username, "");
                if (item != null && item.getArtists() != null)
                {
                    final int size = item.getArtists().size();
                    if (size > 0)
                    {
                        final StringBuilder builder = new StringBuilder();
                        // Artist names are joined with single spaces and no trailing space, so A,
                        // B, C gives "A B C". With no artists, tv_username is left empty.
                        for (int i = 0; i < size; i++)
                        {
                            builder.append(item.getArtists().get(i).getArtistName());
                            if (i < size - 1)
                            {
                                builder.append(" ");
                            }
                        }

                        holder.setText(R.id.tv_username, builder.toString());
                    }
                }

                holder.setText(R.id.tv_title, item.getTitle());

                if (item != null && item.getExtend() != null)
                {
                    holder.setText(R.id.tv_wks_on_chart, getString(R.string.vlist_wks_on_chart, item.getExtend().getHistoryCount()));
                    holder.setText(R.id.tv_last_week, getString(R.string.vlist_last_week, item.getExtend().getPrePosition()));
                    holder.setText(R.id.tv_peak_position, getString(R.string.vlist_peak_position, item.getExtend().getBestPosition()));

                    holder.setText(R.id.tv_rank, item.getExtend().getNumber());
                    // The rank colour is chosen from the rank number.
                    RankColorHelper.renderRankColor(holder, item.getExtend().getNumber(), R.id.tv_rank, getResources());

                    // Every branch sets the trophy's visibility, so a recycled row that showed a
                    // trophy hides it again for ranks other than 1, 2 or 3.
                    if (1 == item.getExtend().getNumber())
                    {
                        holder.setViewVisiblity(R.id.billboard_iv_trophy, View.VISIBLE);
                        holder.setImageResource(R.id.billboard_iv_trophy, R.mipmap.billboard_gold_trophy);
                    }
                    else if (2 == item.getExtend().getNumber())
                    {
                        holder.setViewVisiblity(R.id.billboard_iv_trophy, View.VISIBLE);
                        holder.setImageResource(R.id.billboard_iv_trophy, R.mipmap.billboard_silver_trophy);
                    }
                    else if (3 == item.getExtend().getNumber())
                    {
                        holder.setViewVisiblity(R.id.billboard_iv_trophy, View.VISIBLE);
                        holder.setImageResource(R.id.billboard_iv_trophy, R.mipmap.billboard_bronze_trophy);
                    }
                    else
                    {
                        holder.setViewVisiblity(R.id.billboard_iv_trophy, View.GONE);
                    }
                }

                holder.setOnClickListener(R.id.sdv_mv, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A videoId of 0 is treated as an offline video: a warning toast is shown
                        // and the player is not opened.
                        if (item == null || item.getVideoId() == 0)
                        {
                            ToastUtils.showWarnToast("该MV已下线，无法播放");
                            return;
                        }
                        VideoPlayerFragment.launch(getBaseActivity(), item.getPosterPic(), "mv", item.getVideoId(), "ANDROIDI-B-B");
                    }
                });
            }
        };
    }

    /**
     * Encodes the bitmap as JPEG at the given quality, which Bitmap.compress expects in 0 to 100.
     * JPEG drops any alpha channel. A null bitmap throws IllegalArgumentException.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int quality)
    {
        if (bm == null)
            throw new IllegalArgumentException("bitmap is not null");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    /**
     * Crops by encoding the bitmap to JPEG at quality 100 and decoding only the requested region
     * of those bytes. The result is a new bitmap and the source is not changed.
     */
    public static Bitmap decodeRegion(Bitmap source, int left, int top, int right, int bottom)
    {
        byte[] data = bitmap2Bytes(source, 100);
        return decodeRegion(data, left, top, right, bottom);
    }


    public static Bitmap decodeRegion(byte[] data, int left, int top, int right, int bottom)
    {
        BitmapRegionDecoder decoder = null;
        try
        {
            // The final true asks for a shareable decoder, which may keep a reference to the byte
            // array instead of copying it.
            decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Coordinates are pixel offsets within the encoded image. The right and bottom edges are
        // exclusive, so (10,10,190,290) yields 180x280.
        Rect rect = new Rect(left, top, right, bottom);
        assert decoder != null;
        Bitmap bitmap = decoder.decodeRegion(rect, null);
        // The decoder is recycled right after its single decode to free its native memory. The
        // returned bitmap stays valid.
        decoder.recycle();
        return bitmap;
    }


    /**
     * 创建BBillboardFragment
     */
    public static BBillboardFragment newInstance()
    {
        // The arguments bundle is empty; every setting comes from pastPeriod and the period
        // callbacks.
        Bundle args = new Bundle();
        BBillboardFragment fragment = new BBillboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRefresh(ExRecyclerView recyclerView, RefreshLayout refreshLayout)
    {
        super.initRefresh(recyclerView, refreshLayout);
        // A divider is added after the base setup so rows are separated.
        recyclerView.addItemDecoration(new DividerItemDecoration());
    }

    @Override
    protected void initConfigRefresh(RefreshConfig config)
    {
        super.initConfigRefresh(config);
        config.minResultSize = 20;
    }

    @Override
    protected void requestMainListData(RefreshMode mode, String order, int page)
    {
        // The same order and page are sent to both chart calls; only the past-period call also
        // carries the period number.
        if (pastPeriod == 0)
        {
            ChartApi.getBillBoardCurrentPeriodRank(this, getTaskListener(), 0, order, page);
        }
        else
        {
            ChartApi.getBillBoardPastPeriodRank(this, getTaskListener(), 0, pastPeriod, order, page);
        }
    }

    @Override
    public void onStripTabRequestData()
    {
        //判断该页面初始化时候是否已经有数据
        if (!isLoadedData())
        {
            // Data loads only the first time the tab is selected. Later selections reuse the list
            // already loaded.
            requestRefreshDataDelay(0);
        }

        if (currentPeriod != null)
        {
            // The cached period is sent again on each selection so the host shows this tab's
            // period, since querySuccess skips that step while the tab is hidden.
            dispatchPeriodDataToMainFragmentAndChildFragment(currentPeriod);
        }

        MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_billboard_area", "billboard");
    }

    @Override
    public void onCurrentPeriod()
    {
        // pastPeriod is not reset here. After a past period has been chosen, this callback does
        // nothing until pastPeriod is 0 again.
        if (pastPeriod == 0)
        {
            requestRefreshDataDelay(0);
        }
    }

    @Override
    public void onPastPeriod(int period)
    {
        // The period is stored before the refresh so requestMainListData picks the past-period
        // call.
        this.pastPeriod = period;
        requestRefreshDataDelay(0);
    }

    private void dispatchPeriodDataToMainFragmentAndChildFragment(PeriodEntity period)
    {
        // Nothing is passed on unless the target fragment is a MainBillboardFragment.
        Fragment fragment = getTargetFragment();
        if (pastPeriod == 0)
        {
            if (fragment instanceof MainBillboardFragment)
            {
                ((MainBillboardFragment) fragment).setCurrentPeriod(period);
            }
        }
        else
        {
            if (fragment instanceof MainBillboardFragment)
            {
                ((MainBillboardFragment) fragment).setPastPeriod(period);

                // The analytics event is sent only when a past period is dispatched.
                MobclickAgent.onEvent(getBaseActivity(), "2016_vchart_phase", "billboard");
            }
        }
    }

    @Override
    public void refreshUI()
    {
        // Only a list that has already loaded is reloaded. Tabs that were never shown wait for
        // onStripTabRequestData.
        if (isLoadedData())
        {
            requestRefreshDataDelay(0);
        }
    }

    @Override
    protected void querySuccess(int module, int type, int requestCode, Object result)
    {
        PeriodRankModel model = (PeriodRankModel) result;
        PeriodRankEntity data = model.getData();
        if (data != null)
        {
            // The period is cached before the base class handles the result, so a later tab
            // selection can dispatch it.
            currentPeriod = data.toPeroidEntity();
            // Only the visible tab pushes its period to the host, so a hidden tab finishing its
            // load does not replace the period on screen.
            if (getUserVisibleHint())
            {
                dispatchPeriodDataToMainFragmentAndChildFragment(currentPeriod);
            }
        }
        super.querySuccess(module, type, requestCode, result);
    }

    @Override
    public List<PeriodRankVideoEntity> parseModel2Entity(Object result)
    {
        final PeriodRankModel entity = (PeriodRankModel) result;
        // Returns null when the response has no data, and the videos list otherwise.
        return entity.getData() != null ? entity.getData().getVideos() : null;
    }

}
