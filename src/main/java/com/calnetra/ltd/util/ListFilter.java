/*
 * Returns the items that pass a predicate, in the list's order, in a new list, and a null list
 * gives an empty one.
 */
package com.calnetra.ltd.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ListFilter {

	public static <T> List<T> filter(List<T> list, Predicate<T> predicate, AtomicBoolean canceled) {
		List<T> result = new ArrayList<>();
		if (list == null) {
			return result;
		}
		for (T item : list) {
			// Checked before each item, so cancelling returns only the matches found so far.
			if (canceled != null && canceled.get()) {
				break;
			}
			if (predicate.test(item)) {
				result.add(item);
			}
		}
		return result;
	}

	public interface Predicate<T> {
		boolean test(T value);
	}
}
