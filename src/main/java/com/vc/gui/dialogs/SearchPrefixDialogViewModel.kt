/*
 * Keeps a prefix-selected callback in a ViewModel, which outlives configuration changes;
 * getPrefixCallback returns null until setPrefixCallback stores one.
 */
package com.vc.gui.dialogs

import androidx.lifecycle.ViewModel

class SearchPrefixDialogViewModel : ViewModel(){

    private var prefixCallback: SearchPrefixDialogFragment.OnPrefixSelectedCallback? = null

    fun setPrefixCallback(callback: SearchPrefixDialogFragment.OnPrefixSelectedCallback) {
        prefixCallback = callback
    }

    fun getPrefixCallback(): SearchPrefixDialogFragment.OnPrefixSelectedCallback? {
        return prefixCallback
    }

}
