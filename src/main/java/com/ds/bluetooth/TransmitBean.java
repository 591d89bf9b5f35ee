/*
 * Serializable holder for one Bluetooth transfer: either a text message, or a file's name and path
 * together with its speed and percent progress. Every field is a String that starts as "" or "0",
 * so a getter returns null only after a setter has stored null.
 */
package com.ds.bluetooth;

import java.io.Serializable;

/**
 * 蓝牙传输的数据：文本消息，或文件（文件名、路径）及其传输进度
 */
public class TransmitBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String msg = "";// 文本消息
	private String filename = "";// 文件名
	private String filepath = "";// 文件路径
	private String tspeed = "0";// 传输速度(k/s)
	private String uppercent = "0";// 传输进度(%)

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getTspeed() {
		return tspeed;
	}

	public void setTspeed(String tspeed) {
		this.tspeed = tspeed;
	}

	public String getUppercent() {
		return uppercent;
	}

	public void setUppercent(String uppercent) {
		this.uppercent = uppercent;
	}
}
