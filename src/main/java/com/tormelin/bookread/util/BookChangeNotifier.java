/*
 * Broadcasts a book id to observers held in one static list. Delivery happens at once when called
 * on the main looper's thread; otherwise a Runnable that calls deliverChange is handed to
 * UiTasks.post.
 */
package com.tormelin.bookread.util;

import android.os.Looper;

import com.tormelin.frame.UiTasks;

import java.util.ArrayList;
import java.util.List;

public class BookChangeNotifier {

	public interface BookObserver {
		void onBookChanged(String bookId);
	}

	/**
	 * A plain ArrayList, so duplicates are kept and each copy is called. An observer that adds or
	 * removes observers inside onBookChanged makes the for-each loop throw
	 * ConcurrentModificationException.
	 */
	static List<BookObserver> observers = new ArrayList<BookObserver>();

	static void deliverChange(final String bookId) {
		notifyObservers(bookId);
	}

	/**
	 * Notifies all registered observers that the given book has changed.
	 */
	public static void postBookChange(final String bookId) {
		// Make sure we notify observers on the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyObservers(bookId);
		} else {
			UiTasks.post(new Runnable() {
				public void run() {
					deliverChange(bookId);
				}
			});
		}
	}

	private static void notifyObservers(String bookId) {
		for (BookObserver observer : observers) {
			observer.onBookChanged(bookId);
		}
	}

	public static void addObserver(BookObserver bookObservable) {
		observers.add(bookObservable);
	}

	public static void removeObserver(BookObserver bookObservable) {
		observers.remove(bookObservable);
	}

}
