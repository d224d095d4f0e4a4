/*
 * Singleton PodiumState case; as a data object it gets equality and a toString of its name.
 */
package com.vc.gui.activities.call

data object OnPodium: PodiumState()
