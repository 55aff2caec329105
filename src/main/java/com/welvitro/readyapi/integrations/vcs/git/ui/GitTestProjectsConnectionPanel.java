/*
 * Supplies the title, content and height for a Git connection-test panel that lists projects, each
 * paired with a remote repository path. The project-path pairs given to the constructor go to the
 * base panel. The content panel reads them back through the inherited projects field and builds
 * one bordered row per pair. Each row's button passes its own path to the inherited
 * runConnectionTest, so a click tests only that row's repository.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.types.TupleList;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class GitTestProjectsConnectionPanel extends GitTestConnectionPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(GitTestProjectsConnectionPanel.class);
    private static final int CUSTOM_HEIGHT = 518;

    public GitTestProjectsConnectionPanel(UUID workspaceId, TupleList<WsdlProjectPro, String> projects) {
        super(workspaceId, projects);
    }

    @Override
    protected Component getContentPanel() {
        // The list scrolls vertically only and never shows a horizontal scrollbar.
        final CommonJScrollPane scrollPane = new CommonJScrollPane(new ContentPanel(),
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        // An 8-pixel strip on the right, in the dialog background colour, separates the rows from
        // the vertical scrollbar.
        scrollPane.setViewportBorder(BorderFactory.createMatteBorder(0, 0, 0, 8, GlobalStyles.Dialog.DARK_BACKGROUND_COLOR));
        return scrollPane;
    }

    @Override
    public int getCustomHeight() {
        return CUSTOM_HEIGHT;
    }

    @Override
    protected Component getTitlePanel() {
        return new TitlePanel();
    }

    private static class TitlePanel extends SBPanel {
        public TitlePanel() {
            setLayout(new MigLayout("", "0[grow, fill]0", "16[]0"));
            final JLabel label = new JLabel(messages.get("GitTestProjectsConnectionPanel.Title"));
            label.setFont(FontFactory.createSemibold(16));
            add(label);
        }
    }

    private class ContentPanel extends SBPanel {
        public ContentPanel() {
            // A single full-width column that wraps after each cell stacks the rows one under
            // another, 8 pixels apart.
            setLayout(new MigLayout("wrap", "0[grow, fill]0", "0[]8"));

            // The tuple list is iterated raw, so each element is cast. The first value must be a
            // WsdlProjectPro and the second a String, or a ClassCastException is thrown while the
            // panel is built. An empty list gives an empty scrolling area.
            for (Iterator iterator = projects.iterator(); iterator.hasNext(); ) {
                TupleList.Tuple project = (TupleList.Tuple) iterator.next();
                add(new ProjectToRemoteRepositoryItemPanel((WsdlProjectPro) project.getValue1(),
                        (String) project.getValue2()));
            }
        }
    }


    private class ProjectToRemoteRepositoryItemPanel extends SBPanel {

        public ProjectToRemoteRepositoryItemPanel(WsdlProjectPro project, String remoteRepositoryPath) {
            // The labels take the stretching left column after a 17-pixel inset. The push gap
            // moves the button to the right edge with a 20-pixel margin, and 12 pixels pad the row
            // above and below.
            setLayout(new MigLayout("", "17[grow, fill]push[]20", "12[center]12"));
            setBorder(BorderFactory.createLineBorder(BORDER_COLOR, 1));

            // Stacks the project name over its remote path, 8 pixels apart.
            final JPanel labels = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]8[]0"));
            final JLabel nameLabel = new JLabel(project.getName());
            nameLabel.setFont(FontFactory.createSemibold(13));
            labels.add(nameLabel);
            final JLabel descriptionLabel = new JLabel(remoteRepositoryPath);
            descriptionLabel.setFont(FontFactory.createRegular(13));
            labels.add(descriptionLabel);
            add(labels);
            final JPanel buttonPanel = new SBPanel(new MigLayout("", "0[]0", "0[center]0"));

            // Captures this row's path when the row is built, so each button always tests the path
            // shown beside it.
            final AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    runConnectionTest(remoteRepositoryPath);
                }
            };
            buttonPanel.add(SBButtonBuilder.createPrimaryButton()
                    .setAction(action)
                    .setText(messages.get("GitTestConnectionPanel.TestConnectionButton.Text"))
                    .build());
            add(buttonPanel);
        }
    }
}
