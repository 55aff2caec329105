/*
 * Provides the details-cell value for an update, and opens a dialog showing that update's file
 * diff when edited. FileDiffDialog builds a ViewableFileChangeModel from the update and shows the
 * diff read-only in a scroll pane. Lines are highlighted from the model's metadata: lines of the
 * current block in base colours, lines of other blocks in desaturated variants. When the model
 * reports enough blocks, up and down arrow labels step the model's current block. Each step
 * re-sets the text, recomputes the highlights and scrolls the current block to the vertical
 * centre. Blocks the model marks as safe get an icon in a left margin, drawn by IconPainter, and a
 * tooltip when the mouse is over them.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.git.ViewableFileChangeStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cell Editor to notify the user that the file has changed and allow them to view the changes
 */
public class ViewableFileChange implements EditColumnRenderer.EditColumn {
    private static final MessageSupport messages = MessageSupport.getMessages(ViewableFileChange.class);
    private static final Logger log = LoggerFactory.getLogger(ViewableFileChange.class);

    private final ModelItem modelItem;
    private final VcsUpdate update;
    private static final int VERTICAL_SCROLLBAR_POLICY = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;

    public ViewableFileChange(ModelItem modelItem, VcsUpdate update) {
        this.update = update;
        this.modelItem = modelItem;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    public VcsUpdate getUpdate() {
        return update;
    }

    /**
     * Each edit opens a fresh dialog, and each dialog builds its own model with the current index
     * back at 1.
     */
    @Override
    public void edit() {
        FileDiffDialog dialog = new FileDiffDialog();
        dialog.setVisible(true);
    }


    /**
     * An inner, non-static class, so it reads modelItem and update from the enclosing instance.
     */
    private class FileDiffDialog extends SimpleDialog {
        private static final ImageIcon upArrowIcon = SVGCollectionManager.getOrCreateImage("/arrow_up_icon_light.svg", SVGIconState.DEFAULT);
        private static final ImageIcon downArrowIcon = SVGCollectionManager.getOrCreateImage("/arrow_down_icon_light.svg", SVGIconState.DEFAULT);
        private static final ImageIcon disabledUpArrowIcon = SVGCollectionManager.getOrCreateImage("/arrow_up_icon_light.svg", SVGIconState.DISABLED);
        private static final ImageIcon disabledDownArrowIcon = SVGCollectionManager.getOrCreateImage("/arrow_down_icon_light.svg", SVGIconState.DISABLED);
        private static final Highlighter.HighlightPainter highlightedDeletedPainter = new DefaultHighlighter.DefaultHighlightPainter(ViewableFileChangeStyle.DELETED_ROW_HIGHLIGHT_COLOR);
        private static final Highlighter.HighlightPainter highlightedAddedPainter = new DefaultHighlighter.DefaultHighlightPainter(ViewableFileChangeStyle.ADDED_ROW_HIGHLIGHT_COLOR);
        /**
         * The theme is read once, when this class initialises, so the darken amounts and these two
         * painters keep the colours of the theme active at that time.
         */
        private static final Highlighter.HighlightPainter deletedLinePainter = new DefaultHighlighter.DefaultHighlightPainter(darken(ViewableFileChangeStyle.DELETED_ROW_HIGHLIGHT_COLOR, getDeletedDarkenAmount()));
        private static final Highlighter.HighlightPainter addedLinePainter = new DefaultHighlighter.DefaultHighlightPainter(darken(ViewableFileChangeStyle.ADDED_ROW_HIGHLIGHT_COLOR, getAddedDarkenAmount()));
        private static final ImageIcon safeCommitIcon = SVGCollectionManager.getOrCreateImage("/safe-commit-icon.svg", SVGIconState.DEFAULT);
        /**
         * One painter instance is shared by every dialog and every safe block.
         */
        private static final IconPainter safeIconPainter = new IconPainter(safeCommitIcon);
        private final JTextArea diffArea = new JTextArea();
        private JLabel countLabel;
        private JLabel upArrowLabel;
        private JLabel downArrowLabel;
        /**
         * Holds the current block index and produces the line lists used for painting.
         */
        private final ViewableFileChangeModel model;

        public FileDiffDialog() {
            super(messages.get("ViewableFileChange.Dialog.Caption", modelItem.getName()), null, null, false);
            setOkButtonLabel(messages.get("ViewableFileChange.CloseButton.Caption"));
            setPreferredSize(new Dimension(800, 600));
            model = new ViewableFileChangeModel(update);
        }

        @Override
        protected Component buildContent() {
            JPanel contentPanel = new SBPanel();
            contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
            // Below the model's threshold, the arrow and count labels are never created.
            // refreshNavigation is reached only from arrow clicks, so those null fields are never
            // read.
            if (model.hasEnoughDiffs()) {
                addNavigationBar(contentPanel);
            }
            addDiffArea(contentPanel);
            return contentPanel;
        }

        private void addNavigationBar(JPanel panel) {
            JPanel navigationPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
            addPreviousButton(navigationPanel);
            addCountLabel(navigationPanel);
            addNextButton(navigationPanel);
            addCaptionLabel(navigationPanel);
            // Fixes the bar's preferred height at 32 pixels; the width comes from the panel's
            // current size, before any layout.
            navigationPanel.setPreferredSize(new Dimension(navigationPanel.getWidth(), 32));
            panel.add(navigationPanel);
        }

        private void addPreviousButton(JPanel navigationPanel) {
            upArrowLabel = createIconLabel(upArrowIcon, disabledUpArrowIcon);
            // At the start the index is 1, so the up arrow begins disabled.
            updatePreviousEnabled();
            upArrowLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    // previousDiff does nothing at index 1, so a click there leaves the index as
                    // it was.
                    model.previousDiff();
                    refreshNavigation();
                }
            });
            navigationPanel.add(upArrowLabel);
        }

        /**
         * The arrows and count are updated before showDiffText. That call replaces the text,
         * repaints all highlights for the new index and scrolls to the new block.
         */
        private void refreshNavigation() {
            updatePreviousEnabled();
            updateNextEnabled();
            countLabel.setText(getCountText());
            showDiffText();
        }

        private void updatePreviousEnabled() {
            upArrowLabel.setEnabled(model.hasPreviousDiff());
        }

        private JLabel createIconLabel(ImageIcon enabledIcon, ImageIcon disabledIcon) {
            JLabel label = new JLabel();
            label.setIcon(enabledIcon);
            label.setDisabledIcon(disabledIcon);
            return label;
        }

        private void addCountLabel(JPanel panel) {
            countLabel = new JLabel(getCountText());
            panel.add(countLabel);
        }

        /**
         * Shows the 1-based current block over the total, for example "2/5".
         */
        private String getCountText() {
            return model.getCurrentDiffIndex() + "/" + model.getDiffCount();
        }

        private void addCaptionLabel(JPanel panel) {
            panel.add(new JLabel(messages.get("ViewableFileChange.DiffCountLabel.Caption")));
        }

        private void addNextButton(JPanel panel) {
            downArrowLabel = createIconLabel(downArrowIcon, disabledDownArrowIcon);
            updateNextEnabled();
            downArrowLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    model.nextDiff();
                    refreshNavigation();
                }
            });
            panel.add(downArrowLabel);
        }

        private void updateNextEnabled() {
            downArrowLabel.setEnabled(model.hasNextDiff());
        }

        private void addDiffArea(JPanel panel) {
            diffArea.setEditable(false);
            diffArea.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
            showDiffText();
            CommonJScrollPane scrollPane = new CommonJScrollPane(diffArea);
            scrollPane.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_POLICY);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            panel.add(scrollPane);
        }

        private void showDiffText() {
            diffArea.setText(model.getDiffText());
            int centeredDiffStartLine = highlightLines();
            try {
                scrollToLine(centeredDiffStartLine);
            } catch (BadLocationException e) {
                log.error("Error while centering the selected diff due to: ", e);
            }
        }

        private int highlightLines() {
            Highlighter highlighter;
            // With non-layered highlights, a line range that includes its newline is painted out
            // to the component's right edge, not only under the text.
            if ((highlighter = diffArea.getHighlighter()) instanceof DefaultHighlighter) {
                ((DefaultHighlighter) highlighter).setDrawsLayeredHighlights(false);
            }
            ViewableFileChangeModel.LinesPaintMetadata metadata = model.computeLinesPaintMetadata();
            // Clears the previous index's colours and safe icons before the new ones are added.
            diffArea.getHighlighter().removeAllHighlights();
            metadata.highlightedAddedLines()
                    .forEach(line -> highlightLine(line, highlightedAddedPainter));

            metadata.highlightedDeletedLines()
                    .forEach(line -> highlightLine(line, highlightedDeletedPainter));

            metadata.addedLines()
                    .forEach(line -> highlightLine(line, addedLinePainter));

            metadata.deletedLines()
                    .forEach(line -> highlightLine(line, deletedLinePainter));

            // The safe-block list is filled only for local updates, so other updates get neither
            // the margin nor the hover listener.
            if (!metadata.safeDiffBlockIndexRangeList().isEmpty()) {
                highlightSafeBlocks(metadata);
            }

            return metadata.highlightedDiffStartLineNumber().orElse(0);
        }

        private void highlightSafeBlocks(ViewableFileChangeModel.LinesPaintMetadata metadata) {
            // The 20-pixel left inset makes room for the icon, which IconPainter draws 17 pixels
            // left of the text start.
            diffArea.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            metadata.safeDiffBlockIndexRangeList().forEach(this::addSafeIcon);
            diffArea.addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    // Converts the pointer position to the nearest character offset in the text.
                    int mouseOffset = diffArea.viewToModel2D(e.getPoint());
                    AtomicBoolean insideSafeBlock = new AtomicBoolean(false);
                    metadata.safeDiffBlockIndexRangeList().forEach(range -> {
                        // The end is tested inclusively, so an offset one past the block's last
                        // character still shows the tooltip.
                        if (mouseOffset >= range.startIndex() && mouseOffset <= range.endIndex()) {
                            diffArea.setToolTipText(messages.get("SafeCommit.tooltip"));
                            insideSafeBlock.set(true);
                        }
                    });
                    // The tooltip is cleared when no range matched, so it does not stay on after
                    // the pointer leaves a block.
                    if (!insideSafeBlock.get()) {
                        diffArea.setToolTipText(null);
                    }
                }
            });
        }

        /**
         * Light themes desaturate less. For example, a deleted-line colour with saturation 0.5
         * drops to 0.44 in a light theme and to 0.2 otherwise.
         */
        private static float getDeletedDarkenAmount() {
            return ThemeUtils.isLightTheme() ? 0.06f : 0.3f;
        }

        private static float getAddedDarkenAmount() {
            return ThemeUtils.isLightTheme() ? 0.12f : 0.3f;
        }

        /**
         * Lines are 0-based. The range runs from the line's first character to the start of the
         * next line, so it includes the newline except on the last line.
         */
        private void highlightLine(final int line, Highlighter.HighlightPainter color) {
            try {
                final int start = diffArea.getLineStartOffset(line);
                final int end = diffArea.getLineEndOffset(line);
                diffArea.getHighlighter().addHighlight(start, end, color);
            } catch (final BadLocationException e) {
                log.error("Error while highlighting line: {} due to: ", line, e);
            }
        }

        private void addSafeIcon(ViewableFileChangeModel.DiffBlockIndexRange range) {
            try {
                // The block's character range carries the icon painter instead of a colour; only
                // its start offset affects where the icon is drawn.
                diffArea.getHighlighter().addHighlight(range.startIndex(), range.endIndex(), ViewableFileChange.FileDiffDialog.safeIconPainter);
            } catch (final BadLocationException e) {
                log.error("Error while adding safe icon to : {} due to: ", range, e);
            }
        }

        /**
         * Lowers the saturation of a color by the given amount
         */
        private static Color darken(Color color, float alpha) {
            float hsb[] = new float[3];
            Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
            // Saturation is clamped at 0. The rebuilt Color is opaque whatever the input's alpha
            // was.
            hsb[1] = Math.max(0, hsb[1] - alpha);
            return new Color(Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
        }

        /**
         * Places the caret at the line start, then sets the vertical scroll bar so the line's top
         * sits half a view height below the top of the view. For example, with the line at y=900
         * and a 400-pixel view, the value is 700. A negative value for lines near the top is
         * clamped by the scroll bar's range model.
         */
        private void scrollToLine(final int line) throws BadLocationException {
            final Rectangle2D lineRect;
            final int pos = diffArea.getLineStartOffset(line);
            diffArea.setCaretPosition(pos);
            if (Objects.nonNull(lineRect = diffArea.modelToView2D(pos))) {
                final int visibleHeight = diffArea.getVisibleRect().height;
                final int yCentered = (int) (lineRect.getY() - visibleHeight / 2.0);
                // Expects diffArea to sit in a viewport whose parent is the scroll pane built in
                // addDiffArea.
                final JScrollPane scrollPane = (JScrollPane) diffArea.getParent().getParent();
                scrollPane.getVerticalScrollBar().setValue(yCentered);
            }
        }

        protected boolean handleOk() {
            return true;
        }

    }

    /**
     * A highlight painter that ignores its colour, which is null, and draws a 14-pixel icon at the
     * vertical position of the highlight's first character, 17 pixels to its left. The shared
     * bounds rectangle is moved on each paint; the bounds argument is not used.
     */
    static class IconPainter extends DefaultHighlighter.DefaultHighlightPainter {
        private final ImageIcon icon;
        private static final int ICON_SIZE = 14;
        private static final int ICON_OFFSET_X = 17;
        private final Rectangle bounds;

        public IconPainter(ImageIcon icon) {
            super(null);
            this.icon = icon;
            this.bounds = new Rectangle(0, 0, ICON_SIZE, ICON_SIZE);
        }

        @Override
        public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {

            try {
                Rectangle r = c.modelToView(offs0);
                this.bounds.setLocation(r.x - ICON_OFFSET_X, r.y);
                g.drawImage(icon.getImage(), this.bounds.x, this.bounds.y, ICON_SIZE, ICON_SIZE, null);

            } catch (BadLocationException e) {
                log.error("Error while adding safe icon", e);
            }
        }
    }
}
