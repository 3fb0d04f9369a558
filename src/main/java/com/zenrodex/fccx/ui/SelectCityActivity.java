/*
 * Lists cities in an ExpandableListView grouped under letter keys, with every group kept expanded.
 * A side letter bar jumps to the group whose key matches. The groups come from a CityList request,
 * and each group's getEn key is mapped to its position in index. Tapping a city posts a CityEvent
 * with its id, title and region id and closes the screen. The relocate button restarts location
 * and shows the city held in mAMapLocation.
 */
package com.zenrodex.fccx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.SelectCityAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.City;
import com.zenrodex.fccx.customview.MyLetterListView;
import com.zenrodex.fccx.event.CityEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.zenrodex.fccx.manager.GouldManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity implements MyLetterListView.OnTouchingLetterChangedListener , ExpandableListView.OnChildClickListener {

    private MyLetterListView letterView;
    private ExpandableListView listView;
    private SelectCityAdapter cityAdapter;
    private String home;
    /**
     * Maps each group's getEn key to its group position. Lookups upper-case the touched letter, so
     * only upper-case keys can match.
     */
    private Map<String, Integer> index = new HashMap<>();
    private List<City> citys = new ArrayList<>();
    private TextView cityTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setTitle("选择城市");
        home = getIntent().getStringExtra("home");
        initView();
        getCityList();
    }

    private void getCityList() {
        OkUtils.getInstances().httpPhpGet(this, this, PhpParamsUtils.getInstances().getBaseParams("CityList", "citylist"),
                new TypeToken<EntityObject<ArrayList<City>>>() {
                }.getType(), new ResultCallBackListener<ArrayList<City>>() {
                    @Override
                    public void onFailure(int errorId, String msg) {

                    }

                    @Override
                    public void onSuccess(EntityObject<ArrayList<City>> response) {
                        citys = response.getResponseBody();
                        // A null body becomes an empty list, so the adapter and the loop below run
                        // with zero groups.
                        if (citys == null) {
                            citys = new ArrayList<>();
                        }
                        // Data goes to the adapter first, so the groups exist when expandGroup is
                        // called on them.
                        cityAdapter.setData(citys);
                        for (int i =0;i<citys.size();i++) {
                            listView.expandGroup(i);
                            // With a duplicate key the later group overwrites the earlier one, so
                            // its letter jumps to the last group.
                            index.put(citys.get(i).getEn(), i);
                        }
                    }
                });
    }

    private void initView() {
        cityTv = findViewById(R.id.cityTv);
        findViewById(R.id.reStartLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GouldManager.getInstance().startLocation();
                // The city is read right after the start call, from whatever mAMapLocation holds
                // at that moment.
                cityTv.setText(mAMapLocation.getCity());
            }
        });
        listView = findViewById(R.id.listView);
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the groups can never be collapsed.
                return true;
            }
        });
        cityAdapter = new SelectCityAdapter(this);
        listView.setAdapter(cityAdapter);
        letterView = findViewById(R.id.letter);
        letterView.setOnTouchingLetterChangedListener(this);

    }

    @Override
    public void onTouchingLetterChanged(String s) {

        // Example: touching "b" looks up "B"; a letter with no group leaves the list where it is.
        if (index.get(s.toUpperCase()) != null) {
            Integer position = index.get(s.toUpperCase());
            listView.setSelectedGroup(position);
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Both branches post the same CityEvent, so the home extra does not change what is sent.
        if (TextUtils.isEmpty(home)) {
            City city = citys.get(groupPosition);
            List<City.ListBean> cityList = city.getList();
            City.ListBean listBean = cityList.get(childPosition);
            EventBus.getDefault().post(new CityEvent(listBean.getCity_id(),listBean.getCity_title(),listBean.getCity_region_id()));
        } else {
            City city = citys.get(groupPosition);
            List<City.ListBean> cityList = city.getList();
            City.ListBean listBean = cityList.get(childPosition);
            EventBus.getDefault().post(new CityEvent(listBean.getCity_id(),listBean.getCity_title(),listBean.getCity_region_id()));
        }
        finish();
        // Returning true marks the tap as handled after the event is posted and the screen
        // finishes.
        return true;
    }

}
