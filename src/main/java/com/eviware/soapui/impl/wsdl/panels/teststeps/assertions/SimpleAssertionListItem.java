/*
 * Minimal row holding only the info label, where the whole row is the drag source, drop target and
 * click target. Its mouse listener turns presses into selection changes and double-clicks into
 * configuration, then passes each event on to the parent.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionFactory;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class SimpleAssertionListItem extends AssertionListItem<TestAssertion> {

	public SimpleAssertionListItem(final AssertionList assertionList, final TestAssertion testAssertion) {
		super(assertionList, testAssertion);
	}

	@Override
	protected void buildListItem() {
		setLayout(new MigLayout("", "", "3[]3"));
		add(infoLabel, "wmin 0");
		// There is no header panel here, so the row itself is both drag source and drop target.
		setupDragAndDrop(this, getTestAssertion());
		addMouseListener(new InternalMouseListener());
	}

	@Override
	protected void updateBackground() {
		// do nothing
	}

	@Override
	protected String getInfoText() {
		String label = testAssertion.getLabel();
		TestAssertionFactory factory = TestAssertionRegistry.getInstance().getAssertionFactory(testAssertion);
		if (factory != null) {
			label = "[" + factory.getAssertionLabel() + "] " + label;
		}
		return label;
	}

	private class InternalMouseListener extends AssertionListItem.BaseMouseListener {
		public InternalMouseListener() {
		}

		@Override
		public void mouseClicked(final MouseEvent e) {
			if (e.getClickCount() == 2) {
				configure();
			}
			// Calling super forwards the click to the parent after local handling.
			super.mouseClicked(e);
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			// A right press on a row that is already selected leaves the current multi-row
			// selection intact; any other press updates the selection.
			if (!SwingUtilities.isRightMouseButton(e) || !isSelected()) {
				adjustSelection(e);
			}
			super.mousePressed(e);
		}
	}
}
