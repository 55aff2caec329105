/*
 * Row variant whose content is a header panel supplied by subclasses, laid out in a single
 * vertical MigLayout column, plus an optional status badge. Status property changes update the
 * badge and background on the event dispatch thread. After every property event, a pending scroll
 * point in AssertionScrollSupport scrolls the row.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.panels.support.BadgeAssertionProgressBar;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AssertionScrollSupport;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.awt.Color;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public abstract class ExtendableAssertionListItem<T extends TestAssertion> extends AssertionListItem<T> {
	private static final Color BACKGROUND_COLOR = UIManager.getColor("TestSuiteListPanel.background");
	protected BadgeAssertionProgressBar badgeProgressBar;

	public ExtendableAssertionListItem(final AssertionList assertionList, final T testAssertion) {
		super(assertionList, testAssertion);
		addMouseListener(new BaseMouseListener());
	}

	@Override
	protected void buildListItem() {
		// hidemode 3 makes hidden children take no space in the wrapping column.
		setLayout(new MigLayout("wrap, hidemode 3", "0[grow,fill]0", "0[]0"));

		// Runs before buildHeaderPanel so the badge exists when the subclass header is built.
		initStatusComponents();

		headerPanel = buildHeaderPanel();
		headerPanel.setName("assertionHeader");
		headerPanel.setOpaque(false);
		add(headerPanel);
		setupDragAndDrop(headerPanel, getTestAssertion());

		setBackground(BACKGROUND_COLOR);
	}

	protected void initStatusComponents() {
		badgeProgressBar = new BadgeAssertionProgressBar();
		badgeProgressBar.setOpaque(false);
	}

	protected abstract JPanel buildHeaderPanel();

	@Override
	protected void updateBackground() {
		// subclasses may override
	}

	protected void updateStatus() {
		// Subclasses that skip the badge leave it null, so status updates stop here without
		// touching the background.
		if (badgeProgressBar == null) {
			return;
		}

		badgeProgressBar.setAssertionStatus(testAssertion.getStatus());
		updateBackground();
	}

	@Override
	protected void updateItem() {
		super.updateItem();
		// Adds the status refresh after the base info, background and enabled updates.
		updateStatus();
	}

	@Override
	protected void updateSelection(final boolean isSelected) {
		super.updateSelection(isSelected);
	}

	protected boolean shouldUpdateStatus(final String propertyName) {
		return TestAssertion.STATUS_PROPERTY.equals(propertyName);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (shouldUpdateStatus(evt.getPropertyName())) {
			if (SwingUtilities.isEventDispatchThread()) {
				updateStatus();
			} else {
				SwingUtilities.invokeLater(this::updateStatus);
			}
		}
		// Checked on every property event; the scroll is deferred so it runs after pending work on
		// the event queue.
		if (AssertionScrollSupport.getInstance().getPoint() != null) {
			SwingUtilities.invokeLater(this::updateScroll);
		}
	}

	// Scrolls to the point held by AssertionScrollSupport
	private void updateScroll() {
		// A rectangle built from a point has zero size, so scrolling only brings that point into
		// view.
		Rectangle reg = new Rectangle(AssertionScrollSupport.getInstance().getPoint());
		scrollRectToVisible(reg);
	}
}
