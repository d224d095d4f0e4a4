package com.vc.jnilib.data;

/**
 * Result of parsing a call link; the engine fills it, including the error on failure.
 */
public class URLProtocolForVisicall {
    private String m_Error = "";
    private int m_ErrorPos = -1;

    public String strError() {
        return m_Error;
    }

    public int getErrorPos() {
        return m_ErrorPos;
    }
}
