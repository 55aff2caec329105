/*
 * Base Swing row for one test assertion in an assertion list. The constructor registers listeners,
 * calls the subclass hooks buildListItem and updateBackground, then paints the info text,
 * selection and enabled state. Name or label changes on the assertion refresh the info text on the
 * event dispatch thread, and the list's enabled property is copied onto the row. Helpers turn
 * mouse presses into list selection changes and set up configuration and drag-and-drop, and label
 * events are forwarded to the parent row. For filterable lists, hovering the header moves the
 * list's single shared filter combo box into this row.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.MouseUtils;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.assertions.AssertionFilterComboBoxModel;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public abstract class AssertionListItem<T extends TestAssertion> extends SBPanel implements Releasable,
		PropertyChangeListener {

	protected static final int HEIGHT = 32;
	protected static final int FILTER_COMBO_BOX_PANEL_HEIGHT = 25;
	private static final String ENABLED_PROPERTY = "enabled";
	/**
	 * Background used only while the row is selected; unselected rows set it to null so the
	 * parent's background shows through.
	 */
	private static final Color SELECTED_BACKGROUND_COLOR = UIManager.getColor("SecurityInspector.assertion.background");
	protected final AssertionList assertionList;
	protected T testAssertion;
	private final PropertyChangeListener enabledPropertyChangeListener;
	/**
	 * Starts false, so the constructor paints every new row unselected.
	 */
	private boolean isSelected = false;
	protected final SBLabel infoLabel = new InfoLabel();
	protected JPanel headerPanel;
	/**
	 * Non-null only when the list was filterable at construction; release checks this before
	 * detaching it from the header.
	 */
	private AssertionFilterMouseListener assertionFilterMouseListener = null;
	/**
	 * Created only for filterable lists, hence the Nullable getter; it hosts the shared filter
	 * combo box while this row shows the filter.
	 */
	private JPanel filterComboBoxPanel;

	public AssertionListItem(final AssertionList assertionList, final T testAssertion) {
		this.assertionList = assertionList;
		this.testAssertion = testAssertion;

		enabledPropertyChangeListener = new EnabledPropertyChangeListener();
		assertionList.addPropertyChangeListener(ENABLED_PROPERTY, enabledPropertyChangeListener);
		this.testAssertion.addPropertyChangeListener(this);

		// Runs before buildListItem so a filterable list's filter panel already exists while the
		// subclass builds its layout.
		initListItem();
		buildListItem();
		// Width 0 lets the layout decide the width; only the 32-pixel height is fixed as the
		// preferred size.
		setPreferredSize(new Dimension(0, HEIGHT));
		updateItem();
		// isSelected is still false here, so this applies the light border, a null background and
		// the regular font.
		updateSelection(isSelected);
		setEnabled(assertionList.isEnabled());
		if (assertionList.isFilterable()) {
			assertionFilterMouseListener = new AssertionFilterMouseListener();
			headerPanel.addMouseListener(assertionFilterMouseListener);
		}
	}

	private void initListItem() {
		if (assertionList.isFilterable()) {
			// Zero insets in the column and row constraints keep the combo box flush, and the
			// panel stays hidden until showAssertionFilter.
			filterComboBoxPanel = new SBPanel(new MigLayout("", "0[]0", "0[]0"));
			filterComboBoxPanel.setOpaque(false);
			filterComboBoxPanel.setVisible(false);
			// Keeps the layout's preferred width but forces the height to 25 pixels.
			filterComboBoxPanel.setPreferredSize(new Dimension((int) filterComboBoxPanel.getPreferredSize().getWidth(),
					FILTER_COMBO_BOX_PANEL_HEIGHT));
		}
	}

	protected abstract void buildListItem();

	protected abstract void updateBackground();

	@Nullable
	protected AssertionFilterMouseListener getAssertionFilterMouseListener() {
		return assertionFilterMouseListener;
	}

	@Nullable
	protected JPanel getFilterComboBoxPanel() {
		return filterComboBoxPanel;
	}

	protected String getInfoText() {
		return testAssertion.getLabel();
	}

	protected void updateInfo() {
		final String infoText = getInfoText();
		infoLabel.setText(infoText);
		infoLabel.setToolTipText(infoText);
		setName(infoText);
	}

	protected void updateItem() {
		updateInfo();
		updateBackground();

		// This only disables; a disabled assertion greys the row, and re-enabling is left to the
		// list's enabled listener.
		if (testAssertion.isDisabled() && isEnabled()) {
			setEnabled(false);
		}

		revalidate();
	}

	public T getTestAssertion() {
		return testAssertion;
	}

	public AssertionList getAssertionList() {
		return assertionList;
	}

	public void setSelected(final boolean selected) {
		if (isSelected != selected) {
			isSelected = selected;
			updateSelection(selected);
		}
		// Revalidates even when the selection state did not change.
		revalidate();
	}

	public boolean isSelected() {
		return isSelected;
	}

	protected void updateSelection(final boolean isSelected) {
		setBorder(createPanelBorder(isSelected));
		if (isSelected) {
			setBackground(SELECTED_BACKGROUND_COLOR);
			infoLabel.setFont(FontFactory.createSemibold());
		} else {
			setBackground(null);
			infoLabel.setFont(FontFactory.createRegular());
		}
	}

	private Border createPanelBorder(final boolean isSelected) {
		if (isSelected) {
			return BorderFactory.createLineBorder(GlobalStyles.Common.BORDER_COLOR_SELECTED);
		}
		return BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (TestAssertion.NAME_PROPERTY.equals(evt.getPropertyName())
				|| TestAssertion.LABEL_PROPERTY.equals(evt.getPropertyName())) {
			// Property events may arrive on other threads, so label updates are moved onto the
			// event dispatch thread.
			if (SwingUtilities.isEventDispatchThread()) {
				updateInfo();
			} else {
				SwingUtilities.invokeLater(this::updateInfo);
			}
		}
	}

	/**
	 * Detaches the list listener and the header filter listener that the constructor added.
	 */
	@Override
	public void release() {
		assertionList.removePropertyChangeListener(ENABLED_PROPERTY, enabledPropertyChangeListener);
		if (assertionFilterMouseListener != null) {
			headerPanel.removeMouseListener(assertionFilterMouseListener);
		}
	}

	/**
	 * Maps a mouse press to list selection around the list's anchor index, where -1 means no
	 * anchor; in that case this row becomes the anchor and counts as unselected. Example with
	 * anchor 2 selected and a press on row 5: shortcut key plus Shift adds rows 2 to 5, Shift
	 * alone sets the selection to 2..5, the shortcut key alone toggles row 5, and a plain press
	 * selects only row 5.
	 */
	protected void adjustSelection(MouseEvent event) {
		final int assertionIndex = assertionList.getAssertionIndex(testAssertion);
		int anchorAssertionIndex = assertionList.getAnchorAssertionIndex();
		boolean anchorAssertionSelected;
		if (anchorAssertionIndex == -1) {
			anchorAssertionIndex = assertionIndex;
			anchorAssertionSelected = false;
		} else {
			anchorAssertionSelected = assertionList.isSelectedIndex(anchorAssertionIndex);
		}

		// The menu shortcut mask is Ctrl on most platforms and Command on macOS.
		if ((event.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0) {
			if (event.isShiftDown()) {
				// The range follows the anchor's state, so with an unselected anchor the whole
				// range is deselected.
				if (anchorAssertionSelected) {
					assertionList.addSelectionInterval(anchorAssertionIndex, assertionIndex);
				} else {
					assertionList.removeSelectionInterval(anchorAssertionIndex, assertionIndex);
				}
			} else if (assertionList.isSelectedIndex(assertionIndex)) {
				assertionList.removeSelectionInterval(assertionIndex, assertionIndex);
			} else {
				assertionList.addSelectionInterval(assertionIndex, assertionIndex);
			}
		} else if (event.isShiftDown()) {
			assertionList.setSelectionInterval(anchorAssertionIndex, assertionIndex);
		} else {
			assertionList.setSelectionInterval(assertionIndex, assertionIndex);
		}
	}

	/**
	 * Does nothing for assertions that are not configurable. Otherwise it opens configuration and,
	 * if the list supplies an action, records an analytics event whose type is null unless the
	 * assertion is a WsdlMessageAssertion.
	 */
	protected void configure() {
		if (testAssertion.isConfigurable()) {
			testAssertion.configure();

			final ReadyApiActions configureAction = assertionList.getConfigureAction();
			if (configureAction != null) {
				String type = null;
				if (testAssertion instanceof WsdlMessageAssertion) {
					type = ((WsdlMessageAssertion) testAssertion).getConfig().getType();
				}
				Analytics.trackAction(configureAction, "Type", type, "ConfiguredAssertionType", type);
			}
		}
	}

	/**
	 * Makes the component a move-only drag source for the given assertion and also a drop target;
	 * this code does not keep the drop listener object.
	 */
	protected void setupDragAndDrop(final Component component, final TestAssertion testAssertion) {
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_MOVE,
				new AssertionListItemDragAndDropHandler(testAssertion));
		new AssertionListItemDropTargetListener(component, testAssertion);
	}

	/**
	 * The list has one filter combo box, and its model records the row currently showing it. The
	 * previous owner is hidden first so its panel is emptied and hidden before this row takes the
	 * box.
	 */
	public synchronized void showAssertionFilter() {
		if (getFilterComboBoxPanel() == null) {
			return;
		}
		final JComboBox<?> filterComboBox = assertionList.getFilterComboBox();
		AssertionFilterComboBoxModel model = (AssertionFilterComboBoxModel)filterComboBox.getModel();
		if(model.getAssertionListItem() != null){
			model.getAssertionListItem().hideAssertionFilter();
		}
		model.setAssertionListItem(this);
		// Swing removes a component from its old parent when it is added to a new container, so
		// the box moves rather than being duplicated.
		getFilterComboBoxPanel().add(filterComboBox);
		getFilterComboBoxPanel().setVisible(true);
	}

	public synchronized void hideAssertionFilter() {
		if (getFilterComboBoxPanel() == null) {
			return;
		}
		// Removes every child rather than only the combo box, leaving the panel empty for the next
		// show.
		while (getFilterComboBoxPanel().getComponentCount() > 0) {
			getFilterComboBoxPanel().remove(0);
		}
		getFilterComboBoxPanel().setVisible(false);
	}

	private class EnabledPropertyChangeListener implements PropertyChangeListener {
		public EnabledPropertyChangeListener() {
		}

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			AssertionListItem.this.setEnabled(AssertionListItem.this.assertionList.isEnabled());
		}
	}

	protected static class InfoLabel extends SBLabel {
		public InfoLabel() {
			super("");
			// Swing HTML rendering is turned off so an assertion label that starts with html tags
			// is shown as literal text.
			putClientProperty("html.disable", Boolean.TRUE);
			addMouseListener(new BaseMouseListener());
			addMouseMotionListener(new BaseMouseMotionListener());
		}

		/**
		 * Shows the tooltip only when the text is clipped. Text 180 pixels wide in a 120-pixel
		 * label returns the full text, while in a 200-pixel label null suppresses the tooltip.
		 */
		@Override
		public String getToolTipText() {
			final String toolTipText = super.getToolTipText();
			if (toolTipText == null) {
				return null;
			}
			final FontMetrics fm = getFontMetrics(getFont());
			final int textWidth = fm.stringWidth(toolTipText);

			return textWidth > getSize().width ? toolTipText : null;
		}
	}

	/**
	 * Forwards each mouse event to the source's parent so presses on the label still reach
	 * listeners on the row or header.
	 */
	protected static class BaseMouseListener implements MouseListener {
		@Override
		public void mouseClicked(final MouseEvent e) {
			redispatchEvent(e);
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			redispatchEvent(e);
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			redispatchEvent(e);
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
			redispatchEvent(e);
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			redispatchEvent(e);
		}
	}

	protected static class BaseMouseMotionListener implements MouseMotionListener {
		@Override
		public void mouseDragged(final MouseEvent e) {
			redispatchEvent(e);
		}

		@Override
		public void mouseMoved(final MouseEvent e) {
			redispatchEvent(e);
		}
	}

	/**
	 * Converts the event's coordinates into the parent's space before dispatching it there.
	 */
	private static void redispatchEvent(final MouseEvent e) {
		final Component source = (Component) e.getSource();
		final Component parent = source.getParent();
		final MouseEvent mouseEvent = SwingUtilities.convertMouseEvent(source, e, parent);
		parent.dispatchEvent(mouseEvent);
	}

	/**
	 * Attached only for filterable lists; entering the header shows the filter only when the list
	 * has a handler that allows it.
	 */
	protected class AssertionFilterMouseListener extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent e) {
			AssertionFilterHandler assertionFilterHandler = assertionList.getAssertionFilterHandler();
			if (assertionFilterHandler != null && assertionFilterHandler.canShowFilter()) {
				showAssertionFilter();
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			JComboBox<?> filterComboBox = getAssertionList().getFilterComboBox();
			// Moving from the header onto the combo box it hosts also fires mouseExited, so the
			// filter stays up while the pointer is inside the visible combo box.
			if (filterComboBox.isShowing() && MouseUtils.isMouseInsideComponent(filterComboBox, e)) {
				return;
			}
			hideAssertionFilter();
		}
	}
}
