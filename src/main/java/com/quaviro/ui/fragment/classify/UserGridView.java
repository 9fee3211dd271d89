/*
 * A four-column grid whose items can be reordered by long press and drag. Each down touch records
 * grid-local coordinates and installs a long-click listener. If the DragListener allows it, the
 * long click snapshots the item into a bitmap, shows it in a floating WindowManager window and
 * hides the original item. Moves keep the floating copy under the finger and, while no animation
 * runs, slide the items between the origin and the item under the finger by one cell each. When
 * the last slide ends, the adapter exchanges the two positions. Up or cancel removes the floating
 * view and asks the adapter to show the drop item again.
 */
package com.quaviro.ui.fragment.classify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.classify.ClassifyEditAdapter;
import com.quaviro.utils.DisplayUtils;

/**
 * GridView 控制拖拽排序
 *
 */
public class UserGridView extends GridView
{

    /* 按下时的坐标，相对于GridView */
    public int                         downRawX;
    public int                         downRawY;
    /* 点击时候的横坐标,坐标，相对于GridView */
    public int                         lastTouchX;
    /**
     * The last touch point, in grid-local coordinates; the long click subtracts the item's left
     * and top from it to find where the finger sits inside the item.
     */
    public int                         lastTouchY;
    /* 移动复制项的容器 */
    private View                       dragView           = null;
    // 拖动的item
    private ViewGroup                  dragParent         = null;
    /* WindowManager给我们提供了一个不随着当前窗口变化而变化的窗口 */
    private WindowManager              windowManager      = null;

    /**
     * Holds the toString of the animation started for the target item. Of the several slides that
     * one move starts, only the one with this token commits the exchange.
     */
    private String                     lastAnimToken;

    /* 得到WindowManager.LayoutParams对象，这个对象用于描述一个window最终的呈现效果 */
    private WindowManager.LayoutParams dragLayoutParams   = null;
    /* 在点击view x坐标处 */
    private int                        dragViewOffsetX;
    /* 在点击view y坐标处 */
    private int                        dragViewOffsetY;
    // 点击时候对应整个界面的偏移量
    int                                dragOffsetRawX;
    /**
     * Difference between screen and grid-local coordinates of the press that started the drag.
     */
    int                                dragOffsetRawY;

    /* 正在拖动项的索引 */
    public int                         dragPosition;
    /* 正在拖动项动画的终点的索引 */
    private int                        animTargetIndex;
    /* 是否正在播放动画 */
    private boolean                    isAnimating;
    /* 是拖拽从哪个位置拖出的 */
    private int                        originPosition;
    /* 正在拖动项的移动目标 */
    private int                        targetPosition;
    /* view item高度 */
    private int                        itemHeight;
    /* view item宽度 */
    private int                        itemWidth;
    /* view总共有多少个view */
    private int                        itemCount;
    /* gridView 有多少行 */
    private int                        rowCount;
    /* 最后一行有多少个view */
    private int                        lastRowItemCount;
    /* GridView 列数 */
    private int                        columnCount        = 4;
    /* item拖动放大比例 */
    private double                     dragScale          = 1.2;
    /* GridView item 水平之间的间距，已像素为单位 */
    private int                        horizontalSpacing  = 15;
    /* GridView item 垂直之间的间距，已像素为单位 */
    private int                        verticalSpacing    = 15;
    /* 拖动的时候震动 */
    private Vibrator                   vibrator;
    /**
     * Kept from construction for the analytics event sent when a drag starts.
     */
    private Context                    context;

    /**
     * When null, or when its onDrag returns false, a long press starts no drag.
     */
    private DragListener               dragListener;

    /**
     * Every constructor ends in init, which converts horizontalSpacing from dp to px once;
     * verticalSpacing keeps its raw value of 15.
     */
    public UserGridView(Context context)
    {
        super(context);
        init(context);
    }

    public UserGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public UserGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Requires a ClassifyEditAdapter, or the cast throws.
     */
    private void hideDropItem()
    {
        ((ClassifyEditAdapter) getAdapter()).setShowDropItem(false);
    }

    /**
     * Moves the floating copy so the finger keeps the same spot inside it. For example, raw x 300
     * with dragViewOffsetX 20 puts the window at x 280.
     */
    private void onDrag(int x, int y, int rawX, int rawY)
    {
        if(dragView != null)
        {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = rawX - dragViewOffsetX;
            dragLayoutParams.y = rawY - dragViewOffsetY;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * Records the item under the finger, which may be INVALID_POSITION, then has the adapter show
     * the drop item and redraw.
     */
    private void onDrop(int x, int y)
    {
        targetPosition = pointToPosition(x, y);
        ClassifyEditAdapter adapter = (ClassifyEditAdapter) getAdapter();
        adapter.setShowDropItem(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when no floating view is attached, so startDrag can call it before adding a new
     * one.
     */
    private void stopDrag()
    {
        if(dragView != null)
        {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Returns at once when the finger is off every item or over the item being dragged. Otherwise
     * offset is the target minus the origin, and each item between them slides one cell toward the
     * origin.
     */
    public void OnMove(int x, int y)
    {
        int tempPosition = pointToPosition(x, y);
        if(tempPosition < 0 || tempPosition == INVALID_POSITION || tempPosition == dragPosition)
        {
            return;
        }
        targetPosition = tempPosition;
        if(dragPosition != originPosition)
        {
            dragPosition = originPosition;
        }
        int offset = 0;
        if(dragPosition != originPosition && dragPosition == targetPosition)
        {
            offset = 0;
        }
        else
        {
            // 默认offset即为前后移动几个项就占几个位置
            offset = targetPosition - dragPosition;
        }
        if(offset != 0)
        {
            int absOffset = Math.abs(offset);
            if(tempPosition == dragPosition)
            {
                return;
            }
            // The position is used directly as the child index, which matches the adapter position
            // only while the first visible position is 0.
            final ViewGroup dragItemView = (ViewGroup) getChildAt(dragPosition);
            dragItemView.setVisibility(View.INVISIBLE);
            // One cell step as a fraction of the item's size including spacing. For example, 30 px
            // spacing and a 150 px width give 1.2.
            float x_vlaue = horizontalSpacing / (float) itemWidth + 1f;
            float y_vlaue = verticalSpacing / (float) itemHeight + 1f;
            Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
            for(int i = 0; i < absOffset; i++ )
            {
                float xMovePercent = 0;
                float yMovePercent = 0;
                // Forward drag: with 4 columns, an origin of 1 and a target of 6, items 2 and 3
                // move left by one cell. Item 4 starts a row, so it moves right by three cells and
                // up one row, and items 5 and 6 move left by one cell.
                if(offset > 0)
                {
                    animTargetIndex = dragPosition + i + 1;
                    if(dragPosition / columnCount == animTargetIndex / columnCount)
                    {// 水平移动
                        xMovePercent = -x_vlaue;
                        yMovePercent = 0;
                    }
                    else
                    {// 对角线移动
                        // The literal 4 matches columnCount; a row-start item wraps to the end of
                        // the row above.
                        if(animTargetIndex % 4 == 0)
                        {
                            // 行首的项移到上一行的末尾
                            xMovePercent = 3f * x_vlaue;
                            yMovePercent = -y_vlaue;
                        }
                        else
                        {
                            xMovePercent = -x_vlaue;
                            yMovePercent = 0;
                        }
                    }
                }
                else
                {
                    // Backward drag: with an origin of 6 and a target of 1, items 5 and 4 move
                    // right by one cell. Item 3 ends a row, so it moves down one row and left by
                    // three cells, and items 2 and 1 move right by one cell.
                    animTargetIndex = dragPosition - i - 1;
                    if(dragPosition / columnCount == animTargetIndex / columnCount)
                    {// 水平移动
                        xMovePercent = x_vlaue;
                        yMovePercent = 0;
                    }
                    else
                    {// 对角线移动
                        if((animTargetIndex + 1) % 4 == 0)
                        {// 行尾的项移到下一行的开头
                            yMovePercent = y_vlaue;
                            xMovePercent = -3f * x_vlaue;
                        }
                        else
                        {// 没有满
                            xMovePercent = x_vlaue;
                            yMovePercent = 0;
                        }
                    }
                }
                ViewGroup moveView = (ViewGroup) getChildAt(animTargetIndex);
                final Animation animation = getMoveAnimation(xMovePercent, yMovePercent);
                moveView.startAnimation(animation);
                // Only the target item's animation is remembered, since it decides when the move
                // is finished.
                if(animTargetIndex == targetPosition)
                {
                    lastAnimToken = animation.toString();
                }
                animation.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if(animation.toString().equalsIgnoreCase(lastAnimToken))
                        {
                            ((ClassifyEditAdapter) getAdapter()).exchange(originPosition, targetPosition);
                            originPosition = targetPosition;
                            dragPosition = targetPosition;
                            isAnimating = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // While this is true, ACTION_MOVE only drags the floating copy and does
                        // not start new slides.
                        isAnimating = true;
                    }

                });
            }
        }
    }

    /**
     * Translation relative to the view's own size, so 1.0 is one item width or height. It lasts
     * 300 ms, and fillAfter keeps the view at its end point.
     */
    public Animation getMoveAnimation(float xMovePercent, float yMovePercent)
    {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                xMovePercent, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, yMovePercent);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(300);
        return mTranslateAnimation;
    }

    public void init(Context context)
    {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        horizontalSpacing = DisplayUtils.dip2px(context, horizontalSpacing);
    }

    /**
     * On each down touch it stores grid-local coordinates and reinstalls the long-click listener
     * with this event, whose coordinates the long click later reads. It still defers to GridView
     * to decide on interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // 这里相对于GridView
            downRawX = (int) ev.getX();
            downRawY = (int) ev.getY();
            lastTouchX = (int) ev.getX();
            lastTouchY = (int) ev.getY();
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A very large AT_MOST height lets the grid take the height of all its rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Drag handling runs only while a floating copy exists and dragPosition is valid; otherwise
     * the event is handled as a plain GridView touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if(dragView != null && dragPosition != INVALID_POSITION)
        {
            int x_on_view = (int) ev.getX();
            int y_on_view = (int) ev.getY();
            super.onTouchEvent(ev);
            switch(ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int) ev.getX();
                    lastTouchX = (int) ev.getX();

                    downRawY = (int) ev.getY();
                    lastTouchY = (int) ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 跟随移动
                    onDrag(x_on_view, y_on_view, (int) ev.getRawX(), (int) ev.getRawY());
                    // The floating copy follows every move, but items are only rearranged when no
                    // slide is running.
                    if(!isAnimating)
                    {
                        OnMove(x_on_view, y_on_view);
                    }
                    int curPos = pointToPosition(x_on_view, y_on_view);
                    if(curPos != INVALID_POSITION)
                    {
                    }
                    break;

                // The floating window is removed first, then the drop is recorded, then parent
                // views may intercept touches again.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    onDrop(x_on_view, y_on_view);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Installs a long-click listener, not a click listener, that starts a drag using the
     * coordinates of the given down event.
     */
    public void setOnItemClickListener(final MotionEvent event)
    {
        setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returning true consumes the long press even when no drag starts.
                if(dragListener == null)
                {
                    return true;
                }
                if(!dragListener.onDrag())
                {
                    return true;
                }
                // Sends an analytics event for the long press that starts an edit drag.
                MobclickAgent.onEvent(context, "2016_classify_edit", "长按");
                int x_on_view = (int) event.getX();// 相对于gridview
                int y_on_view = (int) event.getY();
                originPosition = position;
                dragPosition = position;
                if(originPosition < 0)
                {
                    return true;
                }
                // The adapter position is turned into a child index by subtracting the first
                // visible position.
                final ViewGroup dragTemp = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                TextView textView = (TextView) dragTemp.findViewById(R.id.tv_channel);
                // 更改成透明样式
                textView.setSelected(true);
                textView.setEnabled(false);
                itemHeight = dragTemp.getHeight();
                itemWidth = dragTemp.getWidth();
                itemCount = getCount();
                // Rounds rows up. For example, 10 items in 4 columns give 2 full rows plus a last
                // row of 2, so rowCount is 3.
                rowCount = itemCount / columnCount;
                lastRowItemCount = itemCount % columnCount;
                if(lastRowItemCount != 0)
                {
                    rowCount += 1;
                }
                else
                {
                    rowCount = itemCount / columnCount;
                }
                if(dragPosition != INVALID_POSITION)
                {
                    // Offset of the finger inside the item, so the floating copy keeps the item
                    // under the same spot of the finger.
                    dragViewOffsetX = lastTouchX - dragTemp.getLeft();
                    dragViewOffsetY = lastTouchY - dragTemp.getTop();
                    // 界面的偏移量
                    dragOffsetRawX = (int) (event.getRawX() - x_on_view);
                    dragOffsetRawY = (int) (event.getRawY() - y_on_view);
                    dragParent = dragTemp;
                    // The cache is destroyed and re-enabled so the snapshot reflects the item's
                    // current look, with the selected and disabled text; the bitmap is a copy
                    // taken from that cache.
                    dragTemp.destroyDrawingCache();
                    dragTemp.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(dragTemp.getDrawingCache());
                    vibrator.vibrate(50);

                    // The floating copy is shown before the original item is hidden, so the item
                    // stays visible on screen throughout.
                    startDrag(bm, (int) event.getRawX(), (int) event.getRawY());
                    hideDropItem();
                    dragTemp.setVisibility(View.INVISIBLE);
                    isAnimating = false;
                }
                else
                {
                    return false;
                }
                // Stops parent views from intercepting, so the following moves reach this grid's
                // onTouchEvent.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setUserGridViewListener(DragListener listener)
    {
        dragListener = listener;
    }

    /**
     * Replaces any earlier floating view. The window is placed at the touch point minus the item
     * offset and scaled by dragScale, so a 100x80 snapshot shows at 120x96. It is not focusable
     * and not touchable, so touches keep going to the grid.
     */
    public void startDrag(Bitmap bm, int x, int y)
    {
        stopDrag();

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = x - dragViewOffsetX;
        dragLayoutParams.y = y - dragViewOffsetY;
        dragLayoutParams.width = (int) (dragScale * bm.getWidth());
        dragLayoutParams.height = (int) (dragScale * bm.getHeight());
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);// "window"
        windowManager.addView(iv, dragLayoutParams);
        dragView = iv;
    }

    /**
     * Lets the owner allow or block a drag at the moment of the long press; returning false blocks
     * it.
     */
    public interface DragListener
    {
        boolean onDrag();
    }
}
