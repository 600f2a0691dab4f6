/*
 * Makes a SparseArray serializable by replacing default serialization: writeObject stores all
 * entries as one Object array of {key, value} pairs, and readObject appends each pair back.
 */
package com.velvavan.lib;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableSparseArray<E> extends SparseArray<E> implements
		Serializable {
	private static final long serialVersionUID = 5916052312743704670L;

	public SerializableSparseArray(int capacity) {
		super(capacity);
	}

	public SerializableSparseArray() {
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

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// SparseArray is not Serializable, so its no-arg constructor runs on deserialization and
		// this method fills that fresh, empty array.
		Object[] data = (Object[]) in.readObject();
		for (int i = data.length - 1; i >= 0; --i) {
			Object[] pair = (Object[]) data[i];
			// The cast to E is unchecked, so a value of the wrong type is only detected later
			// where it is used.
			append((Integer) pair[0], (E) pair[1]);
		}
	}
}
