/*
 * Parses a legacy single-string setting that joins a plain repo URL, an encrypted user name or key
 * path, and an encrypted password with "#_#". The last two parts are decrypted with AESCipher.
 */
package com.welvitro.readyapi.integrations.vcs.git.settings;

import com.eviware.soapui.settings.AESCipher;

public class OldSettingEntry {
    private static final String SEPARATOR = "#_#";
    private final String repoUrl;
    private final String userNameOrKeyPath;
    private final String password;

    public OldSettingEntry(String serialized) throws Exception {
        // "#_#" has no regex metacharacters, so split matches it literally. Fewer than three parts
        // makes the indexing throw ArrayIndexOutOfBoundsException.
        String[] splitResult = serialized.split(SEPARATOR);
        this.repoUrl = splitResult[0];
        this.userNameOrKeyPath = AESCipher.decrypt(splitResult[1]);
        this.password = AESCipher.decrypt(splitResult[2]);
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public String getUserNameOrKeyPath() {
        return userNameOrKeyPath;
    }

    public String getPassword() {
        return password;
    }
}
