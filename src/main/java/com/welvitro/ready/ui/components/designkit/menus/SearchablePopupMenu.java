/*
 * Shows a popup menu with a search field on top, filters its items through two subclass hooks,
 * lets the user move through matching items with the arrow keys, and scrolls the list with arrow
 * items once it would be taller than 80% of the usable screen height. New items are inserted
 * between the up and down scroll arrows and receive the shared key and wheel listeners. pack()
 * restores every item hidden by scrolling, measures the full menu, and if it is too tall hides the
 * items outside a window that starts at firstWindowItemPosition. Keyboard navigation works on
 * component indexes and treats items hidden by scrolling as still present, moving the window to
 * reveal them when focused. Hiding the popup clears the search text and resets the window.
 */
package com.welvitro.ready.ui.components.designkit.menus;

import com.eviware.soapui.model.util.MenuUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import jakarta.annotation.Nonnull;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Subclasses decide which items match the search text and report their component indexes; this
 * class handles layout, scrolling and key handling.
 */
public abstract class SearchablePopupMenu extends JPopupMenu {

	/**
	 * Period of the repeating scroll while the pointer rests on an enabled arrow; the first step
	 * fires at once because the initial delay is zero.
	 */
	private static final int SCROLL_REPEAT_DELAY_MS = 80;
	private static final Icon CHEVRON_UP = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron_up_regular.svg"));
	private static final Icon CHEVRON_DOWN = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron_down_regular.svg"));
	/**
	 * One shared instance, so tearDownMenuItem can remove exactly the listener that
	 * configureMenuItem attached.
	 */
	private final KeyAdapter menuItemNavigationListener = createMenuItemNavigationListener();
	private final MouseWheelListener wheelListener = this::handleMouseWheel;
	/**
	 * Items hidden only because they lie outside the scroll window, not because the filter hid
	 * them; they are made visible again before every re-layout or filter.
	 */
	private final List<Component> windowHiddenItems = new ArrayList<>();
	private SBMenuSearchItem searchPanel;
	private ScrollMenuItem scrollUpItem;
	private ScrollMenuItem scrollDownItem;
	private javax.swing.Timer scrollRepeatTimer;
	/**
	 * Position in the list built by collectLogicallyVisibleItems, not a component index.
	 */
	private int firstWindowItemPosition = 0;
	private int maxFirstWindowItemPosition = 0;
	/**
	 * Component index of the focused item; -1 means the search field or nothing is focused.
	 */
	private int currentFocusIndex = -1;
	/**
	 * Set while one key press is handled, so a second listener seeing the same event does nothing;
	 * cleared later on the event thread.
	 */
	private boolean isNavigating = false;
	/**
	 * Makes pack calls nested inside the windowing work fall back to a plain layout.
	 */
	private boolean recomputingWindow = false;

	public SearchablePopupMenu() {
		createSearchPanel();
		createScrollItems();
		setupKeyboardNavigation();
		add(searchPanel);
		addSeparator();

		// The arrows are appended with super.add so they are not redirected; every later item is
		// inserted before scrollDownItem and so lands between the two arrows.
		super.add(scrollUpItem);
		super.add(scrollDownItem);
		scrollUpItem.setVisible(false);
		scrollDownItem.setVisible(false);

		addPopupMenuListener(MenuUtil.POPUP_MENU_DISAPPEAR_LISTENER);
		addMouseWheelListener(wheelListener);
	}

	@Override
	public JMenuItem add(final JMenuItem menuItem) {
		configureMenuItem(menuItem);

		final int boundary = indexOfChild(scrollDownItem);
		if (hasValidBoundary(menuItem, boundary)) {
			super.insert(menuItem, boundary);
			return menuItem;
		} else {
			return super.add(menuItem);
		}
	}

	@Override
	public void insert(final Component component, int index) {
		if (component instanceof JMenuItem menuItem) {
			configureMenuItem(menuItem);
		}

		final int boundary = indexOfChild(scrollDownItem);
		if (hasValidBoundary(component, boundary)) {
			index = Math.min(index, boundary);
		}

		super.insert(component, index);
	}

	private void configureMenuItem(final JMenuItem menuItem) {
		if (menuItem != null) {
			menuItem.setFocusable(true);
			menuItem.addKeyListener(menuItemNavigationListener);
			menuItem.addMouseWheelListener(wheelListener);
		}
	}

	private boolean hasValidBoundary(final Component component, final int boundary) {
		return boundary >= 0 && component != scrollDownItem && component != scrollUpItem;
	}

	/**
	 * Compares by identity and returns -1 when the target is null or not a child.
	 */
	private int indexOfChild(final Component target) {
		if (target == null) {
			return -1;
		} else {
			for (int i = 0; i < getComponentCount(); i++) {
				if (getComponent(i) == target) {
					return i;
				}
			}

			return -1;
		}
	}

	private void createSearchPanel() {
		searchPanel = new SBMenuSearchItem(
			UISupport.createImageIcon("/com/eviware/soapui/resources/images/search_icon.svg")
		);
		// Every change to the search text runs doFilter with the new text.
		searchPanel.registerPopupMenuListener(this::doFilter);
	}

	private void createScrollItems() {
		scrollUpItem = new ScrollMenuItem(CHEVRON_UP);
		scrollDownItem = new ScrollMenuItem(CHEVRON_DOWN);
		scrollUpItem.setHorizontalAlignment(SwingConstants.CENTER);
		scrollDownItem.setHorizontalAlignment(SwingConstants.CENTER);
		scrollUpItem.setFocusable(false);
		scrollDownItem.setFocusable(false);

		attachScrollBehavior(scrollUpItem, -1);
		attachScrollBehavior(scrollDownItem, 1);
	}

	/**
	 * direction is -1 for the up arrow and 1 for the down arrow. Hovering an enabled arrow scrolls
	 * repeatedly, leaving stops it, and a click moves one step.
	 */
	private void attachScrollBehavior(final ScrollMenuItem item, final int direction) {
		item.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(final MouseEvent e) {
				if (item.isEnabled()) {
					startContinuousScroll(direction);
				}
			}

			@Override
			public void mouseExited(final MouseEvent e) {
				stopContinuousScroll();
			}
		});
		item.addActionListener(e -> shiftWindow(direction));
	}

	private void startContinuousScroll(final int direction) {
		// Stops any running timer first so at most one repeat timer drives the window.
		stopContinuousScroll();
		scrollRepeatTimer = new javax.swing.Timer(SCROLL_REPEAT_DELAY_MS, e -> shiftWindow(direction));
		scrollRepeatTimer.setInitialDelay(0);
		scrollRepeatTimer.start();
	}

	private void stopContinuousScroll() {
		if (scrollRepeatTimer != null) {
			scrollRepeatTimer.stop();
			scrollRepeatTimer = null;
		}
	}

	/**
	 * The new start is clamped to [0, maxFirstWindowItemPosition]; with start 0 and delta -1
	 * nothing changes and no re-layout happens. Otherwise pack re-applies windowing from the new
	 * start.
	 */
	private void shiftWindow(final int delta) {
		final int newPos = clampInt(firstWindowItemPosition + delta, 0, maxFirstWindowItemPosition);
		if (newPos != firstWindowItemPosition) {
			firstWindowItemPosition = newPos;
			pack();
		}
	}

	private static int clampInt(final int value, final int lo, final int hi) {
		// Returns lo when the range is empty, where Math.clamp would throw.
		if (hi < lo) {
			return lo;
		}
		return Math.clamp(value, lo, hi);
	}

	private void handleMouseWheel(final MouseWheelEvent e) {
		// Acts only while the arrows are shown, that is while windowing is active, and moves one
		// item per event whatever the rotation amount.
		if (scrollUpItem.isVisible() || scrollDownItem.isVisible()) {
			shiftWindow(e.getWheelRotation() > 0 ? 1 : -1);
			e.consume();
		}
	}

	private KeyAdapter createMenuItemNavigationListener() {
		return new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (!e.isConsumed()) {
					handleKeyNavigation(e);
				}
			}
		};
	}

	private void setupKeyboardNavigation() {
		// The same handling is attached to the search field and to the popup itself, as well as to
		// each item through menuItemNavigationListener.
		KeyListener keyListener = new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (!e.isConsumed()) {
					handleKeyNavigation(e);
				}
			}
		};
		searchPanel.addKeyListener(keyListener);
		addKeyListener(keyListener);
		setFocusable(true);
	}

	private void handleKeyNavigation(final KeyEvent e) {
		if (e.isConsumed() || isNavigating) {
			return;
		}
		isNavigating = true;
		try {
			processKeyNavigation(e);
		} finally {
			// Cleared through invokeLater, so other listeners that receive this same key event
			// during the current dispatch are ignored.
			SwingUtilities.invokeLater(() -> isNavigating = false);
		}
	}

	private void processKeyNavigation(final KeyEvent e) {
		// Only Up, Down, Enter and Space are consumed; other keys pass through, for example to be
		// typed into the search field.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_DOWN:
			e.consume();
			navigateDown();
			break;
		case KeyEvent.VK_UP:
			e.consume();
			navigateUp();
			break;
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_SPACE:
			e.consume();
			selectCurrentItem();
			break;
		default:
			break;
		}
	}

	/**
	 * Includes the two scroll arrows, since they are menu items too.
	 */
	protected List<JMenuItem> getAllMenuItems() {
		final List<JMenuItem> menuItems = new ArrayList<>();
		for (final Component component : getComponents()) {
			if (component instanceof JMenuItem menuItem) {
				menuItems.add(menuItem);
			}
		}
		return menuItems;
	}

	@Nonnull
	protected abstract List<Integer> getFilteredMenuItemIndexes();

	protected abstract void filterMenuItems(String searchText);

	/**
	 * Merges the subclass's matching indexes with the indexes of items hidden by scrolling, which
	 * are invisible but still reachable. Out-of-range indexes and the arrows are dropped, and the
	 * set removes duplicates before sorting ascending.
	 */
	private List<Integer> getNavigableFilteredIndexes() {
		final Set<Component> scrollerHidden = new HashSet<>(windowHiddenItems);
		final Set<Integer> result = new HashSet<>(getFilteredMenuItemIndexes());
		for (int i = 0; i < getComponentCount(); i++) {
			final Component c = getComponent(i);
			if (c instanceof JMenuItem && scrollerHidden.contains(c)) {
				result.add(i);
			}
		}
		result.removeIf(
			idx -> idx == null || idx < 0 || idx >= getComponentCount() || getComponent(
				idx) instanceof ScrollMenuItem
		);
		final List<Integer> sorted = new ArrayList<>(result);
		Collections.sort(sorted);
		return sorted;
	}

	/**
	 * Wraps around: with navigable indexes [3, 5, 7] and focus on 7 there is no later index, so
	 * focus returns to the search field; from the search field the index is -1, so the next step
	 * picks 3.
	 */
	private void navigateDown() {
		if (areAllJMenuItemsInvisible()) {
			return;
		}
		if (!searchPanel.hasFocus() && getFilteredItemsIndexAfter(currentFocusIndex) == -1) {
			resetCurrentFocusIndex();
			focusSearchField();
		} else {
			currentFocusIndex = getFilteredItemsIndexAfter(currentFocusIndex);
			ensureIndexInWindow(currentFocusIndex);
			focusMenuItem(currentFocusIndex);
		}
	}

	/**
	 * Items hidden by scrolling count as visible here, so a long scrolled menu is still navigable.
	 */
	private boolean areAllJMenuItemsInvisible() {
		for (final Component component : getComponents()) {
			if (component instanceof ScrollMenuItem) {
				continue;
			}
			if (component instanceof JMenuItem && (component.isVisible() || windowHiddenItems.contains(component))) {
				return false;
			}
		}
		return true;
	}

	private void navigateUp() {
		if (areAllJMenuItemsInvisible()) {
			return;
		}

		// Up from the search field wraps to the last item, because every index is below
		// Integer.MAX_VALUE and the reversed list yields the largest first.
		if (searchPanel.hasFocus()) {
			currentFocusIndex = getFilteredItemsIndexBefore(Integer.MAX_VALUE);
			ensureIndexInWindow(currentFocusIndex);
			focusMenuItem(currentFocusIndex);
		} else if (getFilteredItemsIndexBefore(currentFocusIndex) == -1) {
			resetCurrentFocusIndex();
			focusSearchField();
		} else {
			currentFocusIndex = getFilteredItemsIndexBefore(currentFocusIndex);
			ensureIndexInWindow(currentFocusIndex);
			focusMenuItem(currentFocusIndex);
		}
	}

	private int getFilteredItemsIndexAfter(final int currentFocusIndex) {
		return getNavigableFilteredIndexes().stream()
			.filter(index -> index > currentFocusIndex)
			.findFirst()
			.orElse(-1);
	}

	private int getFilteredItemsIndexBefore(final int currentFocusIndex) {
		final List<Integer> filteredIndexes = getNavigableFilteredIndexes();
		// Reversed so findFirst returns the nearest index below the current one.
		Collections.reverse(filteredIndexes);
		return filteredIndexes.stream()
			.filter(index -> index < currentFocusIndex)
			.findFirst()
			.orElse(-1);
	}

	private void focusMenuItem(final int index) {
		if (index < 0 || index >= getComponentCount()) {
			return;
		}
		final JMenuItem item = (JMenuItem) getComponent(index);
		item.requestFocusInWindow();
		// Clears every other highlight before arming this item, so only one item appears selected.
		clearAllSelections();
		item.setArmed(true);
		item.setSelected(true);
	}

	protected void clearAllSelections() {
		for (final JMenuItem item : getAllMenuItems()) {
			item.setArmed(false);
			item.setSelected(false);
		}
	}

	private void selectCurrentItem() {
		if (isFocusWithinComponentCountRange()) {
			final JMenuItem item = (JMenuItem) getComponent(currentFocusIndex);
			// Vertical submenus toggle in place and keep the popup open; any other item is clicked
			// and then the popup is hidden, which also resets the search.
			if (item instanceof SBVerticalMenu verticalMenu) {
				verticalMenu.toggleMenuState();
			} else {
				item.doClick();
				this.setVisible(false);
			}
		}
	}

	private boolean isFocusWithinComponentCountRange() {
		return currentFocusIndex >= 0 && currentFocusIndex < this.getComponentCount();
	}

	private void doFilter(final String searchText) {
		// Restores scrolled-out items first so the subclass filters the complete list, then layout
		// starts again from the top with no focused item.
		restoreWindowedItems();
		filterMenuItems(searchText);
		resetCurrentFocusIndex();
		firstWindowItemPosition = 0;
		pack();
	}

	private void focusSearchField() {
		// Deferred to a later event, so it runs after the popup has been shown or the current key
		// event is done.
		SwingUtilities.invokeLater(() -> {
			searchPanel.requestFocusInWindow();
			searchPanel.selectAll();
			clearAllSelections();
		});
	}

	@Override
	public void setVisible(final boolean visible) {
		super.setVisible(visible);
		if (visible) {
			focusSearchField();
		} else {
			// Clearing the text and refiltering with an empty string means the next opening shows
			// the full, unscrolled list.
			stopContinuousScroll();
			searchPanel.setText("");
			firstWindowItemPosition = 0;
			doFilter("");
		}
	}

	private void resetCurrentFocusIndex() {
		currentFocusIndex = -1;
		clearAllSelections();
	}

	@Override
	public void pack() {
		// scrollUpItem is null before the constructor has created the arrows, so only a plain
		// layout is possible then.
		if (recomputingWindow || scrollUpItem == null) {
			super.pack();
			return;
		}
		recomputingWindow = true;
		try {
			restoreWindowedItems();
			// Limit the popup to 80% of the usable screen height; longer menus get scroll arrows
			final int maxHeight =
				(int) (GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getMaximumWindowBounds().height * 0.8);
			// Measured after restoring all items, so this is the height of the full menu; with a
			// usable height of 1000 the limit is 800.
			if (super.getPreferredSize().height > maxHeight) {
				applyWindowing(maxHeight);
			}
			super.pack();
		} finally {
			recomputingWindow = false;
		}
	}

	private void restoreWindowedItems() {
		if (scrollUpItem == null) {
			return;
		}
		for (final Component item : windowHiddenItems) {
			item.setVisible(true);
		}
		windowHiddenItems.clear();
		scrollUpItem.setVisible(false);
		scrollDownItem.setVisible(false);
	}

	private void applyWindowing(final int maxHeight) {
		// Content includes separators as well as menu items, but not the search field or the
		// arrows.
		final List<Component> windowable = collectLogicallyVisibleItems();
		if (windowable.isEmpty()) {
			maxFirstWindowItemPosition = 0;
			return;
		}

		scrollUpItem.setVisible(true);
		scrollDownItem.setVisible(true);

		preClampStartPosition(windowable, maxHeight);

		final int count = fitWindowAtStartPosition(windowable, maxHeight);

		// With 30 items of which 20 fit, the start may range from 0 to 10.
		maxFirstWindowItemPosition = Math.max(0, windowable.size() - count);
		firstWindowItemPosition = clampInt(firstWindowItemPosition, 0, maxFirstWindowItemPosition);

		hideItemsOutsideWindow(windowable, count);
		// Each arrow is enabled only if there is more content in its direction.
		scrollUpItem.setEnabled(firstWindowItemPosition > 0);
		scrollDownItem.setEnabled(firstWindowItemPosition + count < windowable.size());
	}

	/**
	 * A rough estimate from the average item height pulls back a start left too far down, for
	 * example after a filter shortened the list. With 30 items averaging 25 px in 500 px, about 20
	 * fit, so a start of 25 becomes 10.
	 */
	private void preClampStartPosition(final List<Component> windowable, final int available) {
		final int safeAvgItemHeight = positiveAverageItemHeight(windowable);
		final int approxCount = Math.clamp(windowable.size(), 1, available / safeAvgItemHeight);
		final int maxStart = Math.max(0, windowable.size() - approxCount);
		firstWindowItemPosition = clampInt(firstWindowItemPosition, 0, maxStart);
	}

	private int positiveAverageItemHeight(final List<Component> windowable) {
		final int avg = averageItemHeight(windowable);
		return avg > 0 ? avg : 1;
	}

	/**
	 * Integer average, never below 1 so it can be used as a divisor.
	 */
	private int averageItemHeight(final List<Component> windowable) {
		int total = 0;
		for (final Component item : windowable) {
			total += item.getPreferredSize().height;
		}
		return Math.max(1, total / windowable.size());
	}

	private int fitWindowAtStartPosition(final List<Component> windowable, final int available) {
		final int forwardCount = fitForward(windowable, available);
		return extendBackwardIfAtEnd(windowable, available, forwardCount);
	}

	/**
	 * Adds items from the start until the next would overflow, but always counts at least one item
	 * even if that item alone is too tall.
	 */
	private int fitForward(final List<Component> windowable, final int available) {
		int used = 0;
		int count = 0;
		for (int i = firstWindowItemPosition; i < windowable.size(); i++) {
			final int h = windowable.get(i).getPreferredSize().height;
			if (count > 0 && used + h > available) {
				break;
			}
			used += h;
			count++;
		}
		return Math.max(1, count);
	}

	/**
	 * Only when the window reaches the last item are earlier items added while they fit, so the
	 * bottom of the list leaves no empty space. With 20 px items, 100 px available and start 8 of
	 * 10 items, two fit forward; the start then moves back to 5 for a count of 5.
	 */
	private int extendBackwardIfAtEnd(final List<Component> windowable, final int available, final int forwardCount) {
		if (firstWindowItemPosition + forwardCount < windowable.size()) {
			return forwardCount;
		}
		int used = sumHeights(windowable, firstWindowItemPosition, firstWindowItemPosition + forwardCount);
		int count = forwardCount;
		while (firstWindowItemPosition > 0) {
			final int prevH = windowable.get(firstWindowItemPosition - 1).getPreferredSize().height;
			if (used + prevH > available) {
				break;
			}
			firstWindowItemPosition--;
			used += prevH;
			count++;
		}
		return count;
	}

	private static int sumHeights(final List<Component> items, final int start, final int endExclusive) {
		int total = 0;
		for (int i = start; i < endExclusive; i++) {
			total += items.get(i).getPreferredSize().height;
		}
		return total;
	}

	/**
	 * Everything outside [start, start + count) is hidden and recorded so restoreWindowedItems can
	 * show it again.
	 */
	private void hideItemsOutsideWindow(final List<Component> windowable, final int count) {
		final int windowEnd = firstWindowItemPosition + count;
		for (int i = 0; i < windowable.size(); i++) {
			if (i < firstWindowItemPosition || i >= windowEnd) {
				final Component item = windowable.get(i);
				item.setVisible(false);
				windowHiddenItems.add(item);
			}
		}
	}

	private List<Component> collectLogicallyVisibleItems() {
		final List<Component> result = new ArrayList<>();
		for (final Component c : getComponents()) {
			if (isWindowableContent(c) && c.isVisible()) {
				result.add(c);
			}
		}
		return result;
	}

	private boolean isWindowableContent(final Component c) {
		return c != searchPanel && !(c instanceof ScrollMenuItem);
	}

	/**
	 * Does nothing unless the item at this index is hidden by scrolling; otherwise it is made the
	 * first item of the window and pack re-lays the menu, where the clamping steps may move the
	 * start back.
	 */
	private void ensureIndexInWindow(final int componentIndex) {
		final JMenuItem item = resolveWindowHiddenMenuItem(componentIndex);
		if (item == null) {
			return;
		}
		final int pos = positionInLogicalList(item);
		if (pos < 0) {
			return;
		}
		firstWindowItemPosition = pos;
		pack();
	}

	private JMenuItem resolveWindowHiddenMenuItem(final int componentIndex) {
		Component component;
		if (!isValidComponentIndex(componentIndex) || !((component = getComponent(componentIndex)) instanceof JMenuItem)) {
			return null;
		}
		final JMenuItem item = (JMenuItem) component;
		// An item that is invisible but not in windowHiddenItems was hidden by the filter and is
		// left alone.
		return !item.isVisible() && windowHiddenItems.contains(item) ? item : null;
	}

	private boolean isValidComponentIndex(final int componentIndex) {
		return componentIndex >= 0 && componentIndex < getComponentCount();
	}

	private int positionInLogicalList(final JMenuItem target) {
		final List<JMenuItem> all = new ArrayList<>();
		for (final Component comp : getComponents()) {
			if (isWindowableContent(comp)) {
				if (comp instanceof JMenuItem jm && (jm.isVisible() || windowHiddenItems.contains(jm))) {
					all.add(jm);
				}
			}
		}
		return all.indexOf(target);
	}

	/**
	 * Removes the listeners configureMenuItem added, so removed items no longer drive this popup.
	 */
	private void tearDownMenuItem(final Component component) {
		if (component instanceof JMenuItem menuItem) {
			menuItem.removeKeyListener(menuItemNavigationListener);
			menuItem.removeMouseWheelListener(wheelListener);
		}
	}

	@Override
	public void remove(final int pos) {
		if (pos >= 0 && pos < getComponentCount()) {
			tearDownMenuItem(getComponent(pos));
		}
		super.remove(pos);
	}

	@Override
	public void removeAll() {
		for (final Component c : getComponents()) {
			tearDownMenuItem(c);
		}
		super.removeAll();
	}

	/**
	 * Separate type so filtering, navigation and windowing can recognise and skip the two arrows.
	 */
	private static class ScrollMenuItem extends JMenuItem {
		ScrollMenuItem(final Icon icon) {
			super(icon);
		}
	}
}
