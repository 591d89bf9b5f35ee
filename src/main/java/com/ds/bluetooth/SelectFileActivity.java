/*
 * Lets the user browse external storage from its root and pick one file. Tapping a folder lists
 * its contents, and tapping a file returns its path under SendFileActivity.SEND_FILE_NAME with
 * RESULT_OK and closes the screen. Back moves up one folder, and at the root it leaves. showFiles
 * keeps dir and files in step with the list on screen, so a tapped position indexes files.
 */
package com.ds.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * 选择要发送的文件：浏览存储卡的文件夹，点击文件返回其路径
 */
public class SelectFileActivity extends Activity {

	private File root = Environment.getExternalStorageDirectory();
	private File dir;// 当前文件夹
	private File[] files = new File[0];
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files[position];
				if (file.isDirectory()) {
					showFiles(file);
				} else {
					Intent data = new Intent();
					data.putExtra(SendFileActivity.SEND_FILE_NAME, file.getPath());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		showFiles(root);
	}

	private void showFiles(File folder) {
		dir = folder;
		File[] list = folder.listFiles();
		// listFiles returns null when the folder cannot be read; an empty array then shows an
		// empty list.
		files = list == null ? new File[0] : list;
		// File.compareTo orders by path, so folders and files are mixed in name order rather than
		// listed folders first.
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	// 返回上一级文件夹，在根目录时退出
	@Override
	public void onBackPressed() {
		// At the root, the default Back behaviour finishes the activity; anywhere else the parent
		// folder is listed.
		if (dir.equals(root)) {
			super.onBackPressed();
		} else {
			showFiles(dir.getParentFile());
		}
	}
}
