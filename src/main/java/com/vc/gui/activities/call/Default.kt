package com.vc.gui.activities.call

/**
 * The PodiumState of conferences without a podium.
 */
data object Default: PodiumState()
