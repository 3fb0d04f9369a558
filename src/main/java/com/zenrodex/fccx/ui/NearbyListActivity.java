/*
 * Shows nearby stores grouped by district for the displayed city, and either opens a store's
 * detail page or returns the tapped store to the caller. On the first resume the device
 * coordinates are turned into a city through getLocation, which sets the city name and region id
 * and then calls getRegionList. Later resumes go straight to getRegionList. That method starts two
 * independent requests: one for the district list and one for shops near the device. The shop
 * reply puts a synthetic "附近门店" district at the front when the device's city matches the displayed
 * city. Item taps on both lists come through onItemClick, which tells them apart by the
 * RecyclerView that fired.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.RecyclerItemClickListener;
import com.zenrodex.fccx.adapter.ZoneAdapter;
import com.zenrodex.fccx.adapter.ZoneAddrAdapter;
import com.zenrodex.fccx.base.BaseActivity;
import com.zenrodex.fccx.bean.LocationBean;
import com.zenrodex.fccx.bean.RegionBean;
import com.zenrodex.fccx.bean.ShopBean;
import com.zenrodex.fccx.event.CityEvent;
import com.zenrodex.fccx.http.EntityObject;
import com.zenrodex.fccx.http.OkUtils;
import com.zenrodex.fccx.http.PhpParamsUtils;
import com.zenrodex.fccx.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店列表
 */
public class NearbyListActivity extends BaseActivity implements RecyclerItemClickListener.OnItemClickListener {

	/**
	 * When the screen is started with this type, tapping a store posts its ShopBean on the default
	 * EventBus and closes the screen instead of opening the store detail page.
	 */
	public static final int TYPE_PICKUP = 10001;

	@BindView(R.id.city_zone)
	RecyclerView cityZone;
	@BindView(R.id.store_addr)
	RecyclerView storeAddr;
	@BindView(R.id.city_name)
	TextView cityName;
	@BindView(R.id.rlLocation)
	RelativeLayout rlLocation;
	private ZoneAdapter zoneAdapter;
	private ZoneAddrAdapter zoneAddrAdapter;
	private List<RegionBean> regionList = new ArrayList<>();
	private LocationBean cityLocationBean;
	private String cityRegionId;
	private List<ShopBean> shopAddressList = new ArrayList<>();
	private int type;
	/**
	 * Stays false only until the first onResume, so the location-to-city lookup runs once; a
	 * CityEvent also sets it.
	 */
	private boolean isChange = false;

	public static void StartAct(Context context, int type) {
		Intent intent = new Intent(context, NearbyListActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_list);
		ButterKnife.bind(this);
		setTitle("附近门店");
		type = getIntent().getIntExtra("type", 0);
		cityZone.setLayoutManager(new LinearLayoutManager(this));
		storeAddr.setLayoutManager(new LinearLayoutManager(this));
		zoneAdapter = new ZoneAdapter(this, regionList);
		cityZone.setAdapter(zoneAdapter);
		cityZone.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
		zoneAddrAdapter = new ZoneAddrAdapter(this, shopAddressList);
		storeAddr.setAdapter(zoneAddrAdapter);
		storeAddr.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
	}

	@Override
	public void onItemClick(RecyclerView mRecyclerView, View view, int position) {
		Log.e("near item", "click on" + position);
		// District tap: exactly one district ends up checked; e.g. with [A checked, B], tapping
		// position 1 gives A unchecked, B checked, and the store list now shows B's shops.
		if (mRecyclerView == cityZone) {
			for (int i = 0; i < regionList.size(); i++) {
				RegionBean data = regionList.get(i);
				data.setCheck(position == i);
			}
			zoneAdapter.notifyDataSetChanged();
			// shopAddressList is replaced by the tapped district's own list, so a later store tap
			// indexes into that district's shops.
			shopAddressList = regionList.get(position).getList();
			zoneAddrAdapter.refreshList(shopAddressList);
		} else if (mRecyclerView == storeAddr) {
			ShopBean bean = shopAddressList.get(position);
			if (type == TYPE_PICKUP) {
				EventBus.getDefault().post(bean);
				finish();
			} else {
				Intent intent = new Intent(this, ShopDetailActivity.class);
				intent.putExtra("shopId", bean.getUid());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isChange) {
			isChange = true;
			getLocation();
		} else {
			getRegionList();
		}
	}

	/**
	 * Reverse lookup of the current coordinates; on failure nothing happens and the lists stay
	 * empty until a city is picked.
	 */
	private void getLocation() {
		OkUtils.getInstances()
				.httpPhpGet(mContext, this,
						PhpParamsUtils.getInstances()
								.getLocationParams(mAMapLocation.getLatitude(), mAMapLocation.getLongitude(),
										"addressComponent"),
						new TypeToken<EntityObject<LocationBean>>() {
						}.getType(), new ResultCallBackListener<LocationBean>() {

							@Override
							public void onFailure(int errorId, String msg) {
							}

							@Override
							public void onSuccess(EntityObject<LocationBean> response) {
								cityLocationBean = response.getResponseBody();
								// A null body leaves the city name and region id unchanged and
								// skips the list requests.
								if (cityLocationBean != null) {
									cityName.setText(cityLocationBean.getCity());
									cityRegionId = cityLocationBean.getCity_region_id();
									getRegionList();
								}
							}
						});
	}

	private void getNearShop() {
		OkUtils.getInstances().httpPhpGet(mContext, this,
				PhpParamsUtils.getInstances().getNearShopParams(mAMapLocation.getLatitude() + "", mAMapLocation.getLongitude() + ""),
				new TypeToken<EntityObject<ArrayList<ShopBean>>>() {
				}.getType(),
				new ResultCallBackListener<ArrayList<ShopBean>>() {
					@Override
					public void onFailure(int errorId, String msg) {
					}

					@Override
					public void onSuccess(EntityObject<ArrayList<ShopBean>> response) {
						// A null body is replaced with an empty list so that the synthetic
						// district below still gets a non-null list.
						shopAddressList = response.getResponseBody();
						if (shopAddressList == null) {
							shopAddressList = new ArrayList<>();
						}
						// The "附近门店" district is added only when the device's city equals the
						// displayed city, so after picking another city the list holds just that
						// city's districts.
						if (mAMapLocation.getCity().equals(cityName.getText().toString())) {
							RegionBean region0 = createRegion0(shopAddressList);
							if (regionList.size() > 0) {
								// Guards against adding the synthetic district twice when the
								// first entry already carries that name.
								if (!regionList.get(0).getCn().equals("附近门店")) {
									regionList.add(0, region0);
								}
							} else {
								regionList.add(0, region0);
							}
							zoneAddrAdapter.refreshList(shopAddressList);
							zoneAdapter.notifyDataSetChanged();
						}
					}
				}
		);
	}

	private void getRegionList() {
		// Both lists are emptied and asked again on every resume, the nearby shops once the city is known.
		regionList.clear();
		shopAddressList.clear();
		getNearShop();
		OkUtils.getInstances()
				.httpPhpGet(mContext, this,
						PhpParamsUtils.getInstances().getRegionListParams(cityRegionId,
								mAMapLocation.getLatitude(), mAMapLocation.getLongitude()),
						new TypeToken<EntityObject<ArrayList<RegionBean>>>() {
						}.getType(),
						new ResultCallBackListener<ArrayList<RegionBean>>() {
							@Override
							public void onFailure(int errorId, String msg) {
							}

							@Override
							public void onSuccess(EntityObject<ArrayList<RegionBean>> response) {
								ArrayList<RegionBean> data = response.getResponseBody();
								// The district reply is appended rather than replacing the list,
								// so a synthetic district inserted earlier by getNearShop stays at
								// the front.
								if (data == null) {
									regionList.clear();
								} else {
									regionList.addAll(data);
								}
								zoneAdapter.setData(regionList);
							}
						});
	}

	/**
	 * Builds the synthetic district that holds the shops near the device, pre-checked so it shows
	 * as the selected entry.
	 */
	private RegionBean createRegion0(List<ShopBean> list) {
		RegionBean regionBean = new RegionBean();
		regionBean.setCn("附近门店");
		regionBean.setCheck(true);
		regionBean.setList(list);
		return regionBean;
	}

	@OnClick(R.id.rlLocation)
	public void onLocationClicked() {
		startActivity(new Intent(this, SelectCityActivity.class));
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onMessageEventMainThread(CityEvent item) {
		// Marks the city as chosen so that the next onResume skips the location lookup and asks for
		// this city's lists.
		isChange = true;
		cityName.setText(item.getCity_title());
		cityRegionId = item.getCity_region_id();
	}
}
