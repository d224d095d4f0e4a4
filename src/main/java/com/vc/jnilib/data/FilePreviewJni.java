package com.vc.jnilib.data;

/**
 * Preview of a file message, filled by the engine.
 */
public class FilePreviewJni {
}
