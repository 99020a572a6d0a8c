package com.dallanix.unzip;

import android.app.Application;

import java.util.HashMap;

public class UnzipApp extends Application {
	/** "FilePath" is false until the picker is first visited. */
	private HashMap<String, Object> values = new HashMap<String, Object>();
	{
		values.put("FilePath", false);
	}
	public Object get(String key) {
		return values.get(key);
	}
	public void put(String key, Object value) {
		values.put(key, value);
	}
}
