/*
 * Shows in place of a closed project's overview: the project's name, its file path when it has
 * one, and a button that opens it.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JButton;

import net.miginfocom.swing.MigLayout;

/**
 * What a closed project shows in place of its overview: its name and file, and a button that
 * opens it.
 */
public class ClosedProjectOverviewPanel extends SBPanel {
	private static final MessageSupport messages = MessageSupport.getMessages(ClosedProjectOverviewPanel.class);

	public ClosedProjectOverviewPanel(WsdlProject project, OpenProjectAction openProjectAction) {
		// A single centred column with pushes above and below, so the rows sit in the middle of
		// the panel.
		super(new MigLayout("wrap, insets 16", "[grow, center]", "push[][][]push"));
		add(SBLabelFactory.createBoldLabel(messages.get("ClosedProjectOverviewPanel.Closed", project.getName())).build());
		// A project not yet saved to a file has no path, and then that row is left out.
		if (project.getPath() != null) {
			add(SBLabelFactory.createDefaultLabelNoUppercase(project.getPath()).build());
		}
		JButton openButton = new JButton(messages.get("ClosedProjectOverviewPanel.Open"));
		// Opens this project, passing null as the second argument.
		openButton.addActionListener(e -> openProjectAction.perform(project, null));
		add(openButton);
	}
}
