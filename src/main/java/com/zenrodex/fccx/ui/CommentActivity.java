/*
 * Shows the comment list and opens the order behind the comment that is tapped. The list is
 * requested once in onCreate with the "UserCommentlist" and "alist" parameters and given to
 * CommentAdapter. The activity registers itself as the adapter's item-click listener through the
 * listener interface declared in ChargingAdapter.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.ChargingAdapter;
import com.zenrodex.fccx.adapter.CommentAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.CommentBean;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentActivity extends BaseActivity implements ChargingAdapter.OnRecyclerViewItemClickListener {

    private RecyclerView mRecyclerView;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle("评论");
        mRecyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the divider_bg drawable.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_bg));
        mRecyclerView.addItemDecoration(itemDecoration);
        commentAdapter = new CommentAdapter(mContext);
        commentAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(commentAdapter);

        // Loaded only here and not in onResume, so coming back from an order detail does not
        // reload the list.
        getList();
    }

    private void getList() {
        OkUtils.getInstances().httpPhpGet(mContext,
                this,
                PhpParamsUtils.getInstances().getBaseParams("UserCommentlist", "alist"),
                new TypeToken<EntityObject<ArrayList<CommentBean>>>() {
                }.getType(),

                new ResultCallBackListener<ArrayList<CommentBean>>() {
                    // Errors are ignored and the list keeps its current rows.
                    @Override
                    public void onFailure(int errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<CommentBean>> response) {
                        commentAdapter.setData(response.getResponseBody());
                    }
                });
    }

    @Override
    public void onItemClick(View v, int position) {
        CommentBean commentBean = commentAdapter.getItem(position);
        // The comment's order_sn is the only thing passed on; OrderDetailActivity uses it to find
        // the order.
        OrderDetailActivity.StartAct(this, commentBean.getOrder_sn());
    }
}
