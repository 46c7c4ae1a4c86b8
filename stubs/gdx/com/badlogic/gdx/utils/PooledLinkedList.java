// Stand-in for the early libgdx (0.9.x API) that the game is written on; it draws nothing.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

/**
 * A list walked with iter()/next(); remove() drops the item next() returned last. Items added while
 * walking are reached in the same walk. (No pooling: the stand-in keeps a plain list.)
 */
public class PooledLinkedList<T> {
	private final ArrayList<T> items = new ArrayList<T>();
	private int cursor, last = -1;

	public PooledLinkedList(int maxPoolSize) {
	}

	public void add(T item) {
		items.add(item);
	}

	public void iter() {
		cursor = 0;
		last = -1;
	}

	/** The next item of the walk, or null at its end. */
	public T next() {
		if (cursor >= items.size()) return null;
		last = cursor;
		return items.get(cursor++);
	}

	public void remove() {
		if (last < 0 || last >= items.size()) return;
		items.remove(last);
		if (cursor > last) cursor--;
		last = -1;
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
		cursor = 0;
		last = -1;
	}
}
