/*
 * Fills the paired-device and available-device grids and wires up their taps. The paired list
 * first takes in every device the adapter reports as bonded. A tap on a paired device stops
 * discovery, hides the progress bar, broadcasts that device under "ACTION_SELECTED_DEVICE" and
 * opens SendFileActivity. A tap on an available device starts pairing with it. The device lists
 * are held by reference, so the caller and these grids see the same lists.
 */
package com.ds.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙设备列表的显示与点击处理：点击已配对设备连接并进入聊天，点击可用设备配对
 */
public class ClientListListener {

	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	private List<BluetoothDevice> unbondDevices;// 未配对的设备
	private List<BluetoothDevice> bondDevices;// 已配对的设备
	private MyGridView unbondDevicesListView;
	private MyGridView bondDevicesListView;
	private ProgressBar progressbar;

	public ClientListListener(Context context, BluetoothAdapter bluetoothAdapter,
			List<BluetoothDevice> unbondDevices, List<BluetoothDevice> bondDevices,
			MyGridView unbondDevicesListView, MyGridView bondDevicesListView,
			TextView bondtext, TextView unbondtext, ProgressBar progressbar) {
		this.context = context;
		this.bluetoothAdapter = bluetoothAdapter;
		this.unbondDevices = unbondDevices;
		this.bondDevices = bondDevices;
		this.unbondDevicesListView = unbondDevicesListView;
		this.bondDevicesListView = bondDevicesListView;
		this.progressbar = progressbar;
	}

	/**
	 * 显示已配对设备（含适配器中已配对的设备），点击连接并进入聊天界面
	 */
	public void addBondDevicesToListView() {
		Set<BluetoothDevice> paired = bluetoothAdapter.getBondedDevices();
		// getBondedDevices can return null on error; the loop is then skipped and the grid shows
		// only devices already in the list.
		if (paired != null) {
			for (BluetoothDevice device : paired) {
				// The contains check keeps a device from being added twice, so calling this method
				// again does not duplicate rows.
				if (!bondDevices.contains(device)) {
					bondDevices.add(device);
				}
			}
		}
		// Rows follow the order of bondDevices, so the tapped position indexes the list directly;
		// call this method again after the list changes to keep the rows and the list aligned.
		bondDevicesListView.setAdapter(getAdapter(bondDevices));
		bondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bluetoothAdapter.cancelDiscovery();// 停止搜索
				progressbar.setVisibility(View.GONE);
				Intent selectDevice = new Intent("ACTION_SELECTED_DEVICE");
				selectDevice.putExtra("DEVICE", bondDevices.get(position));
				context.sendBroadcast(selectDevice);// 通知后台服务连接该设备
				context.startActivity(new Intent(context, SendFileActivity.class));
			}
		});
	}

	/**
	 * 显示可用设备，点击开始配对
	 */
	public void addUnbondDevicesToListView() {
		unbondDevicesListView.setAdapter(getAdapter(unbondDevices));
		unbondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes unbondDevices directly because getAdapter built the rows in
				// list order.
				unbondDevices.get(position).createBond();
			}
		});
	}

	/**
	 * Builds one row per device, in list order and showing getName, so a row's position equals the
	 * device's index.
	 */
	private ArrayAdapter<String> getAdapter(List<BluetoothDevice> devices) {
		List<String> names = new ArrayList<String>();
		for (BluetoothDevice device : devices) {
			names.add(device.getName());
		}
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
	}
}
