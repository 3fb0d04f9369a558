/*
 * Shows one paged list of orders, filtered by the type argument, with pull-to-refresh, load-more
 * on scroll and actions for each order. initData reads the type and loads the first page.
 * getOrderList fetches the page in currentPage, replacing the adapter's data on page 1 and
 * appending otherwise. Scrolling to the last row raises currentPage, while a refresh or a
 * successful cancel resets it to 1; each request keeps its own page number so stale replies are
 * dropped. Row buttons open detail, payment, dialler, control, comment and navigation screens, or
 * cancel the order.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.model.NaviLatLng;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.OrderAdapter;
import com.zenrodex.fccx.base.BaseFragment;
import com.zenrodex.fccx.bean.OrderBean;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.ui.ControlActivity;
import com.zenrodex.fccx.ui.NaviActivity;
import com.zenrodex.fccx.ui.OrderCommentActivity;
import com.zenrodex.fccx.ui.OrderDetailActivity;
import com.zenrodex.fccx.ui.PayOrderActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Receives row and button taps from OrderAdapter and pull gestures from the SwipeRefreshLayout.
 */
public class OrderBaseFragment extends BaseFragment implements OrderAdapter.OnRecyclerViewItemClickListener, OrderAdapter.OnOrderItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OrderAdapter orderAdapter;
    private DividerItemDecoration itemDecoration;
    /**
     * Starts false, so no load-more happens before the first page has answered with at least 5
     * items.
     */
    private boolean canLoadMore = false;
    private RelativeLayout rlEmpty;
    private TextView emptyHint;
    /**
     * Order filter read from the "type" argument, defaulting to OrderAdapter.TYPE_ALL, and sent
     * with every list request.
     */
    private int type;
    /**
     * Created with the fragment, so it handles messages on the thread that built the fragment;
     * message 257 ends the refresh spinner after LoadDataThread's wait.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 下拉刷新结束
                case 257:
                    // The spinner is stopped only if the layout exists and is still spinning.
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
    public void initData() {
        super.initData();
        // The fragment must be created with an arguments bundle; a missing "type" key falls back
        // to TYPE_ALL.
        type = getArguments().getInt("type", OrderAdapter.TYPE_ALL);
        getOrderList();
    }

    private void getOrderList() {
        // The page this request asks for: a reply to a page that is no longer the current one (a
        // refresh or cancel has asked page 1 since) is dropped.
        final int page = currentPage;
        // The reply is parsed as an EntityObject wrapping a list of OrderBean.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getOrderListParams(type, page), new TypeToken<EntityObject<ArrayList<OrderBean>>>() {
        }.getType(), new ResultCallBackListener<ArrayList<OrderBean>>() {
            @Override
            public void onFailure(int errorId, String msg) {
                // The server's message is shown as a toast.
                showHint(msg);
                // A later page that failed is asked for again on the next scroll to the end.
                if (page == currentPage && page > 1) {
                    currentPage--;
                    canLoadMore = true;
                }
            }

            @Override
            public void onSuccess(EntityObject<ArrayList<OrderBean>> response) {
                if (page != currentPage) {
                    return;
                }
                ArrayList<OrderBean> data = response.getResponseBody();
                // Page 1 replaces the list, e.g. after a refresh; later pages are appended to what
                // is already shown.
                if (currentPage == 1) {
                    orderAdapter.setData(data);
                } else {
                    orderAdapter.addData(data);
                }
                // Another page may be requested after a full page of 5 or more items; a shorter
                // page marks the end.
                if (data.size() < 5) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                // With no rows at all, the empty view is shown in place of the list.
                if (orderAdapter.getItemCount() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is created again; it is
        // detached from its old parent first because a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView() {
        initEmpty();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(mContext.getResources().getColor(
                R.color.color_3a7bd5));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
                // For example, with 10 rows the last visible position is 9, and 9 + 1 equals the
                // item count of 10, so the next page is requested.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // The next page loads when scrolling down shows the last item. canLoadMore is
                // cleared first, so repeated onScrolled calls do not request the same page twice.
                if (dy > 0 && lastVisibleItemPosition + 1 == layoutManager.getItemCount() && canLoadMore) {
                    canLoadMore = false;
                    currentPage++;
                    getOrderList();
                }
            }
        });
        itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter receives the value of type at the time initView runs.
        orderAdapter = new OrderAdapter(mContext, type);
        orderAdapter.setOnItemClickListener(this);
        orderAdapter.setOnOrderItemClickListener(this);
        mRecyclerView.setAdapter(orderAdapter);
    }

    private void initEmpty() {
        rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
        emptyHint = (TextView) findViewById(R.id.hint);
    }

    @Override
    public void onRefresh() {
        // The reload runs on a new thread that resets to page 1, sends the request, waits 2000 ms,
        // then posts message 257 so the handler stops the spinner.
        new LoadDataThread().start();
    }

    class LoadDataThread extends Thread {
        @Override
        public void run() {
            // Setting page 1 before the request makes getOrderList's page check drop replies to
            // earlier later-page requests.
            currentPage = 1;
            getOrderList();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(257);
        }
    }

    private void completeSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showHint(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View v, int position) {
        OrderBean item = orderAdapter.getItem(position);
        // Opens the detail screen for this row's order number.
        OrderDetailActivity.StartAct(mContext, item.getOrder_sn());
    }

    @Override
    public void onPayClick(int position) {
        OrderBean item = orderAdapter.getItem(position);
        // Only the amount, order number and payment number are passed to the payment screen.
        PayOrderBean bean = new PayOrderBean();
        bean.setOrder_pay_amount(item.getOrder_pay_amount());
        bean.setOrder_sn(item.getOrder_sn());
        bean.setPay_sn(item.getPay_sn());
        PayOrderActivity.startAct(mContext, bean);
    }

    @Override
    public void onCallClick(int position) {
        OrderBean item = orderAdapter.getItem(position);
        // ACTION_DIAL opens the dialler with the supplier's service number filled in, without
        // placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getOrder_supplier_service()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onControlClick(int position) {
        OrderBean item = orderAdapter.getItem(position);
        Intent intent = new Intent(mContext, ControlActivity.class);
        intent.putExtra("orderId", item.getOrder_sn());
        startActivity(intent);
    }

    @Override
    public void onCommentClick(int position) {
        OrderBean item = orderAdapter.getItem(position);
        OrderCommentActivity.StartAct(mContext, item.getOrder_sn());
    }

    @Override
    public void onNavigationClick(int position) {
        // The route starts at the location fix, so there is none to plan before the first fix.
        if (mAMapLocation == null) {
            return;
        }
        OrderBean item = orderAdapter.getItem(position);
        // The stored location is "longitude,latitude": index 1 becomes the latitude and index 0
        // the longitude, e.g. "121.47,31.23" gives latitude 31.23 and longitude 121.47.
        String[] location = item.getOrder_supplier_location().split(",");
        NaviLatLng mEndLatlng = new NaviLatLng(Double.valueOf(location[1]), Double.valueOf(location[0]));
        NaviLatLng mStartLatlng = new NaviLatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());
        NaviActivity.startNavi(mContext, mStartLatlng, mEndLatlng);
    }

    @Override
    public void onCancelOrderClick(int position) {
        OrderBean item = orderAdapter.getItem(position);
        // The reply body is a message string, shown as a toast on success; the server's message is
        // shown on failure.
        OkUtils.getInstances().httpPhpGet(mContext, this, PhpParamsUtils.getInstances().getCancelOrderParams(item.getOrder_sn()), new TypeToken<EntityObject<String>>() {
        }.getType(), new ResultCallBackListener<String>() {
            @Override
            public void onFailure(int errorId, String msg) {
                showHint(msg);
            }

            @Override
            public void onSuccess(EntityObject<String> response) {
                showHint(response.getResponseBody());
                // After a successful cancel, the list reloads from page 1 so that it shows the
                // cancel.
                currentPage = 1;
                getOrderList();
            }
        });
    }
}
