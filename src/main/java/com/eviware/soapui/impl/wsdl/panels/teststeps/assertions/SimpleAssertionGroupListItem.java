/*
 * Group row with a fixed-height header that holds the info label and the group's own components.
 * Its info text is prefixed with the assertion factory label, and it creates no status badge and
 * changes no background.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionFactory;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.support.SBPanel;

import java.awt.Dimension;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SimpleAssertionGroupListItem extends AssertionGroupListItem {

	public SimpleAssertionGroupListItem(final AssertionList assertionList, final AssertionGroup assertionGroup) {
		super(assertionList, assertionGroup);
	}

	@Override
	protected JPanel buildHeaderPanel() {
		// Three columns with the label first and a pushed gap after it, and 3 pixels above and
		// below the row.
		JPanel panel = new SBPanel(new MigLayout("", "[]7:push[]24[]4", "3[center]3"));
		final Dimension size = new Dimension(0, HEIGHT);
		panel.setPreferredSize(size);
		panel.setMinimumSize(size);
		panel.addMouseListener(new InternalMouseListener());
		panel.add(infoLabel, "growy, wmin 0");
		buildAssertionGroupComponents(panel);
		return panel;
	}

	@Override
	protected void updateBackground() {
		// do nothing
	}

	@Override
	protected void initStatusComponents() {
		// No badge is created, so badgeProgressBar stays null.
		badgeProgressBar = null;
	}

	@Override
	protected String getInfoText() {
		// A label Schema with factory label XPath Match becomes "[XPath Match] Schema"; without a
		// registered factory the plain label is shown.
		String label = testAssertion.getLabel();
		TestAssertionFactory factory = TestAssertionRegistry.getInstance().getAssertionFactory(testAssertion);
		if (factory != null) {
			label = "[" + factory.getAssertionLabel() + "] " + label;
		}
		return label;
	}
}
