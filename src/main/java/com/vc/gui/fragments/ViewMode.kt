/*
 * Enum of four view modes, with no behaviour of its own.
 */
package com.vc.gui.fragments

enum class ViewMode {
    ReadOnly,
    Base,
    Search,
    Selected
}
