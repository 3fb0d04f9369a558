/*
 * Displays three fixed text tabs above a vertical list whose rows come from PeccancyAdapter. All
 * setup happens once in initView, called from onCreate after the layout is set.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.PeccancyAdapter;
import com.zenrodex.fccx.base.BaseActivity;

public class PeccancyActivity extends BaseActivity{
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy);
        setTitle("违章服务");
        initView();

    }

    private void initView() {
        tabLayout=findViewById(R.id.tabLayout);
        // Tabs are added in display order. No selection listener is attached here, so switching
        // tabs does not change the list from this class.
        tabLayout.addTab(tabLayout.newTab().setText("违章信息"));
        tabLayout.addTab(tabLayout.newTab().setText("违章中"));
        tabLayout.addTab(tabLayout.newTab().setText("违章通过"));

        recyclerView=findViewById(R.id.recyclerView);
        // LinearLayoutManager with no orientation argument lays rows out vertically, one per item.
        layoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PeccancyAdapter(PeccancyActivity.this));
    }
}
