/*
 * Displays search results as a table with pagination beneath it, or as an empty-state message when
 * the table model has no rows. The panel registers itself as a listener on the table model, and
 * each model change re-evaluates which of two CardLayout cards to show. On switching to the empty
 * card, focus moves to the "No results" label and a one-shot Swing timer later calls back the
 * supplied listener to return focus to the search field. Calling release detaches the panel from
 * the model.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.style.SwaggerHubSearchFilterComponentStyle;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.SwaggerHubTablePagination;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStateStyle;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.LabelConstraint;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

public class SwaggerHubApisTable extends SBPanel implements Releasable, TableModelListener {
    /**
     * Card keys passed both to cardPanel.add and to cardLayout.show, so each pair must stay
     * identical.
     */
    private static final String REAL_TABLE_CARD = "real-table-card";
    private static final String FAKE_TABLE_CARD = "fake-table-card";
    private static final String NO_RESULTS_TITLE = "No results to display";
    private static final String NO_SPECIFICATION_MESSAGE =
            "No specification was found to match your search.";
    private static final String TRY_MODIFYING_ADVICE = "Try modifying your search criteria";
    /**
     * Delay before focus returns to the search field: 1600 ms, that is 1.6 seconds after the empty
     * card appears.
     */
    private static final int FOCUS_DELAY_MS = 1600;

    private final SBTable table;
    private final JPanel pagination;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JPanel tableCardPanel;
    private JPanel emptyCardPanel;
    private JPanel emptyStatePanel;

    /**
     * Invoked from the timer started in showAppropriateCard once the empty card has been shown.
     */
    private OnFocusSearchFieldListener focusSearchFieldListener;

    public SwaggerHubApisTable(@Nonnull SBTable table,
                               @Nonnull SwaggerHubTablePagination pagination,
                               OnFocusSearchFieldListener focusSearchFieldListener) {
        this.table = table;
        this.pagination = pagination;
        this.focusSearchFieldListener = focusSearchFieldListener;
        // initialize reads table and pagination, so those fields must be assigned before it runs.
        initialize();
    }

    private void initialize() {
        // Built before the cards because createEmptyCard adds this panel, and showAppropriateCard
        // later searches its children for the title label.
        emptyStatePanel = new EmptyStatePanelBuilder()
                .withDescription(NO_RESULTS_TITLE)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withConstrainedLabel(NO_SPECIFICATION_MESSAGE, LabelConstraint.LINE_BREAK)
                        .withLabel(TRY_MODIFYING_ADVICE)
                        .build())
                .withIcon(EmptyStateStyle.EMPTY_SEARCH_ICON)
                .build();

        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);

        // CardLayout initially shows the first card added, so the table card is visible until the
        // first model change, even if the model starts with no rows.
        cardPanel.add(createTableCard(), REAL_TABLE_CARD);
        cardPanel.add(createEmptyCard(), FAKE_TABLE_CARD);

        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setBorder(null);
        tableHeader.setBackground(SwaggerHubSearchFilterComponentStyle.HEADER_BACKGROUND_COLOR);
        // Every model change now triggers tableChanged, which re-evaluates the visible card;
        // release removes this registration.
        table.getModel().addTableModelListener(this);

        setLayout(new BorderLayout());
        add(cardPanel, BorderLayout.CENTER);
    }

    private JPanel createEmptyCard() {
        emptyCardPanel = new SBPanel(new MigLayout("fill", "", ""));
        emptyCardPanel.add(emptyStatePanel, "Center");
        return emptyCardPanel;
    }

    private JPanel createTableCard() {
        tableCardPanel = new SBPanel(new BorderLayout());
        tableCardPanel.add(createScrollPane(table), BorderLayout.CENTER);
        // Pagination sits on the table card only, so it is hidden together with the table when the
        // empty state is shown.
        tableCardPanel.add(pagination, BorderLayout.SOUTH);

        return tableCardPanel;
    }

    private CommonJScrollPane createScrollPane(Component component) {
        // With no horizontal scrollbar, the columns must fit within the viewport width.
        CommonJScrollPane pane = new CommonJScrollPane(component,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.getViewport().setBackground(SwaggerHubSearchFilterComponentStyle.WHITE_BACKGROUND);
        // Fills the gap above the vertical scrollbar beside the header so that it matches the
        // header styling.
        pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER,
                SwaggerHubSearchFilterComponentStyle.createHeaderCorner());

        return pane;
    }

    /**
     * Checks the model's row count, not the number of rows the view displays.
     */
    private boolean isTableEmpty() {
        if (table.getModel().getRowCount() == 0) {
            return true;
        }
        return false;
    }

    private void showAppropriateCard() throws InterruptedException {
        if (isTableEmpty()) {
            this.cardLayout.show(cardPanel, FAKE_TABLE_CARD);

            // Focus the empty-state title first, then hand focus back to the search field after a delay
            for (Component component : emptyStatePanel.getComponents()) {
                // Only direct children of emptyStatePanel are checked, and the first label whose
                // text matches ends the loop; if none matches, the card still switches but focus
                // is left unchanged.
                if (component instanceof JLabel label && NO_RESULTS_TITLE.equals(label.getText())) {
                    label.setFocusable(true);
                    label.requestFocusInWindow();

                    // The timer stops itself from its first action event, so the search-field
                    // callback runs once, on the event dispatch thread.
                    new Timer(FOCUS_DELAY_MS, e -> {
                        focusSearchFieldListener.onFocusSearchField();
                        ((Timer) e.getSource()).stop();
                    }).start();
                    return;
                }
            }

        } else {
            // Any model with at least one row shows the table and its pagination.
            this.cardLayout.show(cardPanel, REAL_TABLE_CARD);
        }
    }

    @Override
    public void release() {
        // After this, later model changes no longer switch cards or move focus.
        table.getModel().removeTableModelListener(this);
    }

    @Override
    public void tableChanged(TableModelEvent tableModelEvent) {
        // tableChanged cannot declare checked exceptions, so an InterruptedException is rethrown
        // wrapped in a RuntimeException.
        try {
            showAppropriateCard();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
