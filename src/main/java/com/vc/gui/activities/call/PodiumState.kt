package com.vc.gui.activities.call

/**
 * Sealed, so a when over OnPodium, OutOfPodium and Default is exhaustive.
 */
sealed class PodiumState
