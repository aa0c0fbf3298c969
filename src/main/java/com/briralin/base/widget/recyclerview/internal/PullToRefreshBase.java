package com.briralin.base.widget.recyclerview.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around the view made by createRefreshableView.
 * <p>
 * A header indicator sits just before the refreshable view and a footer indicator just after it,
 * both kept out of sight by negative padding. When the subclass reports the view scrolled to its
 * start (isReadyForPullStart) and the finger pulls on, the container scrolls the header into
 * view; released after pulling the header's full size, it stays shown and
 * OnRefreshListener2.onPullDownToRefresh is called. The same at the end calls onPullUpToRefresh.
 * onRefreshComplete hides the indicator again. setMode chooses which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * 不能下拉也不能上拉
         */
        DISABLED,
        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,
        /**
         * 只能上拉加载
         */
        PULL_FROM_END,
        /**
         * 下拉刷新和上拉加载
         */
        BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener2<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Finger movement is divided by this to get the pull distance.
     */
    private static final float FRICTION = 2.0f;

    private T refreshableView;
    private TextView headerView;
    private TextView footerView;
    /**
     * Size of the header and footer in pixels; also the pull distance that triggers a refresh.
     */
    private int indicatorSize;
    private int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /**
     * The end being pulled: PULL_FROM_START or PULL_FROM_END.
     */
    private Mode currentMode;
    private OnRefreshListener2<T> onRefreshListener;

    private boolean isBeingDragged;
    private float initialMotion, initialOtherMotion, lastMotion;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        headerView = createIndicator(context, vertical);
        footerView = createIndicator(context, vertical);
        refreshableView = createRefreshableView(context, attrs);

        addView(headerView);
        addView(refreshableView, vertical
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addView(footerView);
        // The refreshable view fills the container; header and footer lie just outside it.
        if (vertical) {
            setPadding(0, -indicatorSize, 0, -indicatorSize);
        } else {
            setPadding(-indicatorSize, 0, -indicatorSize, 0);
        }
        updateIndicators();
    }

    private TextView createIndicator(Context context, boolean vertical) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#888888"));
        textView.setTextSize(13);
        textView.setLayoutParams(vertical
                ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorSize)
                : new LayoutParams(indicatorSize, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 滑动方向
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * Creates the view that is wrapped, with the container's context and attributes.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view is scrolled to its start, so a pull there refreshes.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view is scrolled to its end, so a pull there loads more.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * 刷新完成: hides the indicator. Does nothing when no pull is going on.
     */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            scrollToPull(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
            checkDragStart(event);
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                startTouch(event);
                return mode.canPullStart() && isReadyForPullStart() || mode.canPullEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    checkDragStart(event);
                }
                if (isBeingDragged) {
                    lastMotion = getMotion(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    lastMotion = getMotion(event);
                    pullEvent();
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null
                            && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                        scrollToPull(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startTouch(MotionEvent event) {
        isBeingDragged = false;
        initialMotion = lastMotion = getMotion(event);
        initialOtherMotion = getOtherMotion(event);
    }

    /**
     * Starts a drag once the finger has moved more than the touch slop along the pull direction
     * (and more than across it) towards an end that is ready and allowed.
     */
    private void checkDragStart(MotionEvent event) {
        float diff = getMotion(event) - initialMotion;
        float otherDiff = getOtherMotion(event) - initialOtherMotion;
        if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(otherDiff)) {
            if (diff > 0 && mode.canPullStart() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                isBeingDragged = true;
            } else if (diff < 0 && mode.canPullEnd() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                isBeingDragged = true;
            }
        }
    }

    /**
     * Moves the indicator with the finger and switches its text at the trigger distance.
     */
    private void pullEvent() {
        int pull;
        if (currentMode == Mode.PULL_FROM_START) {
            pull = Math.round(Math.max(lastMotion - initialMotion, 0) / FRICTION);
        } else {
            pull = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
        }
        scrollToPull(pull);
        setState(pull >= indicatorSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        scrollToPull(indicatorSize);
        if (currentMode == Mode.PULL_FROM_START) {
            onRefreshListener.onPullDownToRefresh(this);
        } else {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Shows pull pixels of the header (pulling from the start) or of the footer.
     */
    private void scrollToPull(int pull) {
        int scroll = currentMode == Mode.PULL_FROM_END ? pull : -pull;
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            scrollTo(0, scroll);
        } else {
            scrollTo(scroll, 0);
        }
    }

    private void setState(State state) {
        this.state = state;
        updateIndicators();
    }

    private void updateIndicators() {
        switch (state) {
            case RELEASE_TO_REFRESH:
                headerView.setText("松开立即刷新");
                footerView.setText("松开加载更多");
                break;
            case REFRESHING:
                headerView.setText("正在刷新...");
                footerView.setText("正在加载...");
                break;
            default:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
        }
    }

    private float getMotion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    private float getOtherMotion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
    }

    /**
     * Only this container's own state is saved: the subclass builds its inner views from the same
     * attributes, so they share this view's id and would overwrite each other's saved state.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
