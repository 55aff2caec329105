/*
 * Renders coverage cells with one reused panel: each call refills a percent label, an assertion
 * label and a CoverageBar from a Coverage value and returns the panel itself. In assertions-only
 * mode the percent label is never added, so only the assertion label and the bar are shown. The
 * initialized flag, set by the owner, decides whether percentages are shown or "?" placeholders.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.CoverageColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CoverageRenderer extends SBPanel implements TableCellRenderer {
    private Color defaultBackground;
    private Color selectedBackground;
    private JLabel percentLabel;
    private JLabel assertionLabel;
    private CoverageBar coverageBar;
    private boolean assertionsOnly;
    /**
     * Defaults to true; the owning panel sets it to false until the coverage data is initialized.
     */
    private boolean initialized = true;

    public CoverageRenderer(boolean assertionsOnly) {
        // One row with two cells and a 5 px gap: the labels on the left and the bar on the right.
        super(new GridLayout(1, 2, 5, 0));
        this.assertionsOnly = assertionsOnly;

        percentLabel = new JLabel();
        assertionLabel = new JLabel();

        if (assertionsOnly) {
            assertionLabel.setHorizontalAlignment(SwingConstants.CENTER);
            add(assertionLabel);
        } else {
            percentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            assertionLabel.setHorizontalAlignment(SwingConstants.LEFT);

            JPanel labelPanel = new SBPanel(new GridLayout(1, 2));
            labelPanel.add(percentLabel);
            labelPanel.add(assertionLabel);
            add(labelPanel);
        }

        coverageBar = new CoverageBar();
        coverageBar.setHorizontalAlignment(SwingConstants.CENTER);
        add(coverageBar);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The backgrounds are computed only on the first render, one from a default cell renderer
        // and one from the theme colour.
        if (selectedBackground == null || defaultBackground == null) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            defaultBackground = renderer.getTableCellRendererComponent(table, null, false, false, row, column)
                    .getBackground();
            selectedBackground = CoverageColors.SELECTED_BACKGROUND;
        }

        // These placeholders remain for values that are not Coverage objects, and for percentages
        // before initialization.
        String percent = "?";
        String assertionsPercent = "";
        String fraction = "?/?";

        Coverage coverage = null;

        if (value instanceof Coverage) {
            coverage = (Coverage) value;

            FormatCoverage formatCoverage = new FormatCoverage(coverage);
            formatCoverage.setAssertionsOnly(assertionsOnly);

            if (initialized) {
                percent = formatCoverage.coveragePercent();
                assertionsPercent = formatCoverage.assertionsPercent();
            }

            // The fraction appears before initialization only if the coverage has elements. For
            // example, uninitialized coverage with 0 elements still shows "?/?".
            if (initialized || coverage.getElementCount() > 0) {
                fraction = formatCoverage.coverageFraction();
            }
        }

        percentLabel.setText(percent);
        assertionLabel.setText(assertionsPercent);
        coverageBar.setText(fraction);
        coverageBar.setCoverage(coverage, initialized);

        // Initialized coverage with zero elements gets the muted colour. The colour is set on
        // every call because the same labels are reused for every cell.
        if (initialized && coverage != null && coverage.getElementCount() == 0) {
            percentLabel.setForeground(CoverageColors.NO_ELEMENTS_FG);
            assertionLabel.setForeground(CoverageColors.NO_ELEMENTS_FG);
        } else {
            percentLabel.setForeground(CoverageColors.FONT_COLOR);
            assertionLabel.setForeground(CoverageColors.FONT_COLOR);
        }

        return this;
    }

}
