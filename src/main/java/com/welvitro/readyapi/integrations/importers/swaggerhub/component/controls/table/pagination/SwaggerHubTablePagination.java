/*
 * A Swing footer bar for a paged table: a "Rows per page" combo, a label reading "start-end of
 * total", and previous/next buttons from PagesControl. The owner feeds in the total row count and
 * the current page, and this panel tracks page size, page count and a zero-based page index.
 * Navigation clicks and page-size changes are reported as a target page index to the
 * SwaggerHubPaginationListener. Button enablement and the range text are recomputed from that
 * shared state after every change.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.formdev.flatlaf.ui.FlatEmptyBorder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages.NavigationActionType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages.PagesControl;
import com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages.PagesControlListener;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * This extends a panel allowing pagination for integration scenarios requiring it.
 */
public class SwaggerHubTablePagination extends SBPanel implements Releasable, PagesControlListener {
    private static final String RANGE_FORMAT= "%s-%s of %s";
    private static final int DEFAULT_PAGE_SIZE = 5;
    /**
     * Upper bound on the row total; setTotalItems stores at most this many.
     */
    private static final int MAX_ITEMS = 10000;
    private static final List<Integer> PAGE_SIZES = List.of(5, 10, 25, 50, 100);
    private static final String PAGE_SIZE_ACCESSIBLE_NAME = "SwaggerHubPageSizeControl";
    private static final String ROWS_PER_PAGE_TEXT = "Rows per page:";


    private JLabel rangeLabel;
    private SBComboBox<Integer> pageSizeCombo;
    private PagesControl pagesControl;

    /// Variables keeping track of states of the pagination:
    private int totalItems = 0;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Stays at least 1, even with no rows, so the last valid index, pageCount - 1, is never
     * negative.
     */
    private int pageCount = 1;
    private int currentPageIndex = 0;
    private SwaggerHubPaginationListener paginationListener = null;

    /**
     * Swing fires DESELECTED for the old item and SELECTED for the new one, so only SELECTED is
     * handled and each change runs once.
     */
    private final ItemListener pageSizeListener = itemEvent -> {
        if (ItemEvent.SELECTED == itemEvent.getStateChange()) {
            onChangePageSizeEvent((Integer) itemEvent.getItem());
        }
    };

    /**
     * Builds the label text with French-locale digit grouping. Example: 23 items, page size 10,
     * page index 2 gives start 21, min(23 - 21 + 1, 10) = 3 rows, end 23, so "21-23 of 23".
     */
    private String rangeText(){
        var formatNumber = NumberFormat.getInstance(Locale.FRANCE);
        int startArg = currentPageIndex * pageSize + 1;
        int endArg = startArg + (Math.min(totalItems - startArg + 1, pageSize) - 1);
        // With no rows the formula would give "1-0", so both ends are forced to 0 and the text
        // reads "0-0 of 0".
        if (totalItems == 0){
            startArg = 0;
            endArg = 0;
        }
        return String.format(
                RANGE_FORMAT,
                formatNumber.format(startArg),
                formatNumber.format(endArg),
                formatNumber.format(totalItems)
        );
    }

    public int getPageSize() {
        return pageSize;
    }

    private void makeOpaque() {
        setOpaque(true);
    }

    private void buildLayout() {
        setLayout(new MigLayout("", "8[]push[]4[]8", "8[center]8"));
        setBackground(UIManager.getColor("TableHeader.background"));

        rangeLabel = SBLabelFactory.createDefaultLabelNoUppercase(rangeText())
                .labelSize(LabelSize.B2_REGULAR)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_REGULAR_2)
                .build();

        if (totalItems == MAX_ITEMS){
            rangeLabel.setToolTipText("API limit reached: " + MAX_ITEMS);
        }

        // Order matters: rangeLabel must exist before setupPageSizeCombo copies its font, colour
        // and height, and pagesControl before it gets this panel as listener. PageSizePanel reads
        // pageSizeCombo, so it is built after both.
        pagesControl = new PagesControl();
        setupPageSizeCombo();

        add(new PageSizePanel(), "push");
        add(rangeLabel);
        add(pagesControl);

    }

    private void setupPageSizeCombo(){
        pageSizeCombo = SBComboBoxFactory.<Integer>small().lowEmphasis()
                .accessibleName(PAGE_SIZE_ACCESSIBLE_NAME)
                .items(PAGE_SIZES)
                .build();

        pageSizeCombo.setBorder(new FlatEmptyBorder());
        pageSizeCombo.setBackground(UIManager.getColor("TableHeader.background"));
        pageSizeCombo.setFont(rangeLabel.getFont());
        pageSizeCombo.setForeground(rangeLabel.getForeground());
        pageSizeCombo.setPreferredSize(new Dimension(15, rangeLabel.getPreferredSize().height));
        pagesControl.setListener(this);
        // The listener is attached before the default selection. Any selection change made here
        // already goes through onChangePageSizeEvent, which needs rangeLabel and pagesControl.
        pageSizeCombo.addItemListener(pageSizeListener);
        if (PAGE_SIZES.contains(DEFAULT_PAGE_SIZE)) {
            pageSizeCombo.setSelectedItem(DEFAULT_PAGE_SIZE);
        } else {
            pageSizeCombo.setSelectedIndex(0);
        }
    }

    /**
     * Works only through the combo selection, so the page size changes via the item listener, not
     * by direct assignment. A size outside PAGE_SIZES falls back to the first entry, 5.
     */
    public void setDefaultPageSize(int defaultPageSize) {
        if(PAGE_SIZES.contains(defaultPageSize)) {
            pageSizeCombo.setSelectedItem(defaultPageSize);
        } else {
            pageSizeCombo.setSelectedIndex(0);
        }
    }

    public SwaggerHubTablePagination() {
        makeOpaque();
        buildLayout();
    }

    public void setPaginationListener(SwaggerHubPaginationListener paginationListener_) {
        paginationListener = paginationListener_;
    }

    /**
     * Inner class that lays out the shared pageSizeCombo field next to its caption, so it can only
     * be built after setupPageSizeCombo.
     */
    private class PageSizePanel extends SBPanel {
        public PageSizePanel() {
            setLayout(new MigLayout("h 24", "8[]8[]", "4[center]0"));
            setOpaque(false);
            layoutContent();
        }
        private void layoutContent() {
            var pageSizeLabel =  SBLabelFactory.createDefaultLabelNoUppercase(ROWS_PER_PAGE_TEXT)
                    .labelSize(LabelSize.B2_REGULAR)
                    .foregroundColor(LabelForegroundColor.BODY_TEXT_REGULAR_2)
                    .build();
            new JLabel(ROWS_PER_PAGE_TEXT);
            pageSizeLabel.setFocusable(true);
            add(pageSizeLabel, "gapright 4");
            add(pageSizeCombo);
            pageSizeCombo.setFocusable(true);
            pageSizeCombo.setFocusTraversalKeysEnabled(true);
        }
    }

    private void updateRangeLabel(){
        rangeLabel.setText(rangeText());
        rangeLabel.getAccessibleContext().setAccessibleName("Pagination Information");
        rangeLabel.getAccessibleContext().setAccessibleDescription(rangeText());
    }

    /**
     * Zero rows give one empty page rather than zero pages.
     */
    private void updatePageCount() {
        if (totalItems == 0){
            pageCount = 1;
            return;
        }
        pageCount = pageCountFor(totalItems, pageSize);
    }

    /**
     * Ceiling division: 23 rows at 10 per page gives 2 full pages plus a remainder of 3, so 3
     * pages. The caller must pass a positive pageSize; setPageSize rejects values of zero or less.
     */
    private int pageCountFor(int total, int pageSize) {
        var pCount = total / pageSize;
        if (total % pageSize > 0) {
            pCount = pCount + 1;
        }
        return pCount;
    }

    /**
     * Previous is enabled above index 0. Next is enabled below the last index: with 3 pages, index
     * 2 disables Next.
     */
    private void updateNavigation(int toPageIndex){
        pagesControl.getNavigationButton(NavigationActionType.PREVIOUS).setEnabled(toPageIndex > 0);
        var hasNext = toPageIndex < pageCount - 1;
        pagesControl.getNavigationButton(NavigationActionType.NEXT).setEnabled(hasNext);
        // updateUI reinstalls the look-and-feel delegate, so the header background is set again
        // afterwards.
        pagesControl.updateUI();
        pagesControl.setBackground(UIManager.getColor("TableHeader.background"));

        // The index is stored before the label refresh because rangeText reads currentPageIndex.
        currentPageIndex = toPageIndex;
        updateRangeLabel();
    }


    public void setTotalItems(int newTotalItems) {
        if (totalItems == newTotalItems){
            return;
        }
        // Totals above MAX_ITEMS are capped, then the view resets to the first page. An unchanged
        // total returns early and keeps the current page.
        totalItems = Math.min(newTotalItems, MAX_ITEMS);
        updatePageCount();
        updateNavigation(0);
    }
    /**
     * Does not touch the navigation buttons; onChangePageSizeEvent calls updateNavigation right
     * after this.
     */
    public void setPageSize(int pageSize_) {
        if (pageSize_<=0){
            return;
        }
        pageSize = pageSize_;
        rangeLabel.setText(rangeText());
        updatePageCount();
    }

    /**
     * No bounds check here; the caller must pass an index below the page count.
     */
    public void setCurrentPageIndex(int currentPageIndex_) {
        currentPageIndex = currentPageIndex_;
        rangeLabel.setText(rangeText());
        updateNavigation(currentPageIndex_);
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }
    /**
     * Only reports the target index (current minus or plus one) to the listener. currentPageIndex
     * itself moves only through setCurrentPageIndex or a page-size change. Other action types
     * report the unchanged index.
     */
    @Override
    public void onNavigationActionEvent(NavigationActionType navigationActionType) {
        int toPageIndex = currentPageIndex;
        switch (navigationActionType){
            case PREVIOUS:
                toPageIndex -= 1;
                break;
            case NEXT:
                toPageIndex += 1;
                break;
            default:
                break;
        }
        if (paginationListener != null){
            paginationListener.onPageChange(toPageIndex);
        }
    }

    @Override
    public void onPageActionEvent(String value, int i) {
        //Not listening for this.
    }

    @Override
    public void onChangePageSizeEvent(int newPageSize) {
        // Taken before the new size is applied, so page count and buttons are rebuilt for the
        // already clamped index.
        int toCurrentPageIndex = clampPageIndex(newPageSize);
        setPageSize(newPageSize);
        updateNavigation(toCurrentPageIndex);
        if (paginationListener != null) {
            paginationListener.onPageChange(toCurrentPageIndex);
        }
    }
    /**
     * Keeps the current index unless it lies beyond the last page for the new size. Example: 23
     * rows on index 4 at size 5, switching to 10 gives 3 pages, last index 2, and clamp(2, 0, 4) =
     * 2. With 0 rows the last index is -1 and clamps up to 0.
     */
    private int clampPageIndex(int newPageSize){
        int toCurrentPageIndex = pageCountFor(totalItems, newPageSize) - 1;
        toCurrentPageIndex = Math.clamp(toCurrentPageIndex, 0, currentPageIndex);
        return toCurrentPageIndex;
    }

    /**
     * Unhooks this panel from pagesControl and the combo so neither keeps calling back into it.
     * Null checks cover release on a partly built panel.
     */
    @Override
    public void release() {
        if (pagesControl != null){
            pagesControl.setListener(null);
        }
        if (pageSizeCombo != null) {
            pageSizeCombo.removeItemListener(pageSizeListener);
        }
    }
}
