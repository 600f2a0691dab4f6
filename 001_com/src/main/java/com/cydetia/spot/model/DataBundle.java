/*
 * Wraps a Hashtable from string keys to values. Strings and serializable objects go in, but only
 * strings come back out, through getString.
 */
package com.cydetia.spot.model;

import java.io.Serializable;
import java.util.Hashtable;

public class DataBundle implements Serializable
{
	private Hashtable<String, Object> oHashtable = null;

	public DataBundle()
	{
		oHashtable = new Hashtable<String, Object>();
	}

	public void putSerializable(String actionKey, Serializable action)
	{
		// The Hashtable throws NullPointerException when either the key or the value is null.
		oHashtable.put(actionKey, action);
	}

	public void putString(String actionKey, String action)
	{
		oHashtable.put(actionKey, action);
	}

	/**
	 * To get String data from Bundle
	 */
	 public String getString(String actionKey)
	{
		Object action = oHashtable.get(actionKey);
		if (action == null)
			return null;

		// A key that holds a non-String serializable value makes this cast throw
		// ClassCastException.
		return (String) action;
	}
	
}
