/*
 * Feeds an ExpandableListView with City groups, each a letter heading over its list of cities.
 * Groups come from the list given to setData, and children come from each group's getList. Group
 * and child ids are just positions, which is why hasStableIds returns false. Both row layouts are
 * cast to a single TextView.
 */
package com.zenrodex.fccx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list: a group per initial letter, its cities as children.
 */
public class SelectCityAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Starts empty, so getGroupCount is zero before setData. setData keeps the caller's list as it
     * is, and passing null would make getGroupCount throw.
     */
    private List<City> data = new ArrayList<>();

    public SelectCityAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<City> citys) {
        data = citys;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose getList is null throws here. An empty list gives a heading with no cities.
        return data.get(groupPosition).getList().size();
    }

    @Override
    public City getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public City.ListBean getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group: the first city of every group has id 0. hasStableIds
        // returning false tells the list not to rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_group, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).getEn());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition).getCity_title());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's OnChildClickListener.
        return true;
    }
}
