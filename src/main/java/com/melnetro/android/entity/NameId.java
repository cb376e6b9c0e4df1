/*
 * Immutable option: name and id are fixed by the constructor, and there are no setters.
 */
package com.melnetro.android.entity;

/**
 * 单列滚轮的选项：name 显示的文字，id 提交给服务器的编号。
 */
public class NameId {
	private String name;
	private int id;

	public NameId(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
