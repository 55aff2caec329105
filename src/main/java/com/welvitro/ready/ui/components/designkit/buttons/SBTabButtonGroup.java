/*
 * Joins SBTabButtons into a group over one SingleSelectionModel, giving each button the index of
 * its position in the order it was added. It also installs keyboard bindings on an ancestor
 * component. The arrow keys move the selection without wrapping, Ctrl+Tab and Ctrl+PageDown move
 * forward with wrapping, Ctrl+Shift+Tab and Ctrl+PageUp move back with wrapping, and Home and End
 * jump to the first and last tab. Each move sets the model index and then focuses the button at
 * that index. Enter and Space call the selected button's action listeners.
 */
package com.welvitro.ready.ui.components.designkit.buttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SingleSelectionModel;

public class SBTabButtonGroup {

	private final SingleSelectionModel selectionModel;
	/**
	 * A button's position in this list equals the index it was given, and the group has no way to
	 * remove buttons, so the two stay aligned.
	 */
	private final List<SBTabButton> buttons = new ArrayList<>();

	public SBTabButtonGroup(final SingleSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	/**
	 * The index is passed to the model without being checked against the number of buttons.
	 */
	public void setSelectedIndex(final int i) {
		selectionModel.setSelectedIndex(i);
	}

	public void addButton(final SBTabButton button) {
		// The size is read before adding, so the first button gets 0.
		int index = buttons.size();
		buttons.add(button);
		button.setSelectionModel(selectionModel, index);
	}

	private int getTabCount() {
		return buttons.size();
	}

	private void selectNext(final boolean wrap) {
		selectRelative(+1, wrap);
	}

	private void selectPrevious(final boolean wrap) {
		selectRelative(-1, wrap);
	}

	private void selectFirst() {
		selectAbsolute(0);
	}

	private void selectLast() {
		int count = getTabCount();
		if (count > 0) {
			selectAbsolute(count - 1);
		}
	}

	/**
	 * direction is +1 or -1. With no valid selection (e.g. -1), it jumps to the first tab when
	 * going forward and to the last when going back.
	 */
	private void selectRelative(final int direction, final boolean wrap) {
		int count = getTabCount();
		if (count == 0) {
			return;
		}
		int index = selectionModel.getSelectedIndex();
		if (index < 0 || index >= count) {
			selectionModel.setSelectedIndex(direction > 0 ? 0 : count - 1);
			focusSelectedButton();
			return;
		}

		int next;
		if (wrap) {
			// Adding count keeps the sum non-negative before %: with count 4, index 0 and
			// direction -1 the result is (0-1+4)%4 = 3, and index 3 with +1 gives 8%4 = 0.
			next = (index + direction + count) % count;
		} else {
			next = index + direction;
			// At an edge without wrapping, neither the selection nor the focus changes.
			if (next < 0 || next >= count) {
				return;
			}
		}

		selectionModel.setSelectedIndex(next);
		focusSelectedButton();
	}

	private void selectAbsolute(final int targetIndex) {
		int count = getTabCount();
		if (count == 0) {
			return;
		}
		// An out-of-range target is ignored.
		if (targetIndex >= 0 && targetIndex < count) {
			selectionModel.setSelectedIndex(targetIndex);
			focusSelectedButton();
		}
	}

	private void focusSelectedButton() {
		int index = selectionModel.getSelectedIndex();
		if (index >= 0 && index < buttons.size()) {
			SBTabButton button = buttons.get(index);
			// Keyboard focus follows the selection, so it stays inside the ancestor and the
			// bindings keep working.
			button.requestFocusInWindow();
		}
	}

	public void installKeyboardNavigation(final JComponent ancestor) {
		// These bindings fire while any descendant of the ancestor has focus, not only the tab
		// buttons.
		InputMap inputMap = ancestor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = ancestor.getActionMap();

		// Navigation
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "sbtab.previousTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "sbtab.previousTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "sbtab.nextTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "sbtab.nextTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "sbtab.firstTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "sbtab.lastTab");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK), "sbtab.nextTabWrap");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "sbtab.nextTabWrap");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK),
				"sbtab.previousTabWrap");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK),
				"sbtab.previousTabWrap");

		actionMap.put("sbtab.previousTab", actionOf(e -> selectPrevious(false)));
		actionMap.put("sbtab.nextTab", actionOf(e -> selectNext(false)));
		actionMap.put("sbtab.firstTab", actionOf(e -> selectFirst()));
		actionMap.put("sbtab.lastTab", actionOf(e -> selectLast()));
		actionMap.put("sbtab.nextTabWrap", actionOf(e -> selectNext(true)));
		actionMap.put("sbtab.previousTabWrap", actionOf(e -> selectPrevious(true)));

		// Action
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "sbtab.fireAction");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "sbtab.fireAction");

		actionMap.put("sbtab.fireAction", actionOf(e -> fireSelectedTabAction()));
	}

	/**
	 * Adapts a lambda to the Action type that ActionMap requires.
	 */
	private AbstractAction actionOf(final Consumer<ActionEvent> actionPerformed) {
		return new AbstractAction() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				actionPerformed.accept(e);
			}
		};
	}

	private void fireSelectedTabAction() {
		// Does nothing when no tab is selected; otherwise each listener receives a new
		// ACTION_PERFORMED event that carries the button's action command.
		int index = selectionModel.getSelectedIndex();
		if (index >= 0 && index < buttons.size()) {
			SBTabButton button = buttons.get(index);

			for (ActionListener listener : button.getActionListeners()) {
				listener.actionPerformed(
						new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
			}
		}
	}

}
