/*
 * Provides a panel holding a single checkbox, used both to draw and to edit the enable column.
 * Clicking the checkbox, or releasing the mouse anywhere over the panel, changes the selection and
 * calls the empty onSelectorChanged hook, which subclasses override to react. When the panel is
 * used only to draw cells, setSelected just mirrors the model's value and triggers nothing.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SelectElementCell extends SBPanel {
	private final static MessageSupport messages = MessageSupport.getMessages(SelectElementCell.class);

	protected JCheckBox checkBox = createCheckbox();

	public SelectElementCell() {
		this(null);
	}

	public SelectElementCell(@Nullable String tooltip) {
		checkBox.addActionListener( new AbstractAction() {
			public void actionPerformed( ActionEvent e ) {
				onSelectorChanged();
			}
		} );
		checkBox.setOpaque( true );
		// A null tooltip falls back to the localized default, which is then set on both the
		// checkbox and the panel.
		String tooltipLabel = tooltip != null ? tooltip : messages.get("SelectElementCell.SelectElement.Tooltip");
		checkBox.setToolTipText( tooltipLabel );
		setToolTipText(tooltipLabel);

		setLayout(new MigLayout("ins 0, alignY center", "6[]", "[]"));
		add(checkBox);
		setArcRadius(0);

		addMouseListener( new MouseAdapter() {
			private boolean isInsideCell(MouseEvent event) {
				// A null event, or one raised by another kind of component, counts as inside.
				// Otherwise the release counts only if the pointer is still over the cell or one
				// of its children.
				if (event == null) {
					return true;
				}

				if (!(event.getSource() instanceof SelectElementCell)) {
					return true;
				}

				SelectElementCell cell = (SelectElementCell)event.getSource();
				if (cell.getMousePosition(true) != null) {
					return true;
				}

				return false;
			}

			@Override
			public void mouseReleased(MouseEvent event) {
				if (isInsideCell(event)) {
					boolean isSelected = checkBox.isSelected();
					checkBox.setSelected(!isSelected);
					onSelectorChanged();
				}
			}
		} );
	}

	public JCheckBox getCheckBox() {
		return checkBox;
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}

	@Override
	public void setBorder(Border border) {
		// Ignores the requested border and always uses an empty one.
		super.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);

		// The superclass constructor can call these setters before the checkBox field initializer
		// has run, so the field can still be null here.
		if (checkBox != null) {
			checkBox.setBackground(color);
		}
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);

		if (checkBox != null) {
			checkBox.setForeground(color);
		}
	}

	/**
	 * Hook called after every toggle, whether by action or by mouse release; it does nothing here.
	 */
	public void onSelectorChanged() {
	}

	protected JCheckBox createCheckbox() {
		JCheckBox checkBox = ButtonFactory.createCheckBox();
		checkBox.setBorder(null);
		return checkBox;
	}
}
