/*
 * Folder picker with a third button, hidden at first, that removes the whole panel from its parent
 * and then calls the subclass hook afterRemove. The superclass constructor calls the overridden
 * createMainLayout, so the panel gets three columns, and the remove button added afterwards lands
 * in the third one. Callers toggle the button with showRemoveButton and hideRemoveButton and can
 * attach extra listeners with setRemoveAction.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class FolderTextFieldWithRemove extends FolderTextField {
	private JButton removeButton;

	public FolderTextFieldWithRemove(String title, String hintText) {
		super(title, hintText);
		// Added after super returns, so the button follows the text field and browse button in the
		// third column.
		add(buildRemoveButton(), "wmin 24, hmin 24");
	}

	@Override
	protected LayoutManager createMainLayout() {
		// Three columns: a growing text column, then browse and remove, each separated by 8 px
		// gaps; "fill" lets the grid take all available space.
		return new MigLayout("wrap, fill", "0[grow,fill]8[]8[]0", "0[]0");
	}

	public void setRemoveAction(AbstractAction removeAction) {
		// Adds a listener next to the built-in FolderRemoveButtonAction, so both run on a click.
		removeButton.addActionListener(removeAction);
	}

	private JButton buildRemoveButton() {
		removeButton = SBButtonBuilder
				.createIconButton(ImagePath.themed("/delete.svg"), "Remove")
				.build();
		removeButton.setContentAreaFilled(false);
		removeButton.setBorderPainted(false);
		removeButton.setFocusPainted(false);
		removeButton.setBorder(null);
		// Stays hidden until showRemoveButton is called.
		removeButton.setVisible(false);
		removeButton.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				removeButton.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/delete.svg")));
			}

			@Override
			public void focusLost(FocusEvent e) {
				removeButton.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/delete.svg")));
			}
		});
		removeButton.addActionListener(new FolderRemoveButtonAction(this));
		return removeButton;
	}

	@Override
	protected JButton buildBrowseButton() {
		JButton browseButton = super.buildBrowseButton();
		return browseButton;
	}

	public void hideRemoveButton() {
		removeButton.setVisible(false);
	}

	public void showRemoveButton() {
		removeButton.setVisible(true);
	}

	public abstract void afterRemove();

	public static class FolderRemoveButtonAction extends AbstractAction {
		private final FolderTextFieldWithRemove folderSelector;

		public FolderRemoveButtonAction(FolderTextFieldWithRemove folderSelector) {
			this.folderSelector = folderSelector;
		}

		public void actionPerformed(ActionEvent e) {
			// Deferred to the event queue, so the panel is detached after the current click
			// finishes. The parent is read when the task runs. revalidate and repaint refresh the
			// parent's layout, and afterRemove runs only after the panel is gone.
			SwingUtilities.invokeLater(() -> {
				Container parent = folderSelector.getParent();
				parent.remove(folderSelector);
				parent.revalidate();
				parent.repaint();
				folderSelector.afterRemove();
			});
		}
	}
}
