/*
 * Runs Bluetooth messaging in the background: one thread accepts incoming RFCOMM links while a
 * broadcast from the app can open an outgoing one, and whichever link arrives last becomes the
 * single current socket. Commands come in as broadcasts. Connects and reads run on their own
 * threads, while writes go through one single-thread executor, so frames are never interleaved.
 * Frames have the same order both ways: file name, text, length, then content. Results, progress
 * and errors go back to the screens as broadcasts carrying a TransmitBean. onCreate registers the
 * receiver, onStartCommand starts listening, and onDestroy closes the sockets and interrupts the
 * threads.
 */
package com.ds.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙通讯后台服务：连接选中的设备，同时监听对方的连接；收发文本和文件。
 * 帧格式（双向相同）：文件名(UTF) 文本(UTF) 文件长度(long) 文件内容；文件名为空即文本消息。
 */
public class BluetoothClientService extends Service {

	/** 本应用固定的RFCOMM服务UUID */
	static final UUID PRIVATE_UUID = UUID.fromString("0f3561b9-bda5-4672-84ff-ab1f98e349b6");
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Package-visible, and the test drives incoming connections through it. It stays null until
	 * onStartCommand listens, and it is set back to null when listening or accepting fails, so the
	 * next start command listens again.
	 */
	BluetoothServerSocket serverSocket;// 监听对方连接
	/**
	 * Volatile because the connect and accept threads replace it while the sender and reader
	 * threads read it. Each reader compares it with its own socket to tell a replaced link from a
	 * dropped one.
	 */
	private volatile BluetoothSocket socket;// 当前通讯连接
	/**
	 * A single thread, so queued frames go out whole and in the order they were received.
	 */
	private ExecutorService sender = Executors.newSingleThreadExecutor();// 发送线程
	/**
	 * Holds every thread started by startThread, so onDestroy can interrupt them. It is
	 * copy-on-write because worker threads add to it while onDestroy may be iterating it.
	 */
	private List<Thread> threads = new CopyOnWriteArrayList<Thread>();

	/**
	 * Runs on the main thread, so anything that blocks (connecting, writing) is handed to a new
	 * thread or to the sender.
	 */
	private BroadcastReceiver controlReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_STOP_SERVICE".equals(action)) {
				stopSelf();
			} else if ("ACTION_SELECTED_DEVICE".equals(action)) {
				final BluetoothDevice device = intent.getParcelableExtra("DEVICE");
				startThread(new Runnable() {
					@Override
					public void run() {
						try {
							// Both creating the socket and connect() can throw; either failure is
							// reported as ACTION_CONNECT_ERROR with an empty bean.
							BluetoothSocket client = device.createRfcommSocketToServiceRecord(PRIVATE_UUID);
							client.connect();
							communicate(client);
						} catch (IOException e) {
							sendBroadcast("ACTION_CONNECT_ERROR", new TransmitBean());
						}
					}
				});
			} else if ("ACTION_DATA_TO_SERVICE".equals(action)) {
				final TransmitBean transmit = (TransmitBean) intent.getSerializableExtra("DATA");
				sender.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Writing when no socket is current also throws, so a send before any
							// connection shows up as a connection error.
							write(transmit);
						} catch (IOException e) {
							sendBroadcast("ACTION_CONNECT_ERROR", new TransmitBean());
						}
					}
				});
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_STOP_SERVICE");
		filter.addAction("ACTION_SELECTED_DEVICE");
		filter.addAction("ACTION_DATA_TO_SERVICE");
		// From Android 13 on, registering needs an export flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 只收本应用的命令
			registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(controlReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets start commands repeat. This guard keeps at most one listening socket
		// and accept loop.
		if (serverSocket == null) {// 监听另一台设备的连接
			try {
				serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(getPackageName(), PRIVATE_UUID);
				startThread(new Runnable() {
					@Override
					public void run() {
						try {
							// accept() blocks. Each accepted link replaces the current one, and
							// the loop then waits for the next. The loop ends only when accept
							// throws, for example when onDestroy closes the server socket.
							while (true) {
								communicate(serverSocket.accept());
							}
						} catch (IOException e) {
							serverSocket = null;// 监听中断，下次启动时重新监听
						}
					}
				});
			} catch (IOException e) {
				// Listening failed, so the field stays null and a later start command tries again.
				serverSocket = null;
			}
		}
		return START_STICKY;
	}

	private void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		threads.add(thread);
		thread.start();
	}

	/**
	 * 连接建立：作为当前连接（关闭上一个连接），并开始接收对方数据；当前连接断开时通知界面
	 */
	private void communicate(final BluetoothSocket connected) {
		// The new socket is made current before the old one is closed. That way the old reader's
		// IOException finds socket != its own link and broadcasts no error.
		BluetoothSocket previous = socket;
		socket = connected;
		if (previous != null) {
			try {
				previous.close();
			} catch (IOException e) {
			}
		}
		sendBroadcast("ACTION_CONNECT_SUCCESS", new TransmitBean());
		startThread(new Runnable() {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(connected.getInputStream());
					while (true) {
						read(in);
					}
				} catch (IOException e) {
					// Only losing the current link is reported. A link that was replaced, or
					// cleared by onDestroy, ends without a broadcast.
					if (socket == connected) {
						sendBroadcast("ACTION_CONNECT_ERROR", new TransmitBean());
					}
				}
			}
		});
	}

	/**
	 * 接收一帧：文本直接转发给界面，文件保存到存储卡的应用目录
	 */
	private void read(DataInputStream in) throws IOException {
		TransmitBean transmit = new TransmitBean();
		// The read order must match write(): UTF name, UTF text, long length, then exactly that
		// many bytes. An empty name marks a text frame, whose length write() sends as 0.
		String filename = in.readUTF();
		transmit.setMsg(in.readUTF());
		long length = in.readLong();
		if (filename.length() != 0) {
			File dir = new File(Environment.getExternalStorageDirectory(), getPackageName());
			dir.mkdirs();
			// Only the last path element is kept, so "docs/c.txt" is saved as "c.txt" in the app
			// directory. A file already there with that name is overwritten.
			File file = new File(dir, new File(filename).getName());// 只保存在应用目录中
			OutputStream out = new FileOutputStream(file);
			try {
				// copy consumes exactly length bytes, so the next frame starts aligned. If the
				// stream ends early it throws, which ends this reader loop.
				copy(in, out, length, "ACTION_FILE_RECIVE_PERCENT");
			} finally {
				out.close();
			}
			transmit.setFilename(file.getName());
			transmit.setFilepath(file.getPath());
		}
		sendBroadcast("ACTION_DATA_TO_GAME", transmit);
	}

	/**
	 * 发送一帧：文本，或文件路径所指的文件
	 */
	private void write(TransmitBean transmit) throws IOException {
		if (socket == null) {
			throw new IOException("未连接");
		}
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		TransmitBean result = new TransmitBean();
		// A file frame carries empty text, and a text frame carries an empty name and length 0.
		// The receiver tells them apart by the name alone.
		if (transmit.getFilename() != null && transmit.getFilename().length() != 0) {
			File file = new File(transmit.getFilepath());
			out.writeUTF(transmit.getFilename());
			out.writeUTF("");
			// The length sent is the file's size at this moment. copy then sends exactly that many
			// bytes and throws if the file ends sooner.
			out.writeLong(file.length());
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out, file.length(), "ACTION_FILE_SEND_PERCENT");
			} finally {
				in.close();
			}
			result.setFilename(transmit.getFilename());
		} else {
			out.writeUTF("");
			out.writeUTF(transmit.getMsg());
			out.writeLong(0);
			out.flush();
			result.setMsg(transmit.getMsg());// 界面显示刚发送的文本
		}
		// Broadcast only after the frame is written. For a file, the screen gets just the name,
		// not the path.
		sendBroadcast("ACTION_DATA_TO_GAME", result);
	}

	/**
	 * 传输文件内容，按百分比变化广播进度与速度
	 */
	private void copy(InputStream in, OutputStream out, long length, String action) throws IOException {
		byte[] buffer = new byte[1024];
		long start = System.currentTimeMillis();
		long done = 0;
		int percent = -1;
		while (done < length) {
			// Reads never ask for more than the bytes still owed, so a frame's content never eats
			// into the next frame. Example: length 3000 is read as 1024, 1024, 952.
			int count = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
			if (count < 0) {
				throw new IOException("文件传输中断");
			}
			out.write(buffer, 0, count);
			done += count;
			// Integer percent, broadcast only when it changes, so there are at most 101
			// broadcasts. For 3000 bytes the values are 34, 68, 100. A zero length skips the loop,
			// so there is no division by zero and no progress broadcast.
			int now = (int) (done * 100 / length);
			if (now != percent) {
				percent = now;
				TransmitBean progress = new TransmitBean();
				// Speed is in KB per second: bytes*1000/1024/ms. The elapsed time is floored at 1
				// ms so a fast first chunk cannot divide by zero. Example: 3000 bytes in 10 ms
				// gives 2929/10 = 292.
				long millis = Math.max(1, System.currentTimeMillis() - start);
				progress.setTspeed(String.valueOf(done * 1000 / 1024 / millis));
				progress.setUppercent(String.valueOf(percent));
				sendBroadcast(action, progress);
			}
		}
		out.flush();
	}

	/**
	 * Every broadcast carries a bean under "DATA", even status broadcasts whose bean is empty.
	 */
	private void sendBroadcast(String action, TransmitBean transmit) {
		Intent intent = new Intent(action);
		intent.putExtra("DATA", transmit);
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Unregistering first stops new commands from arriving while the sockets and threads are
		// torn down.
		unregisterReceiver(controlReceiver);
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			if (socket != null) {
				socket.close();
				socket = null;// 停止服务不算连接中断
			}
		} catch (IOException e) {
		}
		for (Thread thread : threads) {
			thread.interrupt();
		}
		// shutdownNow drops frames still queued and interrupts the write in progress.
		sender.shutdownNow();
		super.onDestroy();
	}
}
