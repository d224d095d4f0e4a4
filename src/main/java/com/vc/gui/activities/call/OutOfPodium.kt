/*
 * Other singleton PodiumState case; as a data object, it prints as OutOfPodium.
 */
package com.vc.gui.activities.call

data object OutOfPodium: PodiumState()
