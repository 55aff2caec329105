/*
 * Base layout for the channel and operation desktop panels. buildDesktopPanelUI sets a left matte
 * border plus a scaled empty border, then stacks the header toolbar above the view container;
 * subclasses supply both. Subclasses call buildDesktopPanelUI themselves once their own fields are
 * set. Name and icon changes of the item are passed on as desktop title and icon changes.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.formdev.flatlaf.util.UIScale;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

abstract class MessageDrivenItemDesktopPanel<T extends ModelItem> extends ModelItemHeaderDesktopPanel<T> {

	private static final int BORDER_MARGIN = UIScale
			.scale(UIManager.getInt("AsyncApiPanel." + "borderMargin"));

	protected MessageDrivenItemDesktopPanel(T messageDrivenItem) {
		super(messageDrivenItem);
	}

	@Override
	protected void buildDesktopPanelUI() {
		setBorder(BorderFactory.createCompoundBorder(createLeftMatteBorder(),
				BorderFactory.createEmptyBorder(BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN, BORDER_MARGIN)));
		// One gapless column; the first row takes its preferred height and the second grows to
		// fill the rest.
		setLayout(new MigLayout("", "0[grow, fill]0", "0[]0[grow, fill]0"));
		add(buildHeaderPanel(), "wrap");
		// hmin 0 lets the view shrink below its preferred height, so inner scroll panes scroll
		// instead of forcing the panel to grow.
		add(buildViewContainer(), "hmin 0");
	}

	protected JPanel buildHeaderPanel() {
		JPanel headerPanel = new SBPanel(new MigLayout("", "0[al, grow, fill]0", "0[grow, fill]0"));
		headerPanel.add(buildHeaderToolbar());
		return headerPanel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (ModelItem.NAME_PROPERTY.equals(evt.getPropertyName())) {
			notifyPropertyChange(DesktopPanel.TITLE_PROPERTY, null, getTitle());
		} else if (ModelItem.ICON_PROPERTY.equals(evt.getPropertyName())) {
			notifyPropertyChange(DesktopPanel.ICON_PROPERTY, null, getIcon());
		}
	}

	protected Component buildToolbar() {
		return null;
	}
}
