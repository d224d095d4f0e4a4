/*
 * Maps a download kind to the query suffix appended to a file URL; the two video kinds and the
 * default get an empty suffix, so no query is added for them.
 */
package com.vc.tasks;

public class FileRequest {

    public static final String IMAGE_DOWNLOAD_PREV_STR = "?mode=preview";
    public static final String IMAGE_DOWNLOAD_ORIGIN_STR = "?mode=original";

    public static final String FILE_DOWNLOAD_STR = "?mode=download";

    public enum TaskType {
        IM_PREVIEW,
        IM_ORIGIN,
        FILE,
        V_PREVIEW,
        V_ORIGIN
    }

    /**
     * Package-private so FileDownloadingTask can search it for the original-image suffix.
     */
    final String requestStr;

    public FileRequest(TaskType type) {

        switch (type) {
            case FILE: {
                requestStr = FILE_DOWNLOAD_STR;
                return;
            }
            case V_PREVIEW: {
                requestStr = "";
                return;
            }
            case V_ORIGIN: {
                requestStr = "";
                return;
            }
            case IM_ORIGIN: {
                requestStr = IMAGE_DOWNLOAD_ORIGIN_STR;
                return;
            }
            case IM_PREVIEW: {
                requestStr = IMAGE_DOWNLOAD_PREV_STR;
                return;
            }
            default: {
                requestStr = "";
                return;
            }
        }
    }

    /**
     * Returns the suffix that makeUrl appends directly after the file path.
     */
    public String get(){
        return requestStr;
    }
}
