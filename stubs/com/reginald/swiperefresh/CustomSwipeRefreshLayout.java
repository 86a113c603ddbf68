// Stand-in for the pull-to-refresh layout of com.reginald.swiperefresh, which no registry serves:
// it hands on to the support library's SwipeRefreshLayout.
package com.reginald.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
