/*
 * Event carrying the Uri of the content to preview.
 */
package com.vc.events

import android.net.Uri

class EventShowPreviewFragment(val uri: Uri)
