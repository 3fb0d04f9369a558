/*
 * Builds one OrderBaseFragment page for each order type and gives each its type as the "type"
 * argument. It puts the pages in a ViewPager with their titles, then ties the ViewPager to the
 * TabLayout. TITLES and TYPES are matched by index, so the two arrays must keep the same length
 * and order.
 */
package com.zenrodex.fccx.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.BaseFmAdapter;
import com.zenrodex.fccx.adapter.OrderAdapter;
import com.zenrodex.fccx.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单: the member's orders in five tabs, each an OrderBaseFragment of its order type.
 */
public class OrderFragment extends BaseFragment {
    private static final String[] TITLES = {"全部", "待支付", "待取车", "待还车", "待评价"};
    /**
     * TYPES[i] is the page under the title TITLES[i]; the loop below makes one page per entry
     * here.
     */
    private static final int[] TYPES = {OrderAdapter.TYPE_ALL, OrderAdapter.TYPE_UNPAY, OrderAdapter.TYPE_UNPICKUP,
            OrderAdapter.TYPE_UNRETURN, OrderAdapter.TYPE_UNCOMMENT};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order, container, false);
        List<Fragment> pages = new ArrayList<>();
        for (int type : TYPES) {
            Bundle bundle = new Bundle();
            // The type goes in the arguments, not a constructor, because the system keeps
            // arguments when it makes the fragment again.
            bundle.putInt("type", type);
            Fragment fragment = new OrderBaseFragment();
            fragment.setArguments(bundle);
            pages.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each page keeps its view and rows: a view made again would load its last page again.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        // The child fragment manager is used because the pages live inside this fragment. The
        // titles are passed in the same order as the pages.
        viewPager.setAdapter(new BaseFmAdapter<>(getChildFragmentManager(), pages, Arrays.asList(TITLES)));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        return mRootView;
    }
}
