/*
 * Callback that receives a ThumbnailsStorage.Result for the caller.
 */
package com.vc.model;

public interface ThumbResultCallback {
    void onResult(ThumbnailsStorage.Result result);
}
