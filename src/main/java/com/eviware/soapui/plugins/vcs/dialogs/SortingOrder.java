package com.eviware.soapui.plugins.vcs.dialogs;

/**
 * The sections of a version control dialog, top to bottom. A section panel is named after its
 * constant, so the dialog stacks the sections in this order whatever order they are built in;
 * panels without a known name go to the END.
 */
public enum SortingOrder {
    CURRENT_BRANCH,
    TABLE_TITLE,
    CHANGES_TABLE,
    REMOTE_CHANGES_TABLE,
    COMMIT_MESSAGE,
    BRANCH_LIST,
    TAG_TABLE,
    NEW_TAG_PANEL,
    END
}
