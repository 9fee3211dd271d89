package com.quaviro.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.task.model.HasModelType;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：一个布局（或按 inflateItemView 区分类型），可带一个头部和一个尾部
 */
public abstract class ExCommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewHolder holder);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerViewHolder holder);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data = new ArrayList<T>();
    /** 统计用的来源页面路径 */
    protected String pagePath;
    private int layoutId;
    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private int currentPos;
    /** 最后一页（可能来自缓存）在 data 中的起点 */
    private int pageStart;

    public ExCommonAdapter(Context context) {
        this(context, 0);
    }

    public ExCommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 按类型返回条目布局，默认是构造时传入的布局
     */
    protected int inflateItemView(int viewType) {
        return layoutId;
    }

    protected void convert(RecyclerViewHolder holder, T item) {
    }

    protected void convert(ExViewHolder holder, T item) {
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < getDataSize() ? data.get(position) : null;
    }

    public void setData(List<T> list) {
        data = new ArrayList<T>();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 新数据放到已有数据的前面
     */
    public void setDateHead(List<T> list) {
        if (list != null) data.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 用新的一页替换从 offset 起的数据（缓存页后再取网络页时）
     */
    public void updateData(List<T> list, String offset) {
        int from;
        try {
            from = Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            from = getDataSize();
        }
        while (getDataSize() > Math.max(from, 0)) data.remove(getDataSize() - 1);
        addData(list);
    }

    public void setDataOffset(List<T> list) {
        pageStart = 0;
        setData(list);
    }

    public void addDataOffset(List<T> list) {
        pageStart = getDataSize();
        addData(list);
    }

    /**
     * 网络页替换最后一次加入的缓存页
     */
    public void updateDataOffset(List<T> list) {
        updateData(list, String.valueOf(pageStart));
    }

    public void remove(int position) {
        if (position >= 0 && position < getDataSize()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeData(List<T> list) {
        if (list != null) data.removeAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void onDestroy() {
        onItemClickListener = null;
        itemLongClickListener = null;
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * 正在绑定（convert 中）的条目在数据中的位置
     */
    public int getCurrentPos() {
        return currentPos;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getDataSize() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        T item = getItem(position - getHeaderCount());
        return item instanceof HasModelType ? ((HasModelType) item).getModelType() : 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerViewHolder(view);
        }
        final ExViewHolder holder = new ExViewHolder(inflater.inflate(inflateItemView(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(holder);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener == null) return false;
                itemLongClickListener.onItemLongClick(holder);
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (!(holder instanceof ExViewHolder)) return;
        currentPos = position - getHeaderCount();
        T item = getItem(currentPos);
        convert(holder, item);
        convert((ExViewHolder) holder, item);
    }

    /**
     * 网格布局时头部和尾部占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
