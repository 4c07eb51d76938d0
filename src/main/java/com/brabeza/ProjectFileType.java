package com.brabeza;

/**
 * The kind of file a project was read from.
 *
 */
public enum ProjectFileType {
    NONE,
    MPP,
    MSPDI,
    SPP,
    SXLS;

    /**
     * @return true when the file holds view definitions
     */
    public boolean containsViewInformation() {
        // Only MPP and SPP; MSPDI, SXLS and NONE report no views.
        return this == MPP || this == SPP;
    }

    /**
     * @return true when the file can send task updates
     */
    public boolean canSendTaskUpdate() {
        // Only SPP files report this.
        return this == SPP;
    }
}
