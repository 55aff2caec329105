/*
 * Snapshots a ValueHolder's value and later writes it back once, skipping the write when nothing
 * changed; restoring clears the flag, so further restores do nothing until makeBackup runs again.
 */
package com.eviware.soapui.support.propertybackup;

import com.eviware.soapui.tools.ValueHolder;

import org.apache.commons.lang3.StringUtils;

public class PropertyBackup {

    private final ValueHolder valueHolder;
    public String backup;
    private boolean backedUp = false;

    public PropertyBackup(ValueHolder valueHolder) {
        this.valueHolder = valueHolder;
    }

    public void makeBackup() {
        backup = valueHolder.getValue();
        backedUp = true;
    }

    public void restoreIfBackedUp() {
        if (backedUp) {
            // StringUtils.equals treats two nulls as equal.
            if (!StringUtils.equals(backup, valueHolder.getValue())) {
                valueHolder.setValue(backup);
            }
            backedUp = false;
        }
    }
}
