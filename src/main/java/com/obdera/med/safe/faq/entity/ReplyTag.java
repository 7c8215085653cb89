/*
 * Serializable pair of an integer id and a name, stored in a ReplyGroup's reply list.
 */
package com.obdera.med.safe.faq.entity;

import java.io.Serializable;

public class ReplyTag implements Serializable {
	private int id;
	private String name;
	public void setId(int id) {
		this.id=id;
	}
	public int getId() {
		return id;
	}
	 
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name=name;
	}

}
