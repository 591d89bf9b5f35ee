/*
 * Lets the user switch Bluetooth on or off, make the phone discoverable for two minutes with a
 * visible countdown, and scan for nearby devices, which are sorted into bonded and unbonded lists.
 * onCreate styles the title bar from cached settings, wires the toggles and calls operbluetooth.
 * That method either asks the system to enable Bluetooth, with the answer arriving in
 * onActivityResult, or starts discoverability and a scan at once. The searchDevices receiver fills
 * the two shared device lists from discovery and bond broadcasts and asks ClientListListener to
 * redraw. The back key and the title icon both cancel discovery, broadcast ACTION_STOP_SERVICE and
 * close the screen, while onStart starts BluetoothClientService.
 */
package com.ds.bluetooth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BluetoothActivity extends Activity {

	/**
	 * 蓝牙设备适配器
	 */
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * 未配对的设备列表
	 */
	private ArrayList<BluetoothDevice> unbondDevices = new ArrayList<BluetoothDevice>();
	/**
	 * 已配对的设备列表
	 */
	private ArrayList<BluetoothDevice> bondDevices = new ArrayList<BluetoothDevice>();
	/**
	 * 未配对设备显示列表
	 */
	private MyGridView unbondDevicesListView;
	/**
	 * 已配对设备显示列表
	 */
	private MyGridView bondDevicesListView;
	/**
	 * 蓝牙开关处理监听器
	 */
	private ClientListListener clientListListener;
	private static final int REQUEST_DISCOVERABLE_BLUETOOTH = 3;
	/**
	 * 开启蓝牙
	 */
	ToggleButton openDevices;
	/**
	 * 对附近所有设备可见
	 */
	ToggleButton ensureDevices;
	/**
	 * 可用设备
	 */
	TextView unbondtext;
	/**
	 * 已配对设备
	 */
	TextView bondtext;
	/**
	 * 连接设备扫描
	 */
	ProgressBar progressbar;
	/**
	 * 可见倒计时
	 */
	TextView timer;
	/**
	 * Two-minute discoverability countdown, created in onCreate before operbluetooth, which may
	 * start it straight away.
	 */
	TimeCount time;
	/**
	 * 蓝牙LOG
	 */
	private static final String tag = "蓝牙";
	/**
	 * 点击再次搜索蓝牙设备
	 */
	public RelativeLayout releativelayoutserach;
	ImageView iv_title;// 返回上层按钮
	public static String packagename = "";// 包名
	RelativeLayout layout_top;// 顶部标题栏
	ProgressDialog progressDialog = null;// 延时信息框
	/**
	 * Cached configuration rows. Only the first map is read, for the keys IsClosePhoneState,
	 * TitleBarHeight and tihuan.
	 */
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();// 读取当前类型数据

	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible. For a service that is already running,
		// startService delivers another start request instead of creating a second instance.
		Intent startService = new Intent(BluetoothActivity.this,
				BluetoothClientService.class);
		startService(startService);
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this call and the
		// full-screen request below come before the layout is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);// 显示进度条
		super.onCreate(savedInstanceState);
		// 只注册一次（没有蓝牙而关闭时也已注册），在onDestroy中注销
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);// 设备发现开始
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 设备发现完毕
		// Registered before any scan can start so that no discovery broadcast is missed. onDestroy
		// unregisters it.
		registerReceiver(searchDevices, filter);

		receiveDates = Detail.getCache(null);// 读取当前类型跳转数据

		// get(0) and the key lookup are unchecked, so an empty cache list or a missing key throws
		// here. A value of "0" hides both the title bar and the status bar.
		if (receiveDates.get(0).get("IsClosePhoneState")
				.equalsIgnoreCase("0")) {// 全屏显示隐藏手机端的状态栏和最上方的logo栏

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}

		setContentView(R.layout.layout_bluetooth);

		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		// 改变标题栏高度，用dp做单位
		final float SCALE = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams layout_param = layout_top.getLayoutParams();
		// Converts the cached height from dp to pixels, rounding to nearest: "48" at density 2.0
		// gives 48 * 2.0 + 0.5 = 96.5, cast to 96 px. A non-numeric value makes parseInt throw
		// NumberFormatException.
		layout_param.height = (int) (Integer.parseInt(receiveDates.get(0).get(
				"TitleBarHeight"))
				* SCALE + 0.5f);
		layout_top.setLayoutParams(layout_param);// 跟新布局
		// 标题背景颜色
		layout_top.setBackgroundColor(Color.parseColor(receiveDates.get(0).get(
				"tihuan")));
		// 读取顶部标题栏的返回图标
		iv_title = (ImageView) findViewById(R.id.iv_title);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);// 设备扫描进度条
		unbondDevicesListView = (MyGridView) findViewById(R.id.unbondDevices);// 未配对的设备列表
		bondDevicesListView = (MyGridView) findViewById(R.id.bondDevices);// 已配对的设备列表

		// 设置选择颜色为透明色
		bondDevicesListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		unbondDevicesListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		unbondtext = (TextView) findViewById(R.id.unbondtext);// 可用设备
		bondtext = (TextView) findViewById(R.id.bondtext);// 已配对设备
		timer = (TextView) findViewById(R.id.timer);// 可见倒计时
		// 添加监听（重新查找蓝牙）
		releativelayoutserach = (RelativeLayout) findViewById(R.id.releativelayoutserach);
		openDevices = (ToggleButton) findViewById(R.id.openDevices);// 开启蓝牙
		ensureDevices = (ToggleButton) findViewById(R.id.ensureDevices);// 对附近所有设备可见
		// 包名
		packagename = getPackageName();

		// Manual rescan. Both lists are emptied first, so searchDevices collects the devices again
		// as ACTION_FOUND broadcasts arrive.
		releativelayoutserach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unbondDevices.clear();// 未配对的设备列表清空
				bondDevices.clear();// 已配对的设备列表清空
				bluetooth.startDiscovery();// 开始设备搜索
				progressbar.setVisibility(View.VISIBLE);// 打开进度条
			}
		});
		// 2 * 60 * 1000 = 120000 ms in total with a tick every 1000 ms, matching the 120-second
		// timeout passed to setDiscoverableTimeout.
		time = new TimeCount(2 * 60 * 1000, 1000);

		// Runs before the toggle listeners below are attached, so its setChecked(true) calls do
		// not fire them. That is why it starts discoverability and the countdown itself.
		operbluetooth();

		openDevices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 用户选择了开启蓝牙
					// Also reached when onActivityResult ticks this toggle after the user agreed,
					// so no second enable request is sent.
					if (bluetooth.isEnabled()) {// 已开启（开启结果中勾选）时不再请求
						return;
					}
					// Request code 1 is the one onActivityResult checks, and the system dialog
					// answers there.
					Intent mIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// 设置返回值
					startActivityForResult(mIntent, 1);
				} else {// 关闭蓝牙
					boolean originalBluetooth = bluetooth != null
							&& bluetooth.isEnabled();
					if (originalBluetooth) {
						// Unticking fires the visibility toggle's own listener, which also ends
						// discoverability and the countdown. The lines after it then hide both
						// lists before the adapter is turned off.
						ensureDevices.setChecked(false);
						closeDiscoverableTimeout();
						time.cancel();
						timer.setText("对附近所有设备设置可见");
						Toast.makeText(BluetoothActivity.this, "蓝牙已关闭",
								Toast.LENGTH_LONG).show();

						unbondDevicesListView.setVisibility(View.GONE);
						bondDevicesListView.setVisibility(View.GONE);
						unbondtext.setVisibility(View.GONE);
						bondtext.setVisibility(View.GONE);
						bluetooth.disable();

					}

				}

			}
		});
		ensureDevices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking makes the phone discoverable for 120 s and starts the matching
				// countdown. Unchecking ends both and restores the label without seconds.
				if (isChecked) {
					setDiscoverableTimeout(2 * 60);// 两分钟
					time.start();
				} else {
					closeDiscoverableTimeout();
					time.cancel();
					timer.setText("对附近所有设备设置可见");
				}

			}
		});
		iv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same shutdown as the back key in onKeyDown: stop any scan, tell the service to
				// stop through a broadcast, then close.
				bluetooth.cancelDiscovery();// 关闭搜索
				progressbar.setVisibility(View.GONE);
				Intent stopService = new Intent(
						"ACTION_STOP_SERVICE");
				sendBroadcast(stopService);
				finish();
			}
		});
		// Receives the same list objects and views the receiver works with. Its
		// addBondDevicesToListView call here shows the bonded list once before any scan finishes.
		clientListListener = new ClientListListener(BluetoothActivity.this,
				bluetooth, unbondDevices, bondDevices, unbondDevicesListView,
				bondDevicesListView, bondtext, unbondtext, progressbar);
		clientListListener.addBondDevicesToListView();

	}

	// 设置返回值 显示相关布局
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					Toast.makeText(BluetoothActivity.this, "蓝牙已开启",
							Toast.LENGTH_LONG).show();
					// 把蓝牙列表显示出来
					unbondDevicesListView.setVisibility(View.VISIBLE);
					bondDevicesListView.setVisibility(View.VISIBLE);
					unbondtext.setVisibility(View.VISIBLE);
					bondtext.setVisibility(View.VISIBLE);
					// The listeners are attached by now. Ticking openDevices runs its listener,
					// which returns at once because Bluetooth is enabled. If ensureDevices was
					// unticked, its listener already calls setDiscoverableTimeout and time.start,
					// and the calls below restart the countdown from the full 120 s.
					openDevices.setChecked(true);
					ensureDevices.setChecked(true);
					setDiscoverableTimeout(2 * 60);
					time.start();
					unbondDevices.clear();// 未配对的设备列表清空
					bondDevices.clear();// 已配对的设备列表清空
					bluetooth.startDiscovery();// 开始设备搜索
					progressbar.setVisibility(View.VISIBLE);// 打开进度条
				} else {
					// The user refused or cancelled the dialog. The toggle's listener then finds
					// Bluetooth disabled and does nothing.
					openDevices.setChecked(false);
				}
			}

		} catch (Exception e) {

		}
	}

	// 蓝牙系统设定
	public void operbluetooth() {

		// BluetoothAdapter.getDefaultAdapter returns null when the hardware has no Bluetooth, in
		// which case the screen is closed.
		if (bluetooth == null) {
			Toast.makeText(BluetoothActivity.this, "没有检测到蓝牙设备",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			boolean originalBluetooth = bluetooth != null
					&& bluetooth.isEnabled();
			// When Bluetooth is off, the scan is deferred: the enable dialog is shown, and
			// onActivityResult performs the same setup once the user agrees.
			if (!originalBluetooth) {
				Intent mIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// 设置返回值
				startActivityForResult(mIntent, 1);
			} else {

				openDevices.setChecked(true);
				ensureDevices.setChecked(true);
				setDiscoverableTimeout(2 * 60);
				time.start();
				// Clearing before startDiscovery makes each scan start from empty lists that
				// searchDevices refills.
				unbondDevices.clear();// 未配对的设备列表清空
				bondDevices.clear();// 已配对的设备列表清空
				bluetooth.startDiscovery();// 开始设备搜索
				progressbar.setVisibility(View.VISIBLE);// 打开进度条

			}

		}

	}

	/**
	 * 设置蓝牙可见 尝试对set函数反射
	 * 
	 * @param timeout
	 */
	public void setDiscoverableTimeout(int timeout) {
		// Calls hidden BluetoothAdapter methods through reflection, so it works only where the
		// platform exposes setDiscoverableTimeout(int) and setScanMode(int, int). Any failure is
		// printed and skips the remaining calls.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod(
					"setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode",
					int.class, int.class);
			setScanMode.setAccessible(true);

			setDiscoverableTimeout.invoke(adapter, timeout);
			// The OR of SCAN_MODE_CONNECTABLE (21) and SCAN_MODE_CONNECTABLE_DISCOVERABLE (23) is
			// 23, so the mode set is connectable and discoverable. The timeout is in seconds, 120
			// from every caller here.
			setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE
					| BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE,
					timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置蓝牙不可见
	 */

	public void closeDiscoverableTimeout() {

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// A one-second timeout with SCAN_MODE_CONNECTABLE ends discoverability while the
			// adapter still accepts connections.
			int timeout = 1;
			Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod(
					"setDiscoverableTimeout", int.class);
			setDiscoverableTimeout.setAccessible(true);
			Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode",
					int.class, int.class);
			setScanMode.setAccessible(true);

			setDiscoverableTimeout.invoke(adapter, timeout);
			setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE,
					timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 蓝牙搜索设备广播监听器
	 */
	private BroadcastReceiver searchDevices = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered without a handler, so every broadcast arrives on the main thread and the
			// lists and views are changed without locking.
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {// 开始查找设备
				setTitle("扫描设备...");
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {// 查找设备完成
				Log.v("调试", "设备搜索完毕");
				setTitle("选择连接的设备");
				progressbar.setVisibility(View.GONE);
				// A finished scan redraws only the bonded list, because unbonded devices are
				// redrawn as each one is found.
				clientListListener.addBondDevicesToListView();
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 搜索发现设备
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// contains relies on BluetoothDevice.equals, so a device reported several times in
				// one scan is added only once.
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {// 已配对时
					if (!bondDevices.contains(device)) {
						bondDevices.add(device);// 已配对列表添加该项
						clientListListener.addBondDevicesToListView();

					}
				} else {// 未配对时
					if (!unbondDevices.contains(device)) {
						unbondDevices.add(device);// 未配对列表添加该项
						clientListListener.addUnbondDevicesToListView();
					}
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Moves a device between the two lists when its bond state changes. Example: an
				// unbonded device that finishes pairing gets BOND_BONDED, is added to bondDevices,
				// removed from unbondDevices, and both lists are redrawn. A repeated BOND_BONDED
				// for it only shows the toast.
				switch (device.getBondState()) {
				case BluetoothDevice.BOND_BONDING:
					Toast.makeText(BluetoothActivity.this, "正在配对",
							Toast.LENGTH_SHORT).show();
					break;
				case BluetoothDevice.BOND_BONDED:
					Toast.makeText(BluetoothActivity.this, "完成配对",
							Toast.LENGTH_SHORT).show();
					if (!bondDevices.contains(device)) {// 添加配对设备到已配对列表
						bondDevices.add(device);
						unbondDevices.remove(device);
						clientListListener.addBondDevicesToListView();
						clientListListener.addUnbondDevicesToListView();
					}
					break;
				case BluetoothDevice.BOND_NONE:
					Toast.makeText(BluetoothActivity.this, "取消配对",
							Toast.LENGTH_SHORT).show();
					if (!unbondDevices.contains(device)) {// 添加取消配对设备到未配对列表
						bondDevices.remove(device);
						unbondDevices.add(device);
						clientListListener.addBondDevicesToListView();
						clientListListener.addUnbondDevicesToListView();
					}
					break;
				}
			}
		}
	};

	// 可见倒计时，结束后设置蓝牙不可见
	class TimeCount extends CountDownTimer {
		/**
		 * One instance drives the visible countdown of the discoverable window, and calling
		 * start() on it restarts from the full duration.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 这里的millis..就是总共的时间，不过是毫秒
			// countDownInterval是倒计时的间隔
		}

		/**
		 * When the window runs out, discoverability ends and the toggle is unticked. Its listener
		 * then cancels the finished timer and sets the same label.
		 */
		@Override
		public void onFinish() { // 计时完毕时触发
			closeDiscoverableTimeout();
			ensureDevices.setChecked(false);
			timer.setText("对附近所有设备设置可见");

		}

		/**
		 * Integer division truncates: with 119500 ms left, the label shows 119 seconds.
		 */
		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			timer.setText("对附近所有设备设置可见"
					+ ("(" + millisUntilFinished / 1000 + "秒)"));

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Mirrors the title icon handler. The method returns false for every key, back included,
		// so the event is not marked handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bluetooth.cancelDiscovery();// 关闭搜索
			progressbar.setVisibility(View.GONE);
			Intent stopService = new Intent(
					"ACTION_STOP_SERVICE");
			sendBroadcast(stopService);
			finish();

		}
		return false;

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. Cancelling the timer stops ticks that would
		// otherwise update views of a destroyed activity.
		unregisterReceiver(searchDevices);// 注销广播监听器
		time.cancel();// 离开时停止可见倒计时
		super.onDestroy();
	}

}
