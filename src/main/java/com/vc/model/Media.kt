package com.vc.model

/**
 * Media file description interface.
 */
interface Media {
    fun getId(): Int
    fun getPath(): String
    /**
     * Separates photos from other media kinds.
     */
    fun isPhoto(): Boolean
}
