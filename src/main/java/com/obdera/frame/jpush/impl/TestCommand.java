/*
 * Demonstration command whose JSON payload supplies a name and an age, which execute shows in a
 * short toast.
 */
package com.obdera.frame.jpush.impl;

import android.content.Context;
import android.widget.Toast;

import com.obdera.frame.jpush.core.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <dl>
 * <dt>TestCommand.java</dt>
 * <dd>Description: 测试JPUSH消息自定义内容的命令</dd>
 * </dl>
 * 
 */

public class TestCommand extends Command {
	private TestBean bean;

	@Override
	protected void execute(Context context) {
		if (bean != null) {
			final String logout = String.format("name is %s,age is %d", bean.name, bean.age);
			Toast.makeText(context, logout, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void parse(String contentString) {
		// A fresh bean is made on every parse and set back to null on malformed JSON, so execute
		// then shows nothing.
		bean = new TestBean();
		JSONObject json = null;
		try {
			json = new JSONObject(contentString);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
			return;
		}
		// Missing keys fall back to defaults, so {"name":"a"} yields name a and age 0.
		bean.name = json.optString("name", "");
		bean.age = json.optInt("age", 0);
	}

	public class TestBean {
		public String name;
		public int age;
	}
}
