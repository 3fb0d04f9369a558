/*
 * Feeds a dialog list with either twelve fixed month choices or car brand names. In TYPE_RENT mode
 * the data list is ignored, and the other types read brand names from the list given to setData.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CarBrandBean;

import java.util.List;

public class ListDialogAdapter extends BaseAdapter {
	private Context mContext;
	private int type;
	public static final int TYPE_RENT = 0;
    public static final int TYPE_CAR_PRODUCT = 1;
    public static final int TYPE_CAR_TYPE = 2;
	private List<CarBrandBean> data;

	public ListDialogAdapter(Context context, int type) {
		this.mContext = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Rent mode always has 12 rows: position 0 shows one month and position 11 shows twelve.
		return type == TYPE_RENT ? 12 : (data == null ? 0 : data.size());
	}

	@Override
	public Object getItem(int position) {
		// In rent mode the item is the boxed position itself, not a bean.
		return type == TYPE_RENT ? position : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row is inflated only when no recycled view is offered, and its holder is kept in the
		// view's tag for reuse.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_dialog, null);
			mViewHolder.name = convertView.findViewById(R.id.name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == TYPE_RENT) {
			mViewHolder.name.setText(position + 1 + "个月");
		} else {
			CarBrandBean carBrandBean = (CarBrandBean) getItem(position);
			mViewHolder.name.setText(carBrandBean.getBrandname());
		}
		return convertView;
	}

	public void setData(List<CarBrandBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView name;
	}
}
