package com.vc.gui.activities.call

/**
 * Sealed, so a when over OnPodium and OutOfPodium is exhaustive.
 */
sealed class PodiumState
