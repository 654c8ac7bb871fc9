/*
 * Turns a ListView into a pull-to-refresh list. The header row goes through four states kept in
 * mRefreshState, each with its own label and spinner. onTouchEvent and performItemClick move it
 * into REFRESHING, and the owner must call onRefreshComplete to leave it. onScroll asks for more
 * data once per list length.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletia.child_massage.app.R;

/**
 * A ListView whose first row is the pull_to_refresh_header: pulling the list down past the header
 * and letting go, or tapping the header, asks the OnRefreshListener to refresh, and reaching the
 * last row asks the OnDataMoreListener for more.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnDataMoreListener {
		void onDataMore();
	}

	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private OnRefreshListener mOnRefreshListener;
	private OnDataMoreListener mOnDataMoreListener;
	private RelativeLayout mRefreshView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	/**
	 * Starts in the resting state, so the header first shows the tap label.
	 */
	private int mRefreshState = TAP_TO_REFRESH;
	/**
	 * -1 means the current gesture began with the header off screen, so it cannot pull to refresh.
	 */
	private float mDownY = -1;
	// 已经为多少行请求过更多数据，避免同一个结尾重复请求
	private int mDataMoreAt = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
		mRefreshViewImage = (ImageView) mRefreshView.findViewById(R.id.pull_to_refresh_image);
		mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(R.id.pull_to_refresh_progress);
		addHeaderView(mRefreshView);
		// The list listens to its own scrolling so that onScroll sees every scroll.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setOnDataMoreListener(OnDataMoreListener onDataMoreListener) {
		mOnDataMoreListener = onDataMoreListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press made while the header row is visible is tracked.
			mDownY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves change nothing. Otherwise, with a header 60 px high, a drag
			// of 80 px gives release-to-refresh and a drag of 40 px gives pull-to-refresh.
			if (mDownY >= 0 && mRefreshState != REFRESHING) {
				// 拉过头部的高度才松手刷新
				setRefreshState(event.getY() - mDownY > mRefreshView.getHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mRefreshState == RELEASE_TO_REFRESH) {
				// Letting go past the header height refreshes; letting go short of it only
				// restores the resting label.
				onRefresh();
			} else if (mRefreshState == PULL_TO_REFRESH) {
				setRefreshState(TAP_TO_REFRESH);
			}
			mDownY = -1;
			break;
		}
		// The event always reaches ListView as well, so scrolling and flinging work as usual.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 表头写着“点击刷新”：点表头刷新，不交给列表的点击监听
		if (position < getHeaderViewsCount()) {
			// A tap during a refresh does not start a second one.
			if (mRefreshState != REFRESHING) {
				onRefresh();
			}
			// True tells the caller the click was handled, and the item click listener never sees
			// header positions.
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * Shows the header as refreshing and asks the listener to refresh.
	 */
	public void onRefresh() {
		// The header changes before the listener runs, so a listener that finishes at once can
		// call onRefreshComplete without being overwritten.
		setRefreshState(REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/**
	 * The refresh has ended: the header shows its resting text again, and the list's end, which
	 * the refresh may have moved, can ask for more again.
	 */
	public void onRefreshComplete() {
		setRefreshState(TAP_TO_REFRESH);
		// Clearing the mark lets a list of unchanged length ask for more again.
		mDataMoreAt = -1;
	}

	private void setRefreshState(int state) {
		mRefreshState = state;
		// Picks the label from the state; any value other than the three named states shows the
		// tap label.
		mRefreshViewText.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
				: state == PULL_TO_REFRESH ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_tap_label);
		mRefreshViewProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mRefreshViewImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 只有表头时还没有数据
		if (totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mDataMoreAt != totalItemCount && mOnDataMoreListener != null) {
			// Recording the count first means repeated scroll callbacks at the same end fire once.
			// With a header plus 20 rows it fires at 21, and again only when the list has grown,
			// say to 41.
			mDataMoreAt = totalItemCount;
			mOnDataMoreListener.onDataMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
