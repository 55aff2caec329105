package com.eviware.soapui.support.components;

/**
 * An entry of the index of certificates met on TLS connections and kept for the user to trust:
 * the certificate's subject as shown to the user, and the file it was saved to. The index is
 * written with Gson (from the fields) and read with Jackson (through the setters).
 */
public class DiscoveredCert {
    private String displayName;
    private String filePath;

    public DiscoveredCert() {
    }

    public DiscoveredCert(String displayName, String filePath) {
        this.displayName = displayName;
        this.filePath = filePath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
