/*
 * Plain name and value pair for one setting; both fields start as null and are set only through
 * their setters.
 */
package com.oblarel.NewCloudApp.utility;

/**
 * newstring.xml 中的一项设置：名称与取值。
 */
public class StringName {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
