/*
 * Shows one store's details and its paged comments, and lets the user start an order at that store
 * or browse its photos. onCreate binds the views, then initView sets up the comment list and its
 * scroll listener, and initData reads the store id and sends the store request and the request for
 * the first comment page. Both callbacks fill views. The comment callback also sets totalPage and
 * canLoadMore, which the scroll listener reads before asking for the next page. storeBean stays
 * null until the store request succeeds, and both click handlers do nothing before then.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.EvaluationAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.StoreBean;
import com.zenrodex.fccx.bean.StoreComment;
import com.zenrodex.fccx.bean.StoreCommentBean;
import com.zenrodex.fccx.event.PayResultEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:{店铺详情}
 */
public class ShopDetailActivity extends BaseActivity {

    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.grade)
    RatingBar grade;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.shop_image)
    ImageView shopImage;
    @BindView(R.id.shop_image_num)
    TextView shopImageNum;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.tel_phone_num)
    TextView telPhoneNum;
    @BindView(R.id.evaluation_num)
    TextView evaluationNum;
    @BindView(R.id.rv_evaluation)
    RecyclerView rvEvaluation;
    @BindView(R.id.schedule)
    TextView schedule;
    /**
     * Set only by the store request's success callback; both click handlers return early while it
     * is null.
     */
    private StoreBean storeBean;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;
    private String shopId;

    private LinearLayoutManager layoutManager;
    private EvaluationAdapter adapter;
    /**
     * The adapter receives this empty list when it is created; comment pages then arrive through
     * refreshList and addData.
     */
    private List<StoreComment> lists = new ArrayList<>();
    /**
     * Page count worked out from the total comment count on page 1, at five comments per page.
     */
    private int totalPage;
    /**
     * Gate for the scroll listener: true only while a page after the current one exists. It is
     * cleared as soon as a load starts, so one scroll gesture asks for a page only once.
     */
    private boolean canLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detial);
        ButterKnife.bind(this);
        setTitle("店铺详情");
        // initView must run before initData, because the comment callback writes into the adapter
        // that initView creates.
        initView();
        initData();
    }

    private void initData() {
        // Kept in a field because every later page request in getCommentList reuses it.
        shopId = getIntent().getStringExtra("shopId");
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getStoreInfoParams(shopId), new TypeToken<EntityObject<StoreBean>>() {
        }.getType(), new ResultCallBackListener<StoreBean>() {

            @Override
            public void onSuccess(EntityObject<StoreBean> response) {
                storeBean = response.getResponseBody();
                if (storeBean != null) {
                    shopName.setText(storeBean.getStore_name());
                    address.setText("营业时间：" + storeBean.getStore_open_time());
                    tvAddressDetail.setText(storeBean.getStore_address());
                    phoneNum.setText(storeBean.getStore_master_tel());
                    telPhoneNum.setText(storeBean.getStore_service());
                    // The cover is the first entry of store_imgs when the list has one; the image
                    // count shown next to it comes from a separate field.
                    String image = "";
                    List<String> store_imgs = storeBean.getStore_imgs();
                    if (store_imgs != null && store_imgs.size() > 0) {
                        image = storeBean.getStore_imgs().get(0);
                    }
                    Glide.with(ShopDetailActivity.this).load(image).placeholder(R.color.color_bbbbbb).into(shopImage);
                    shopImageNum.setText(storeBean.getStore_imgs_count() + "张");
                    grade.setRating(storeBean.getStore_satisfaction());
                }
            }

            @Override
            public void onFailure(int errorId, String msg) {

            }
        });

        // Restarting at page 1 makes the callback replace the list and set the total count and
        // page count.
        currentPage = 1;
        getCommentList();
    }

    private void getCommentList() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getStoreCommentListParams(shopId, currentPage), new TypeToken<EntityObject<StoreCommentBean>>() {
        }.getType(), new ResultCallBackListener<StoreCommentBean>() {
            @Override
            public void onSuccess(EntityObject<StoreCommentBean> response) {
                StoreCommentBean storeComments = response.getResponseBody();
                // A response with a zero count or an empty list changes nothing, so canLoadMore
                // keeps its earlier value.
                if (storeComments != null && storeComments.getCount() != 0) {
                    final List<StoreComment> commentList = storeComments.getList();
                    if (commentList != null && commentList.size() != 0) {
                        if (currentPage == 1) {
                            evaluationNum.setText("评论(" + storeComments.getCount() + "条)");
                            // Example: 12 comments give 12 / 5.0 = 2.4, rounded up to 3 pages.
                            // Dividing by 5.0 avoids integer division, which would give 2.
                            totalPage = (int) Math.ceil(storeComments.getCount() / 5.0);
                            adapter.refreshList(commentList);
                        } else {
                            adapter.addData(commentList);
                        }
                        // With totalPage 3, pages 1 and 2 turn loading back on and page 3 leaves
                        // it off.
                        if (currentPage < totalPage) canLoadMore = true;
                        else canLoadMore = false;
                    }
                }
            }

            @Override
            public void onFailure(int errorId, String msg) {

            }
        });
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this);
        rvEvaluation.setLayoutManager(layoutManager);
        rvEvaluation.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        /*设置上拉加载*/
        rvEvaluation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("test", "StateChanged = " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("test", "onScrolled");
                // A load starts only when scrolling down with the last adapter item visible. For
                // example, with 10 items, last visible position 9 plus 1 equals 10.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (dy > 0 && lastVisibleItemPosition + 1 == layoutManager.getItemCount() && canLoadMore) {
                    // Cleared before the request so that later onScrolled calls in the same scroll
                    // do not ask for the same page again; the success callback sets it again.
                    canLoadMore = false;
                    currentPage++;
                    if (currentPage <= totalPage) {
                        getCommentList();
                    }
                }
            }
        });
        adapter = new EvaluationAdapter(this, lists);
        rvEvaluation.setAdapter(adapter);
    }

    /**
     * Fills in an order with this store as both the pickup and the return address, each with type
     * "1", and opens the pickup screen in its shop-detail mode.
     */
    @OnClick(R.id.schedule)
    public void onScheduleClick() {
        if (storeBean == null) {
            return;
        }
        CreateOrderBean createOrderBean = new CreateOrderBean();
        createOrderBean.setStoreId(storeBean.getStore_uid());
        createOrderBean.setStoreName(storeBean.getStore_name());
        createOrderBean.setGet_address(storeBean.getStore_address());
        createOrderBean.setReturn_address(storeBean.getStore_address());
        createOrderBean.setGet_tpye("1");
        createOrderBean.setReturn_tpye("1");
        PickupCarActivity.StartAct(mContext, PickupCarActivity.TYPE_SHOP_DETAIL, createOrderBean);
    }
    

    /**
     * Opens the photo viewer on the store's whole image list, starting at index 0.
     */
    @OnClick(R.id.rl_image)
    public void onViewClicked() {
        if (storeBean == null) {
            return;
        }
        PhotoViewActivity.statAct(this, 0, (ArrayList<String>) storeBean.getStore_imgs());
    }


    /**
     * Runs on the main thread; a successful payment result closes this screen, and a failed one
     * leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(PayResultEvent eventBean) {
        if (eventBean.isSucc) {
            finish();
        }
    }
}
