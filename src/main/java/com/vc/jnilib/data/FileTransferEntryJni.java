/*
 * Holds one file transfer's flags, state, info hash, magnet, path and start time. It decodes the
 * integer state on construction and answers direction, file and progress questions from the flag
 * bits and that state.
 */
package com.vc.jnilib.data;

public class FileTransferEntryJni {

    private final String m_filePath;

    private final String m_infoHash;

    private final String m_magnet;

    private final long m_startTime;

    private final int m_flags;
    /**
     * Bit masks for m_flags, tested through isFlag; flags 3 means a download whose file exists.
     */
    static final int FLAG_DOWNLOAD = 1;
    static final int FLAG_FILE_EXISTS = 2;
    static final int FLAG_FILE_CHANGED = 4;

    public enum State {
        IDLE(0),
        STARTING(1),
        TRANSFERRING(2),
        DONE(3);

        private final int m_value;

        State(int _value) {
            m_value = _value;
        }

        int getId() {
            return m_value;
        }

        /**
         * Linear search by code; any code other than 0 to 3 falls back to IDLE, which isEmpty then
         * reports as empty.
         */
        public static State getValue(int _id) {

            for (State s : values()) {
                if (s.getId() == _id)
                    return s;
            }

            return IDLE;
        }
    }

    private final State m_state;

    public FileTransferEntryJni(int flags, int state, String infoHash, String magnet, String filePath, long startTime) {

        m_flags = flags;
        m_state = State.getValue(state);
        m_startTime = startTime;
        m_filePath = filePath;
        m_infoHash = infoHash;
        m_magnet = magnet;
    }


    public boolean dirDownload() {
        return isFlag(FLAG_DOWNLOAD);
    }

    /**
     * Any entry without the download bit counts as an upload, including flags 0.
     */
    public boolean dirUpload() {
        return !dirDownload();
    }

    public boolean fileExists() {
        return isFlag(FLAG_FILE_EXISTS);
    }

    public boolean isDone() {
        return m_state == State.DONE;
    }

    public boolean isEmpty() {
        return m_state == State.IDLE;
    }

    public boolean isFileChanged() {
        return isFlag(FLAG_FILE_CHANGED);
    }

    public boolean isTransferStarting() {
        return m_state == State.STARTING;
    }

    public boolean isTransferRunning() {
        return m_state == State.TRANSFERRING;
    }

    /**
     * True in STARTING or TRANSFERRING, false in IDLE and DONE.
     */
    public boolean isRunning() {
        return isTransferStarting() || isTransferRunning();
    }

    public String getFilePath() {
        return m_filePath;
    }

    public String getMagnet() {
        return m_magnet;
    }

    /**
     * Requires every bit of what to be set, which is a plain single-bit test for the one-bit masks
     * used here.
     */
    private final boolean isFlag(int what) {
        return (m_flags & what) == what;
    }


}
