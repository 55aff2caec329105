package com.welvitro.readyapi.integrations.common.ui.manage.account;

import javax.swing.JComponent;

/**
 * One integration's section in account management: its title and the panel listing its
 * accounts.
 */
public interface ManageAccountPanel {
    String getName();

    JComponent getComponent();
}
