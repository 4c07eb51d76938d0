package com.brabeza;

/**
 * Signals that a project file could not be read, merged or written.
 *
 */
public class ProjectException extends Exception {

    /**
     * @param cause the underlying failure
     */
    public ProjectException(Exception cause) {
        // The message is the cause's, which may be null. The cause must not be null.
        super(cause.getMessage(), cause);
    }

    /**
     * @param cause the underlying failure
     * @param message what went wrong
     */
    public ProjectException(Exception cause, String message) {
        super(message, cause);
    }
}
