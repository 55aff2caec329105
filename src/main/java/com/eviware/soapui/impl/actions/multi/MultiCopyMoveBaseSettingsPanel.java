/*
 * Builds a vertical "Settings" panel from caption and control rows. getSettingsPanel creates the
 * panel on first use. initSettingRow makes one row, and addNewSettingPanel appends it, adding a
 * gap before every row but the first.
 */
package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class MultiCopyMoveBaseSettingsPanel {

    protected static final int SETTINGS_PANEL_OFFSET = 5;
    protected static final int SETTING_ROW_VERTICAL_OFFSET = 8;
    protected static final int SETTING_ROW_PREFERRED_HEIGHT = 20;
    protected static final int SETTING_ROW_PREFERRED_CAPTION_TEXT_WIDTH = 130;
    /**
     * Created lazily by getSettingsPanel; every caller adds rows to this same instance.
     */
    private JPanel settingsPanel = null;

    public JPanel getSettingsPanel() {
        if (settingsPanel == null) {
            settingsPanel = new SBPanel();
            settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
            settingsPanel.setBorder(
                    new CompoundBorder(new TitledBorder("Settings"), new EmptyBorder(SETTINGS_PANEL_OFFSET, SETTINGS_PANEL_OFFSET, SETTINGS_PANEL_OFFSET, SETTINGS_PANEL_OFFSET)));
        }
        return settingsPanel;
    }

    /**
     * The strut check uses the component count, so the first row goes in without a gap and each
     * later row is preceded by an 8-pixel strut.
     */
    public void addNewSettingPanel(JPanel panel) {
        if (settingsPanel == null) {
            settingsPanel = getSettingsPanel();
        }
        if (settingsPanel.getComponentCount() > 0) {
            settingsPanel.add(Box.createVerticalStrut(SETTING_ROW_VERTICAL_OFFSET));
        }
        settingsPanel.add(panel);
    }

    /**
     * The caption gets a preferred size of 130 by 20 on the WEST side, so captions line up across
     * rows. The control fills the remaining width, and the row gets bottom padding.
     */
    public JPanel initSettingRow(String text, Component newSettingPanel) {
        JPanel leftTextPanel = new SBPanel(new BorderLayout());
        leftTextPanel.setPreferredSize(new Dimension(SETTING_ROW_PREFERRED_CAPTION_TEXT_WIDTH, SETTING_ROW_PREFERRED_HEIGHT));
        leftTextPanel.add(SBLabelFactory.createDefaultLabel(text).build());
        JPanel comboRowPanel = new SBPanel(new BorderLayout());
        comboRowPanel.add(leftTextPanel, BorderLayout.WEST);
        comboRowPanel.add(newSettingPanel);
        comboRowPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, GlobalStyles.Dialog.CONTENT_VERTICAL_PADDING, 0));
        return comboRowPanel;
    }
}
