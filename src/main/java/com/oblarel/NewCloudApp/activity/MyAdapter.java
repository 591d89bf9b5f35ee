/*
 * Shows each InfoSort in mData as one fixed-height text row with its name. getItem returns the
 * InfoSort and getItemId returns the position.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.utility.InfoSort;

import java.util.List;
import java.util.Map;

/**
 * 侧栏菜单的列表适配器，每项显示菜单名称。
 */
public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<InfoSort> mData;
	private List<Map<String, String>> receiveDate;

	public MyAdapter(Context context, List<InfoSort> mData, List<Map<String, String>> receiveDate) {
		this.context = context;
		this.mData = mData;
		this.receiveDate = receiveDate;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview;
		// A recycled view is reused only when it is a TextView; otherwise a new, styled row is
		// made.
		if (convertView instanceof TextView) {
			textview = (TextView) convertView;
		} else {
			// density turns dp into pixels, and adding 0.5 rounds to the nearest pixel: at density
			// 2.0, 48dp becomes 96 px and the 16dp padding becomes 32 px.
			float SCALE = context.getResources().getDisplayMetrics().density;
			textview = new TextView(context);
			textview.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (48 * SCALE + 0.5f)));
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setPadding((int) (16 * SCALE + 0.5f), 0, 0, 0);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// The text is set on both paths, so a reused row shows the current item.
		textview.setText(mData.get(position).getName());
		return textview;
	}
}
