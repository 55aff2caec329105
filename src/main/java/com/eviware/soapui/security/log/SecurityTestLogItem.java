/*
 * Pairs one security result with a log entry's type (scan or request), name, icon and count.
 * Status and time are read from the wrapped result on each call, while messages and changed
 * parameters come only from request-level results.
 */
package com.eviware.soapui.security.log;

import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResultMessage;

import javax.swing.Icon;

public class SecurityTestLogItem {

    private String name;
    private Icon icon;
    private final SecurityResult securityResult;
    private int count;
    private LogItemType logItemType;

    public enum LogItemType {
        SCAN, REQUEST
    }

    public SecurityTestLogItem(LogItemType logItemType, String name, Icon icon, SecurityResult securityResult, int count) {
        this.logItemType = logItemType;
        this.name = name;
        this.icon = icon;
        this.securityResult = securityResult;
        this.count = count;
    }

    public SecurityResult getSecurityResult() {
        return securityResult;

    }

    /**
     * Any result that is not request-level yields a new empty array rather than null, so callers
     * can loop without a check.
     */
    public SecurityScanResultMessage[] getMessages() {
        if (securityResult instanceof SecurityScanRequestResult) {
            return ((SecurityScanRequestResult) securityResult).getMessages();
        }
        return new SecurityScanResultMessage[0];
    }

    public LogItemType getLogItemType() {
        return logItemType;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    /**
     * Delegates to the wrapped result, so a null result passed to the constructor fails here and
     * in getStatus with NullPointerException.
     */
    public long getTimeTaken() {
        return securityResult.getTimeTaken();
    }

    public SecurityResult.ResultStatus getStatus() {
        return securityResult.getStatus();
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * Non-request results give an empty string.
     */
    public String getChangedParamsString() {
        if (securityResult instanceof SecurityScanRequestResult) {
            return ((SecurityScanRequestResult) securityResult).getChangedParamsString();

        }
        return "";
    }

    /**
     * A scan result named Scan taking 12 ms gives "Scan  [status] took 12 ms", with a double space
     * left by the empty parameter string.
     */
    public String toString() {
        return name + " " + getChangedParamsString() + " [" + getStatus() + "] took " + getTimeTaken() + " ms";
    }
}
