/*
 * Single callback run when a dialog is destroyed.
 */
package com.vc.interfaces;

public interface OnDestroyDialogListener {
    void onDestroy();
}
