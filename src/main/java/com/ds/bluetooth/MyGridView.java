/*
 * A GridView with only the two-argument constructor, which is the one used when the view is
 * inflated from a layout.
 */
package com.ds.bluetooth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 蓝牙设备列表（layout_bluetooth中的已配对、可用设备列表）
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
