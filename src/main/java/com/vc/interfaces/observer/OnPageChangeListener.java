/*
 * Told the number of the page now shown.
 */
package com.vc.interfaces.observer;

public interface OnPageChangeListener {
    void onPageChange(int pageNumber);
}
