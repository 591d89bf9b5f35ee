/*
 * Feeds a list of string maps to a list view, one row per map, showing each map's "data" and
 * "filename" values in a layout_adapter row.
 */
package com.ds.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 自定义的ListView数据适配器，继承自BaseAdapter

public class MyAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced by the constructor argument before any row is drawn.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	private LayoutInflater mInflater;

	public MyAdapter(Context context, List<Map<String, String>> receiveDate) {
		this.mInflater = LayoutInflater.from(context);

		// Keeps the caller's list object itself, so getCount reads its current size.
		this.receiveDate = receiveDate;
		// 初始化原始列表变量
	}

	@Override
	// 返回数据的项数
	public int getCount() {
		return receiveDate.size();
	}

	@Override
	// 返回当前项的位置
	public Object getItem(int position) {
		// Returns the index itself, not the map at that index.
		return position;

	}

	@Override
	// 获取当前项的标识列
	public long getItemId(int position) {
		return position;
	}

	@Override
	// 为ListView创建“列表项”视图，参数position代表当前项的索引，
	// convertView代表当前项显示内容的视图
	public View getView(int position, View convertView, ViewGroup parent) {

		// 导入layout_adapter布局
		View view = mInflater
				.inflate(R.layout.layout_adapter, null);

		// 获取layout_adapter布局中控件对象
		TextView textviewtime = (TextView) view
				.findViewById(R.id.textviewtime);
		TextView textviewmess = (TextView) view
				.findViewById(R.id.textviewmess);

		// A missing key yields null, which TextView.setText shows as empty text.
		textviewtime.setText(receiveDate.get(position).get("data"));
		textviewmess.setText(receiveDate.get(position).get("filename"));

		// 返回本地布局对象
		return view;

	}

}
