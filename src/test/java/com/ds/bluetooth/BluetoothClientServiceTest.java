/*
 * Robolectric tests of the Bluetooth service, together with the device list, chat and file-picker
 * screens. Each test prepares the host, launches the app, and enables a shadow adapter with one
 * bonded peer "对方". It then creates and starts the service so it listens; tearDown destroys it.
 * Socket traffic is checked byte by byte through the shadow sockets' output sink and input feeder,
 * in the frame order name, text, length, content. The service's worker threads really run, so
 * tests poll with until while idling the main looper.
 */
package com.ds.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.host.AppHost;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothClientServiceTest {

	private Application app;
	private BluetoothAdapter adapter;
	private BluetoothDevice peer;
	private ServiceController<BluetoothClientService> service;
	/**
	 * Filled with 0..255 repeating. At 3000 bytes it needs three 1024-byte chunks, so the reported
	 * progress goes 34, 68, 100.
	 */
	private final byte[] bytes = new byte[3000];

	@Before
	public void setUp() {
		AppHost.prepare();
		AppHost.launch();
		app = RuntimeEnvironment.getApplication();
		Bluethooth.getCache(null).clear();
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peer).setName("对方");
		shadowOf(peer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Set.of(peer));
		// startCommand runs onStartCommand, which opens the listening socket that tests reach
		// through serverSocket.
		service = Robolectric.buildService(BluetoothClientService.class).create().startCommand(0, 0);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	@Test
	public void listsPairedAndFoundDevicesAndPairsAFoundOne() {
		// A found-device broadcast adds the device to the unbonded grid. Tapping it bonds it, and
		// the bond-state broadcast moves it to the bonded grid.
		BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(found).setName("新设备");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		idle();
		MyGridView bond = activity.findViewById(R.id.bondDevices);
		MyGridView unbond = activity.findViewById(R.id.unbondDevices);
		assertEquals(List.of("对方"), names(bond));
		assertEquals(List.of("新设备"), names(unbond));

		// Makes the createBond call from the click succeed, so the device ends up bonded.
		shadowOf(found).setCreatedBond(true);
		unbond.performItemClick(null, 0, 0);
		assertEquals(BluetoothDevice.BOND_BONDED, found.getBondState());
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		idle();
		assertEquals(List.of("对方", "新设备"), names(bond));
		assertEquals(List.of(), names(unbond));
	}

	@Test
	public void tappingPairedConnectsThenEmptyTextTextAndPickedFileAreSent() throws Exception {
		BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(BluetoothClientService.PRIVATE_UUID);
		// connect() on the service's connect thread stays blocked until unblockConnect, so the
		// chat screen exists before the success broadcast arrives.
		shadowOf(socket).blockConnect();
		BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
		((MyGridView) activity.findViewById(R.id.bondDevices)).performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendFileActivity.class.getName(), next.getComponent().getClassName());
		SendFileActivity chat = Robolectric.buildActivity(SendFileActivity.class, next).setup().get();
		shadowOf(socket).unblockConnect();
		until(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(socket.isConnected());

		// With empty text the click only shows a toast and sends nothing, so the sink's first
		// frame is "你好".
		chat.findViewById(R.id.fileSendBtn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) chat.findViewById(R.id.clientSendEditText)).setText("你好");
		chat.findViewById(R.id.fileSendBtn).performClick();
		((EditText) chat.findViewById(R.id.clientSendEditText)).setText("再见");
		chat.findViewById(R.id.fileSendBtn).performClick();
		idle();
		DataInputStream sink = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		for (String text : List.of("你好", "再见")) {
			// A text frame is an empty name, the text, then length 0, matching what write
			// produces.
			assertEquals("", sink.readUTF());
			assertEquals(text, sink.readUTF());
			assertEquals(0, sink.readLong());
		}
		until(() -> listed(chat).equals(List.of("你好", "再见")));

		Files.write(new File(Environment.getExternalStorageDirectory(), "a.txt").toPath(), bytes);
		// Per this test, cancelSearchBtn opens the file picker for a result.
		chat.findViewById(R.id.cancelSearchBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		SelectFileActivity select = Robolectric.buildActivity(SelectFileActivity.class, pick.intent).setup().get();
		ListView files = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
		// The row is found by name because the list order depends on what is in storage.
		int row = names(files).indexOf("a.txt");
		files.performItemClick(null, row, row);
		// Hands the picker's result back to the chat screen the way the system would.
		shadowOf(chat).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		idle();
		assertEquals("a.txt", sink.readUTF());
		assertEquals("", sink.readUTF());
		// The length comes first, then exactly that many bytes are read, just as copy sends them.
		byte[] sent = new byte[(int) sink.readLong()];
		sink.readFully(sent);
		assertArrayEquals(bytes, sent);
		until(() -> listed(chat).equals(List.of("你好", "再见", "a.txt")));
		assertEquals("100", lastPercent("ACTION_FILE_SEND_PERCENT"));
	}

	@Test
	public void textAndFileFromThePeerAreListedAndTheFileSaved() throws Exception {
		// the screen was left and came back before the peer wrote
		SendFileActivity chat = Robolectric.buildActivity(SendFileActivity.class).setup().pause().stop().restart().start()
				.resume().get();
		// deviceConnected makes the pending accept() return this link, so the service starts
		// communicating on its accept thread.
		BluetoothSocket incoming = shadowOf(service.get().serverSocket).deviceConnected(peer);
		until(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
		// Bytes written to the feeder are what the service's reader thread reads.
		DataOutputStream feed = new DataOutputStream(shadowOf(incoming).getInputStreamFeeder());
		feed.writeUTF("");
		feed.writeUTF("在吗");
		feed.writeLong(0);
		feed.writeUTF("b.txt");
		feed.writeUTF("");
		feed.writeLong(bytes.length);
		feed.write(bytes);
		// A name with a directory must be saved under its last element, which is checked below as
		// c.txt beside b.txt.
		feed.writeUTF("docs/c.txt");
		feed.writeUTF("");
		feed.writeLong(bytes.length);
		feed.write(bytes);
		feed.flush();
		until(() -> listed(chat).equals(List.of("在吗", "b.txt", "c.txt")));
		File saved = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/b.txt");
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		assertArrayEquals(bytes, Files.readAllBytes(new File(saved.getParentFile(), "c.txt").toPath()));
		assertEquals("100", lastPercent("ACTION_FILE_RECIVE_PERCENT"));
	}

	@Test
	public void failedConnectionToastsAndStopEndsTheService() throws Exception {
		Robolectric.buildActivity(SendFileActivity.class).setup();
		// The peer's socket is closed beforehand, so the service's connect through the
		// "ACTION_SELECTED_DEVICE" command fails and reports an error that the screen shows as
		// this toast.
		peer.createRfcommSocketToServiceRecord(BluetoothClientService.PRIVATE_UUID).close();
		app.sendBroadcast(new Intent("ACTION_SELECTED_DEVICE").putExtra("DEVICE", peer));
		until(() -> "请确保另一台设备对应的项目已打开".equals(ShadowToast.getTextOfLatestToast()));

		app.sendBroadcast(new Intent("ACTION_STOP_SERVICE"));
		idle();
		// Confirms the receiver's stopSelf ran for the stop command.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls for up to 20 s, idling the main looper every 10 ms so broadcasts sent from worker
	 * threads get delivered. On timeout the final assert fails.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Collects each adapter item's string form; for the device grids that is the device name.
	 */
	private static List<String> names(AdapterView<?> view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			names.add(String.valueOf(view.getAdapter().getItem(i)));
		}
		return names;
	}

	/**
	 * Each row is built through getView and its text read, not taken from the on-screen layout.
	 */
	private static List<String> listed(SendFileActivity chat) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < chat.listview.getAdapter().getCount(); i++) {
			TextView row = chat.listview.getAdapter().getView(i, null, chat.listview).findViewById(R.id.textviewmess);
			rows.add(row.getText().toString());
		}
		return rows;
	}

	/**
	 * Returns the percent of the last recorded broadcast with this action, or null if there is
	 * none. Because it takes the last one, a finished transfer gives "100".
	 */
	private String lastPercent(String action) {
		String percent = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				percent = ((TransmitBean) intent.getSerializableExtra("DATA")).getUppercent();
			}
		}
		return percent;
	}
}
