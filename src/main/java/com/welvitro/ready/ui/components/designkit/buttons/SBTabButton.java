/*
 * A text-style button whose selected state is not stored in the button but read each time from a
 * shared SingleSelectionModel at the button's own index. setSelectionModel registers a change
 * listener, and each model change refreshes the border color, swaps between the default and
 * selected icon, and repaints. A mouse press on an enabled button asks the model to select its
 * index. The inner UI returns the selected UIManager colors while selected. The inner border draws
 * only a top and a bottom line unless focus painting is on.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

import com.formdev.flatlaf.ui.FlatButtonBorder;
import com.formdev.flatlaf.ui.FlatButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SingleSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

public class SBTabButton extends SBButton {

	/**
	 * Inserted between the TEXT style's key prefix and the property name to form the UIManager
	 * keys for the selected-state colors.
	 */
	private static final String SELECTED_STATE_PREFIX = "selected.";
	public static final Color BORDER_COLOR = UIManager.getColor(ButtonStyle.TEXT.prefix
			+ SELECTED_STATE_PREFIX + "borderColor");

	private final Icon defaultIcon;
	private final Icon selectedIcon;
	private SingleSelectionModel selectionModel;
	/**
	 * -1 means the button belongs to no group, and isSelected and setSelected treat any negative
	 * index that way.
	 */
	private int indexInGroup = -1;
	/**
	 * Kept in a field so this same listener instance can later be removed from a previous model.
	 */
	private final ChangeListener modelListener;

	/**
	 * This constructor creates SBTabButton, which differs from {@link SBButton} in that
	 * it is controlled using a {@link SingleSelectionModel} so that only one button in a
	 * group can be selected at a time.
	 *
	 * @param text the text to show on tab.
	 * @param defaultIcon the icon to show on tab when it is not selected.
	 * @param selectedIcon the icon to show on tab when it is selected. Set it to
	 * {@code null} if you don't need to have a different icon when selected.
	 */
	public SBTabButton(final String text, final Icon defaultIcon, final Icon selectedIcon) {
		// The tooltip is left null and the text doubles as the accessible name.
		super(text, ButtonStyle.TEXT, ButtonSize.MEDIUM, defaultIcon, null, text);
		setUI(new SBTabButtonUI());
		this.defaultIcon = defaultIcon;
		this.selectedIcon = selectedIcon;
		setBorder(new SBTabButtonBorder());

		modelListener = e -> updateSelectionFromModel();
		addMouseListener(new TabButtonMouseListener());
		// No model is attached yet, so isSelected is false here and the button starts in its
		// unselected look.
		updateTabStyle();
	}

	/**
	 * Detaches from the old model first so that a reassigned button stops reacting to it; passing
	 * null only detaches. A new model is synced at once so the icon matches its current selection.
	 */
	public void setSelectionModel(final SingleSelectionModel model, final int index) {
		if (selectionModel != null) {
			selectionModel.removeChangeListener(modelListener);
		}

		selectionModel = model;
		indexInGroup = index;

		if (model != null) {
			model.addChangeListener(modelListener);
			updateSelectionFromModel();
		}
	}

	public SingleSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public int getIndexInGroup() {
		return indexInGroup;
	}

	private void updateSelectionFromModel() {
		updateTabStyle();
		updateIcon();
		repaint();
	}

	@Override
	public void setSelected(final boolean selected) {
		// Only true has an effect: a tab becomes unselected only when the model selects another
		// index, and without a model or a valid index the call does nothing.
		if (selectionModel != null && indexInGroup >= 0 && selected) {
			selectionModel.setSelectedIndex(indexInGroup);
		}
	}

	@Override
	public boolean isSelected() {
		// Derived from the model on each call, so buttons sharing one model cannot disagree about
		// which one is selected.
		if (selectionModel != null && indexInGroup >= 0) {
			return selectionModel.getSelectedIndex() == indexInGroup;
		}
		return false;
	}

	private void updateIcon() {
		// With no selected icon, the default icon is shown in both states.
		if (isSelected() && selectedIcon != null) {
			setIcon(selectedIcon);
		} else {
			setIcon(defaultIcon);
		}
	}

	private void updateTabStyle() {
		Border border = getBorder();
		// The type check skips the refresh if another border was set later with setBorder.
		if (border instanceof SBTabButtonBorder) {
			SBTabButtonBorder tabBorder = (SBTabButtonBorder)border;
			tabBorder.updateColors();
		}
	}

	private class TabButtonMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent e) {
			// A disabled tab ignores presses and leaves the selection as it is.
			if (isEnabled()) {
				setSelected(true);
			}
		}
	}

	private class SBTabButtonUI extends FlatButtonUI {
		/**
		 * Both colors are read once, when the UI instance is created.
		 */
		private final Color selectedBackground = UIManager.getColor(ButtonStyle.TEXT.prefix
				+ SELECTED_STATE_PREFIX + "background");
		private final Color selectedForeground = UIManager.getColor(ButtonStyle.TEXT.prefix
				+ SELECTED_STATE_PREFIX + "foreground");

		SBTabButtonUI() {
			super(false);
		}

		@Override
		protected Color getBackground(final JComponent c) {
			if (SBTabButton.this.isSelected()) {
				return selectedBackground;
			}
			return super.getBackground(c);
		}

		@Override
		protected Color getForeground(final JComponent c) {
			if (SBTabButton.this.isSelected()) {
				return selectedForeground;
			}
			return super.getForeground(c);
		}
	}

	private class SBTabButtonBorder extends FlatButtonBorder {

		/**
		 * Used both as the FlatLaf border width and as the height of each drawn line.
		 */
		private final int borderThickness = UIManager.getInt("Button.borderThickness");
		private Color topBottomBorderColor;

		SBTabButtonBorder() {
			// A zero arc gives square corners.
			arc = 0;
			borderWidth = borderThickness;
			updateColors();
		}

		void updateColors() {
			topBottomBorderColor = BORDER_COLOR;
		}

		@Override
		public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
			// With focus painting on, the full FlatLaf border is drawn; otherwise two full-width
			// lines, e.g. thickness 1 and height 30 fill rows 0 and 29. If the UIManager color is
			// missing, nothing is drawn.
			if (isFocused(c)) {
				super.paintBorder(c, g, x, y, width, height);
			} else if (topBottomBorderColor != null) {
				Graphics2D g2 = (Graphics2D)g.create();
				try {
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(topBottomBorderColor);
					g2.fillRect(x, y, width, borderThickness); // Draw top line
					g2.fillRect(x, y + height - borderThickness, width, borderThickness); // Draw bottom line
				} finally {
					g2.dispose();
				}
			}
		}

		@Override
		public Insets getBorderInsets(final Component c) {
			// A null margin, or a component that is not an AbstractButton, counts as zero; e.g.
			// thickness 1 and margin (2,8,2,8) give insets (3,8,3,8).
			Insets margin = c instanceof AbstractButton ? ((AbstractButton)c).getMargin() : null;
			if (margin == null) {
				margin = new Insets(0, 0, 0, 0);
			}
			return new Insets(borderThickness + margin.top, margin.left, borderThickness + margin.bottom, margin.right);
		}

		@Override
		public Insets getBorderInsets(final Component c, final Insets insets) {
			// This overload writes only the line thickness into the given insets and does not add
			// the margin.
			insets.top = borderThickness;
			insets.left = 0;
			insets.bottom = borderThickness;
			insets.right = 0;
			return insets;
		}

		@Override
		public boolean isFocused(final Component c) {
			// Focus here means that focus painting is enabled, not that the button actually holds
			// keyboard focus.
			return SBTabButton.this.isFocusPainted();
		}
	}

}
