package com.syritix.dianjiang.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a serializable object graph, made by writing it out and reading it back.
 */
public class CopyAnyObj {

	/**
	 * Returns null for null, or when the object cannot be serialized.
	 */
	public static Object copy(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// Every object reachable from obj must be Serializable, or writeObject throws and copy
			// returns null.
			oos.writeObject(obj);
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			// The copy is a new graph; transient fields come back with their default values.
			Object copy = ois.readObject();
			ois.close();
			return copy;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
