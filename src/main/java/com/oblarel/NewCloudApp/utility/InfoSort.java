/*
 * Plain holder for one menu entry's name, image URL, type and web URL; each field starts as null
 * and stores whatever its setter is given.
 */
package com.oblarel.NewCloudApp.utility;

/**
 * 菜单项：myxml.xml（底部栏）与 topmenu.xml（侧栏）中的一行。
 */
public class InfoSort {

	private String name;
	private String imgurl;
	private String type;
	private String weburl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
