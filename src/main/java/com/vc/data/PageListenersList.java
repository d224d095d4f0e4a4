/*
 * Keeps page change listeners in the order added and passes a page number to each of them until
 * the list is cleared.
 */
package com.vc.data;

import com.vc.interfaces.observer.OnPageChangeListener;

import java.util.ArrayList;

public class PageListenersList {

	private final ArrayList<OnPageChangeListener> pageChangeListenersList;



	public PageListenersList() {

		pageChangeListenersList = new ArrayList<>();

	}



	public void add(OnPageChangeListener pageChangeListener) {

		pageChangeListenersList.add(pageChangeListener);

	}



	public void clearPageChangeListeners() {

		pageChangeListenersList.clear();

	}



	public void reportPageNumberIfNeed(int pn) {
		// Null entries are skipped, and a listener added twice is called twice.
		for (OnPageChangeListener listener : pageChangeListenersList)
			if (listener != null)
				listener.onPageChange(pn);
	}
}
