package com.welvitro.ready.ui.components.designkit.combobox;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.formdev.flatlaf.ui.FlatComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.Document;

/**
 * A modern, size-aware, and filterable combo box component.
 * This class extends {@link JComboBox} to provide a modern UI with FlatLaf,
 * a filtering mechanism, and a styled renderer for various states (e.g., Pro features, enabled/disabled).
 *
 * @param <T> The type of elements in the combo box.
 */
public class SBComboBox<T> extends JComboBox<T> implements Iterable<T> {

    /**
     * Loaded once when the class loads and shared by every instance. Pro rows in the popup show it
     * on the right.
     */
    protected static Icon proIcon = ImageLoaderSingleton.INSTANCE.load("/pro.png");
    /**
     * These look-and-feel values are read once when the class loads. A later look-and-feel switch
     * does not update them.
     */
    protected static final Color SELECTION_BACKGROUND_COLOR = UIManager.getColor("ComboBox.selectionBackground");
    protected static final Color SELECTION_FOREGROUND_COLOR = UIManager.getColor("ComboBox.selectionForeground");
    protected static final Font SELECTION_FONT = UIManager.getFont("ComboBox.selection.font");
    protected static final Font LIST_DEFAULT_FONT = UIManager.getFont("ComboBox.list.font");
    protected static final Color LIST_DEFAULT_FOREGROUND_COLOR = UIManager.getColor("ComboBox.foreground");
    protected static final Color LIST_HOVERED_BACKGROUND_COLOR = UIManager.getColor("ComboBox.listHoveredBackground");
    /**
     * Read per instance at construction. In low emphasis mode, mouse exit restores the background
     * saved on mouse enter.
     */
    private Color defaultBackgroundColor = UIManager.getColor("ComboBox.background");

    private static final Color LOW_EMPHASIS_BACKGROUND_COLOR = UIManager.getColor("ComboBox.low.background");
    private static final Color DEFAULT_BORDER_COLOR = UIManager.getColor("ComboBox.borderColor");
    private static final Color FOCUSED_BORDER_COLOR = UIManager.getColor("ComboBox.focusedBorderColor");
    private static final Color ERROR_BORDER_COLOR = UIManager.getColor("ComboBox.error.borderColor");
    private static final int BORDER_ARC = UIManager.getInt("ComboBox.arc");

    private final ComboBoxSize comboBoxSize;
    private final boolean isLowEmphasisMode;
    private final boolean validationEnabled;
    private final SBComboBoxRendererAdapter<T> renderer;
    /**
     * Set when the popup opens. The next call to the wrapped cell renderer clears the list
     * selection once and resets this flag.
     */
    boolean shouldClearSelectionOnPopUpOpened = false;

    /**
     * Filter support for enabling search functionality. Initialized via {@code enableSearchableMode()}.
     */
    protected ComboBoxFilterSupport<T> filterSupport;

    /**
     * Constructs and initializes the combo box with given parameters.
     *
     * @param model            the model to use for combo box items.
     * @param comboBoxSize     the size of the combo box.
     * @param accessibleName   the accessible name (also set as the component name).
     * @param renderer         custom renderer adapter.
     * @param isLowEmphasisMode whether to apply low emphasis styling.
     * @param validationEnabled whether to validate the selected item.
     */
    public SBComboBox(ComboBoxModel<T> model, ComboBoxSize comboBoxSize, String accessibleName,
                      SBComboBoxRendererAdapter<T> renderer, boolean isLowEmphasisMode, boolean validationEnabled) {
        // JComboBox's constructor calls the setModel override while filterSupport is still null,
        // which is why setModel checks for null.
        super(model);
        // A null size, as left by the builder's no-arg constructor, falls back to MEDIUM.
        this.comboBoxSize = Objects.requireNonNullElse(comboBoxSize, ComboBoxSize.MEDIUM);
        this.isLowEmphasisMode = isLowEmphasisMode;
        this.renderer = renderer;
        this.validationEnabled = validationEnabled;
        setAccessibleName(accessibleName);
        // The fields above must be assigned first, because initialize() reads renderer,
        // comboBoxSize and isLowEmphasisMode.
        initialize();
    }

    /**
     * Overrides {@link JComboBox#getPreferredSize()} to ensure height matches the configured {@link ComboBoxSize}.
     * If preferred size is explicitly set, that value is returned.
     *
     * @return the preferred size of the combo box.
     */
    @Override
    public Dimension getPreferredSize() {
        // setHeight() sets a preferred size during construction, so this branch normally returns.
        // The computed path below runs during setHeight's own width query, or after the preferred
        // size is reset to null.
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }

        Dimension result = super.getPreferredSize();
        // Only the height is overridden. The width computed from the UI is kept.
        result.height = comboBoxSize.getSizeStyleConfig().height(); // Apply configured height
        return result;
    }

    /**
     * Overrides {@code setSelectedIndex(int)} to validate the new selection.
     *
     * @param index the index of the item to select.
     */
    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        validateAndSetBorder(); // Update border based on selection
    }

    /**
     * Overrides {@code setSelectedItem(Object)} to:
     * - Ignore disabled items (if they have renderer constraints).
     * - Prevent invalid selection (null or placeholder).
     *
     * @param item the item to select.
     */
    @Override
    public void setSelectedItem(Object item) {
        // Unchecked cast, so no type check happens here. An item the renderer reports as disabled
        // is ignored: the selection stays as it was and the border is not re-evaluated.
        if (renderer != null && item != null && !renderer.isEnabled((T) item)) {
            // Do not select items marked as disabled by renderer
            return;
        }

        // With validation on, null and the no-match placeholder are replaced with an empty string
        // before delegating.
        super.setSelectedItem(isValidSelection(item) ? item : ""); // fallback to empty if invalid
        validateAndSetBorder(); // Update border based on selection
    }

    /**
     * Determines whether the provided item is a valid selection.
     * When validation is enabled:
     * - Must not be null.
     * - Must not be placeholder.
     *
     * @param item the selected item.
     * @return true if item is valid; false otherwise.
     */
    private boolean isValidSelection(Object item) {
        // With validation off, null and the placeholder both pass.
        if (!validationEnabled) {
            return true; // Skip null check when validation is disabled
        }
        return !(item == null
                || NoMatchingItemsPlaceholder.isPlaceholder(item));
    }

    /**
     * Overrides {@code getSelectedItem()} and returns it as the type {@code T}.
     *
     * @return the currently selected item of type {@code T}.
     */
    @Override
    public T getSelectedItem() {
        // Unchecked cast of whatever the model holds as the selection.
        return (T) super.getSelectedItem();
    }

    /**
     * Enables searchable functionality for this combo box via {@link ComboBoxFilterSupport}.
     */
    public void enableSearchableMode() {
        // Each call creates a new filter support bound to this combo. setModel rebinds it when the
        // model changes.
        filterSupport = new ComboBoxFilterSupport<>(this);
    }

    /**
     * Overrides {@code setModel(ComboBoxModel)} to keep filter support synced with new model.
     */
    @Override
    public void setModel(ComboBoxModel<T> model) {
        super.setModel(model);
        if (filterSupport != null) {
            filterSupport.rebindModel(model); // Rebind new model to the filter
        }
    }

    /**
     * Sets the accessible name and the component name.
     *
     * @param name the name to set.
     */
    private void setAccessibleName(String name) {
        getAccessibleContext().setAccessibleName(name);
        setName(name);
    }

    /**
     * Sets the height of the combo box (width is preserved).
     *
     * @param heightInPixels height in pixels.
     */
    private void setHeight(int heightInPixels) {
        // All three widths are read before any size is set, so getPreferredSize() still computes
        // from the UI instead of returning a stored value.
        int minWidth = (int) getMinimumSize().getWidth();
        int prefWidth = (int) getPreferredSize().getWidth();
        int maxWidth = (int) getMaximumSize().getWidth();

        // Minimum, preferred and maximum share one height, which pins the height in layouts that
        // honour these bounds.
        setMaximumSize(new Dimension(maxWidth, heightInPixels));
        setMinimumSize(new Dimension(minWidth, heightInPixels));
        setPreferredSize(new Dimension(prefWidth, heightInPixels));
    }

    /**
     * Validates if the selected item is not empty or blank and sets the appropriate border.
     * Applies error outline if invalid (empty/blank), default border otherwise.
     */
    private void validateAndSetBorder() {
        // A blank selection is flagged only when validation is enabled. FlatLaf draws the error
        // outline for "error" and the normal border for null.
        if (hasEmptyOrBlankSelection() && validationEnabled) {
            putClientProperty("JComponent.outline", "error"); // Error outline for invalid selection
        } else {
            putClientProperty("JComponent.outline", null); // Reset to default
        }
    }

    /**
     * Common initialization: UI, size, font, border and mouse listeners.
     */
    private void initialize() {
        // The UI must be installed first: the height, font and border calls below size and style
        // the installed UI.
        setUI(getFlatStyledComboBoxUI(renderer));
        setHeight(comboBoxSize.getSizeStyleConfig().height()); // Respect configured size
        setFont(comboBoxSize.getSizeStyleConfig().font());
        applyDefaultBorder();
        attachMouseListeners();
    }

    /**
     * Creates the custom UI for the combo box using the given renderer.
     */
    protected FlatStyledComboBoxUI getFlatStyledComboBoxUI(SBComboBoxRendererAdapter<T> renderer) {
        return new FlatStyledComboBoxUI(renderer);
    }

    /**
     * Applies default border styling based on the combo box emphasis (low vs normal).
     */
    private void applyDefaultBorder() {

        // Low emphasis mode changes only the background and sets no FlatLaf.style map.
        if (isLowEmphasisMode) {
            setBackground(LOW_EMPHASIS_BACKGROUND_COLOR);
            return;
        }
        // Map.of rejects null values, so every UIManager key read above must be defined by the
        // look and feel, or this throws NullPointerException.
        putClientProperty("FlatLaf.style", Map.of(
                "borderColor", DEFAULT_BORDER_COLOR,
                "focusedBorderColor", FOCUSED_BORDER_COLOR,
                "focusColor", FOCUSED_BORDER_COLOR,
                "error.borderColor", ERROR_BORDER_COLOR,
                "error.focusedBorderColor", ERROR_BORDER_COLOR,
                "arc", BORDER_ARC
        ));
    }

    /**
     * Attaches mouse hover listeners to handle hover effects like border change or background fill.
     */
    private void attachMouseListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent event) {
                handleMouseEntered();
            }

            @Override
            public void mouseExited(MouseEvent event) {
                handleMouseExited();
            }
        });
    }

    /**
     * Visual hover effect on combo box (mouse enter).
     */
    private void handleMouseEntered() {
        if (isLowEmphasisMode) {
            // Saves the current background so mouse exit can put it back.
            defaultBackgroundColor = getBackground();
            setBackground(LOW_EMPHASIS_BACKGROUND_COLOR);
            return;
        }
        // This replaces the whole style map. While hovered, only borderColor is styled, until
        // mouse exit reapplies the full default map.
        putClientProperty("FlatLaf.style", Map.of(
                "borderColor", FOCUSED_BORDER_COLOR
        ));

    }

    /**
     * Visual hover effect on combo box (mouse exit).
     */
    private void handleMouseExited() {
        if (isLowEmphasisMode) {
            setBackground(defaultBackgroundColor);
            return;
        }
        // Restores the full style map replaced on mouse enter.
        applyDefaultBorder();
    }

    /**
     * Returns true if selected item is null or blank string.
     */
    private boolean hasEmptyOrBlankSelection() {
        Object selectedItem = getSelectedItem();
        // Uses toString(), so an item whose text is blank counts as empty, as does the
        // empty-string fallback from setSelectedItem.
        return selectedItem == null || selectedItem.toString().isBlank();
    }

    /**
     * Custom iterator implementation that allows iterating through the combo box items.
     * Supports lambda-friendly iteration.
     */
    @Override
    public Iterator<T> iterator() {
        // Reads the model live on every call. next() does not check hasNext(); past the end it
        // returns whatever getItemAt yields for that index.
        return new Iterator<>() {
            private int currentIndex = 0;

            @Override
            public boolean hasNext() {
                return currentIndex < getItemCount();
            }

            @Override
            public T next() {
                return getItemAt(currentIndex++);
            }
        };
    }

    /**
     * {@inheritDoc}
     * <p>
     * This method simply delegates to the default implementation in the {@link Iterable} interface.
     *
     * @param action The action to be performed on each element.
     */
    @Override
    public void forEach(Consumer<? super T> action) {
        // The default forEach walks iterator() above.
        Iterable.super.forEach(action);
    }

    /**
     * Returns a {@link Spliterator} over the elements in the combo box.
     *
     * @return an ordered, sized Spliterator instance that does not split.
     */
    @Override
    public Spliterator<T> spliterator() {
        // Traverses the live model with no modification check. trySplit returns null, so traversal
        // is always sequential.
        return new Spliterator<>() {
            private int currentIndex = 0;

            @Override
            public boolean tryAdvance(Consumer<? super T> action) {
                if (currentIndex >= getItemCount()) {
                    return false;
                }
                action.accept(getItemAt(currentIndex++));
                return true;
            }

            @Override
            public Spliterator<T> trySplit() {
                // Not split-able for simplicity
                return null;
            }

            @Override
            public long estimateSize() {
                // Remaining count, e.g. 5 items with 2 consumed gives 3.
                return getItemCount() - currentIndex;
            }

            @Override
            public int characteristics() {
                return ORDERED | SIZED;
            }
        };
    }

    public Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    public boolean hasNoItems() {
        if (getItemCount() == 0) {
            return true;
        }
        return false;
    }

    public void insertItemAtLast(T item) {
        // JComboBox.insertItemAt requires a MutableComboBoxModel.
        insertItemAt(item, getItemCount());
    }

    public void addEditorContentChangeListener(Consumer<String> listener) {
        // Only a JTextField editor is supported; any other editor component throws
        // IllegalStateException. The listener receives the full editor text on each update the
        // document adapter reports.
        Component editorComp = getEditor().getEditorComponent();
        if(editorComp instanceof JTextField textField) {
            Document doc = textField.getDocument();
            doc.addDocumentListener(new DocumentListenerAdapter() {
                @Override
                public void update(Document document) {
                    listener.accept(textField.getText());
                }
            });
        } else {
            throw new IllegalStateException("Unsupported editor component: " + editorComp.getClass().getName());
        }
    }

    /**
     * Custom UI class that modifies how FlatLaf handles the combo box appearance.
     * Supports dynamic widths, Pro overlays, description in popup, and placeholder handling.
     */
    public class FlatStyledComboBoxUI extends FlatComboBoxUI {
        /**
         * Shadows the outer renderer field. initialize() passes in the same adapter.
         */
        private final SBComboBoxRendererAdapter<T> renderer;
        // Tracks if popup is currently visible
        private boolean isPopUpVisible = false;

        // Max width needed to fit all popup items
        private int maxPopUpWidth;

        // Whether Pro icon is used for at least one item
        private boolean isProIconPresent = false;

        public FlatStyledComboBoxUI(SBComboBoxRendererAdapter<T> renderer) {
            this.renderer = renderer;
        }

        /**
         * Overrides {@code getDisplaySize()} to dynamically expand the combo box width when the popup is visible,
         * ensuring that all items (especially longer ones) can be shown without truncation.
         *
         * @return the preferred size of the combo box display area
         */
        @Override
        protected Dimension getDisplaySize() {
            Dimension size = super.getDisplaySize();
            // The width is widened only while the popup is showing.
            if (!isPopUpVisible) return size;

            // Computed on first need and then kept. A result of 0, such as from an empty model, is
            // recomputed the next time.
            if (maxPopUpWidth <= 0) {
                maxPopUpWidth = calculateMaxPopupWidth();
            }

            size.width = Math.max(size.width, maxPopUpWidth);
            return size;
        }

        /**
         * Calculates the maximum width required by any item in the popup.
         * Accounts for custom renderer components and optional Pro icon.
         *
         * @return max width in pixels
         */
        private int calculateMaxPopupWidth() {
            int maxWidth = 0;
            ComboBoxModel<?> model = comboBox.getModel();
            // This goes through the wrapped renderer below, so it can also consume
            // shouldClearSelectionOnPopUpOpened, against the throwaway JList here.
            ListCellRenderer<Object> listCellRenderer = createRenderer();

            for (int i = 0; i < model.getSize(); i++) {
                Object item = model.getElementAt(i);
                // Each row is measured unselected on a fresh JList.
                Component c = listCellRenderer.getListCellRendererComponent(new JList<>(), item, i, false, false);
                if (c != null) {
                    Dimension preferredSize = c.getPreferredSize();
                    maxWidth = Math.max(maxWidth, preferredSize.width);
                }
            }
            if (isProIconPresent) {
                // The flag is set by earlier rendering of Pro rows and is never cleared. Example:
                // widest row 180 px becomes 200 px.
                maxWidth += 20; // Extra padding for Pro icon
            }
            return maxWidth;
        }

        /**
         * Overrides {@code createRenderer()} to apply custom rendering logic:
         * - Adds a Pro icon to disabled Pro items.
         * - Shows item description
         * - Applies behavior for display vs popup list.
         *
         * @return a ListCellRenderer to render combo box items
         */
        @Override
        protected ListCellRenderer<Object> createRenderer() {
            ListCellRenderer<Object> base = super.createRenderer();
            return (list, value, index, isSelected, cellHasFocus) -> {


                // Runs once per popup opening, so no row starts out highlighted by the list
                // selection.
                if (shouldClearSelectionOnPopUpOpened) {
                    list.setSelectedValue(null, false);
                    shouldClearSelectionOnPopUpOpened = false;
                }
                Component component = base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Styling is applied before wrapping because the wrapper components copy
                // background, foreground and font from this base.
                applyComponentStyling(component, index, isSelected);

                // Index -1 is the closed combo's display area. A null value there shows
                // placeholder text even when there is no renderer.
                if (value == null && index == -1) {
                    return placeHolderLabel(component);
                }

                if (renderer != null) {
                    // Popup rows have index 0 or more. The display area has -1.
                    boolean isInPopup = index >= 0;
                    @SuppressWarnings("unchecked") T item = (T) value;
                    String displayText = buildDisplayText(item, isInPopup);

                    if (shouldShowProIcon(item, isInPopup)) {
                        // Sticky: once any Pro row renders, calculateMaxPopupWidth adds icon
                        // padding.
                        isProIconPresent = true;
                        return createProFeaturePanel(displayText, component, item);
                    }

                    return createNormalLabel(displayText, component, item);
                }

                return component;
            };
        }

        /**
         * Checks if the item should display a Pro icon.
         */
        private boolean shouldShowProIcon(T value, boolean isInPopup) {
            // isInPopup is checked first, so the adapter is not queried for the display area.
            return isInPopup && renderer.isProFeature(value) && !renderer.isEnabled(value);
        }

        /**
         * Applies component selection styles (background/foreground/font).
         */
        private void applyComponentStyling(Component component, int index, boolean isSelected) {
            // A hovered row, meaning the list selection, takes precedence over the row of the
            // combo's current selection.
            if (isSelected) {
                component.setBackground(LIST_HOVERED_BACKGROUND_COLOR);
                component.setForeground(LIST_DEFAULT_FOREGROUND_COLOR);
                component.setFont(LIST_DEFAULT_FONT);
            } else if (index == comboBox.getSelectedIndex()) {
                component.setBackground(SELECTION_BACKGROUND_COLOR);
                component.setForeground(SELECTION_FOREGROUND_COLOR);
                component.setFont(SELECTION_FONT);
            } else {
                component.setFont(LIST_DEFAULT_FONT);
            }
        }

        /**
         * Builds text to show for an item, possibly including description in popup.
         */
        private String buildDisplayText(T value, boolean isInPopup) {
            // String values bypass the adapter entirely, including the empty-string fallback, so
            // no description is ever appended to them.
            if (value instanceof String val) {
                return val;
            } else {
                String displayText = renderer.getDisplayText(value);
                // Example: display text "Alpha" with description "beta" shows as "Alpha (beta)" in
                // the popup only.
                if (isInPopup && renderer.shouldShowDescriptionInPopup(value)) {
                    displayText += " (" + renderer.getDescription(value) + ")";
                }
                return displayText;
            }
        }

        /**
         * Creates a panel that shows item text on left and a Pro icon on right.
         */
        private Component createProFeaturePanel(String displayText, Component baseComponent, T value) {
            // The opaque panel paints the row background, so it copies the styled base colour and
            // both labels stay transparent.
            JPanel panel = new JPanel(new BorderLayout(0, 0));
            panel.setOpaque(true);
            panel.setBackground(baseComponent.getBackground());
            panel.setBorder(null);

            JLabel leftLabel = new JLabel(displayText);
            leftLabel.setIcon(renderer.getIcon(value));
            leftLabel.setOpaque(false);
            leftLabel.setForeground(baseComponent.getForeground());
            leftLabel.setFont(baseComponent.getFont());
            // Disabled only to draw the text greyed out. The tooltip sits on the panel.
            leftLabel.setEnabled(false); // Visually greyed out if feature not available

            JLabel rightLabel = new JLabel(proIcon);
            rightLabel.setOpaque(false);
            rightLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

            panel.add(leftLabel, BorderLayout.CENTER);
            panel.add(rightLabel, BorderLayout.EAST);
            panel.setToolTipText(displayText);
            return panel;
        }

        /**
         * Creates a simple label with icon and text (normal case).
         */
        private Component createNormalLabel(String displayText, Component baseComponent, T value) {
            JLabel label = new JLabel(displayText);
            label.setOpaque(true);
            label.setBackground(baseComponent.getBackground());
            label.setForeground(baseComponent.getForeground());
            label.setFont(baseComponent.getFont());
            label.setIcon(renderer.getIcon(value));
            label.setToolTipText(displayText);
            return label;
        }

        protected Component placeHolderLabel(Component baseComponent) {
            // Without an adapter, a fixed text is used instead of getPlaceholderText().
            JLabel label = new JLabel(renderer != null ? renderer.getPlaceholderText() : "<Select>");
            label.setOpaque(true);
            label.setBackground(baseComponent.getBackground());
            label.setForeground(baseComponent.getForeground());
            label.setFont(baseComponent.getFont());
            return label;
        }

        /**
         * Overriding listeners to track popup visibility and update arrow direction.
         */
        @Override
        protected void installListeners() {
            super.installListeners();
            comboBox.addPopupMenuListener(new PopupMenuListener() {

                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
                    ((BasicArrowButton) arrowButton).setDirection(SwingConstants.NORTH);
                    // Set before the popup lays out so getDisplaySize() widens to fit the items.
                    isPopUpVisible = true;
                    shouldClearSelectionOnPopUpOpened = true;
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
                    // Both invisible and canceled events end here. Repeating the reset is
                    // harmless.
                    closePopupMenu();
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent event) {
                    closePopupMenu();
                }

                private void closePopupMenu() {
                    ((BasicArrowButton) arrowButton).setDirection(SwingConstants.SOUTH);
                    isPopUpVisible = false;
                }
            });
        }
    }
}
