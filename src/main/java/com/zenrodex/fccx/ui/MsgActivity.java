/*
 * Shows a paged message list with pull-to-refresh. getList requests currentPage, a counter
 * inherited from BaseActivity, and replaces the adapter's data for page 1 or appends later pages.
 * Scrolling to the last row loads the next page while canLoadMore allows it. A refresh resets to
 * page 1 and stops the spinner through the handler after a fixed delay. Tapping a row opens its
 * detail page in WebActivity.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.MsgAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.MsgBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity implements MsgAdapter.OnRecyclerViewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private MsgAdapter msgAdapter;
    /**
     * False until a page arrives with at least 5 items, and false again while the next page is in
     * flight, so one scroll to the end asks for only one page.
     */
    private boolean canLoadMore;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_list);

        setTitle("消息");

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(mContext.getResources().getColor(R.color.color_3a7bd5));

        mRecyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("test", "StateChanged = " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("test", "onScrolled");

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Only downward scrolls that reach the last row trigger paging; clearing
                // canLoadMore first stops further scroll events from asking for the same page
                // twice.
                if (dy > 0) {
                    if (lastVisibleItemPosition + 1 == layoutManager.getItemCount()) {
                        if (canLoadMore) {
                            canLoadMore = false;
                            currentPage++;
                            getList();
                        }
                    }
                }
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        msgAdapter = new MsgAdapter(mContext);
        mRecyclerView.setAdapter(msgAdapter);

        msgAdapter.setOnItemClickListener(this);

        getList();
    }


    private void getList() {
        // the page this request asks for; a reply for a page no longer asked for is dropped
        final int page = currentPage;
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getMsgListParams(currentPage),
                new TypeToken<EntityObject<ArrayList<MsgBean>>>() {}.getType(),
                new ResultCallBackListener<ArrayList<MsgBean>>() {
                    @Override
                    public void onFailure(int errorId, String msg) {
                        // a later page that failed is asked for again on the next scroll
                        if (page == currentPage && page > 1) {
                            // For example, if page 3 fails, currentPage goes back to 2, so the
                            // next scroll to the end asks for page 3 again.
                            currentPage--;
                            canLoadMore = true;
                        }
                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<MsgBean>> response) {
                        // For example, a refresh sets currentPage to 1 while page 3 is pending, so
                        // the late reply for page 3 is ignored.
                        if (page != currentPage) {
                            return;
                        }
                        ArrayList<MsgBean> list = response.getResponseBody();
                        if (currentPage == 1) {
                            msgAdapter.setData(list);
                        } else {
                            msgAdapter.addData(list);
                        }
                        // a short page means there is nothing more to load
                        if (list.size() < 5) {
                            canLoadMore = false;
                        } else {
                            canLoadMore = true;
                        }
                    }
                });
    }


    @Override
    public void onItemClick(View v, int position) {
        MsgBean bean = msgAdapter.getItem(position);
        WebActivity.startWeb(this, "newsDetail.html?id=" + bean.getNews_id(), "消息详情", "");
    }



    /**
     * Created with the activity on the main thread, so its messages are handled there, where the
     * spinner can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 0x101 is the message LoadDataThread sends; the check skips the stop if the
                // spinner is no longer refreshing.
                case 0x101:
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        completeSwipeRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The work runs on a separate thread so the two-second wait does not block the UI.
        new LoadDataThread().start();
    }

    private void completeSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    class LoadDataThread extends Thread {
        @Override
        public void run() {
            // The spinner stops two seconds after the request is sent, whether or not the reply
            // has arrived; the reply itself is handled by getList's callback.
            currentPage = 1;
            getList();
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0x101);
        }
    }
}
