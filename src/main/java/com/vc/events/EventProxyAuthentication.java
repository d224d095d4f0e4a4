package com.vc.events;

/**
 * Event to notify UI about proxy authentication failed.
 */
public class EventProxyAuthentication {

    /**
     * Proxy server name.
     */
    final String host;

    /**
     * Proxy server port.
     */
    final int port;

    /**
     * Error message to show in UI.
     */
    final int errorMessage;

    /**
     * Constructor.
     *
     * @param host Proxy server name.
     * @param port Proxy server port.
     * @param errorMessageRes Error message to show in UI.
     */
    public EventProxyAuthentication(String host, int port, int errorMessageRes) {
        // Values are stored without validation. The host may be null and the port is not
        // range-checked, so receivers must tolerate both.
        this.host = host;
        this.port = port;
        this.errorMessage = errorMessageRes;
    }


    /**
     * Getter for host field.
     *
     * @return {@link #host}
     */
    public String getHost() {
        return host;
    }

    /**
     * Getter for port field.
     *
     * @return {@link #port}
     */
    public int getPort() {
        return port;
    }

    /**
     * Getter for message to show.
     *
     * @return {@link #errorMessage}
     */
    public int getErrorMessage() {
        // Returns the int given as errorMessageRes, not text.
        return errorMessage;
    }
}
