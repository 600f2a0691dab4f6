/*
 * Makes a SparseIntArray serializable by writing all entries as one Object array of boxed {key,
 * value} pairs and appending each pair back when read.
 */
package com.velvavan.lib;

import android.util.SparseIntArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseIntArray extends SparseIntArray implements
		Serializable {
	private static final long serialVersionUID = 5916052312743704670L;

	public SerializableSparseIntArray(int capacity) {
		super(capacity);
	}

	public SerializableSparseIntArray() {
		super();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		int size = size();
		Object[] data = new Object[size];
		for (int i = size - 1; i >= 0; --i) {
			data[i] = new Object[] { keyAt(i), valueAt(i) };
		}
		out.writeObject(data);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		Object[] data = (Object[]) in.readObject();
		for (int i = data.length - 1; i >= 0; --i) {
			Object[] pair = (Object[]) data[i];
			// Both numbers come back as Integer and are unboxed; the no-arg SparseIntArray
			// constructor runs first, so entries go into an empty array.
			append((Integer) pair[0], (Integer) pair[1]);
		}
	}
}
