/*
 * Shows report templates in a single-selection table and publishes the chosen one as the
 * "selected" property. The inner table model reads straight from the reports list, so each method
 * here that changes that list then calls update() to redraw the rows. Two pattern filters on the
 * type and scope columns hide rows. setTypeFilter and setScopeFilter change those patterns and
 * fire a property change. Each constructor registers the panel as its own listener, so
 * propertyChange hears that change and refreshes the table. A selection passes from the table's
 * listener through a lookup by name into setSelectedTemplate, which fires the change to outside
 * listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.monitor.swingxfixes.NullablePatternFilter;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.decorator.FilterPipeline;

public class ReportListPanel extends SBPanel implements PropertyChangeListener {
    /**
     * Read once when the class loads; UIManager returns null if the look and feel defines no such
     * key.
     */
    private static final Color borderColor = UIManager.getColor("roundedBorder.default.border.color");

    private WsdlProjectPro project;
    private SBXTable table;

    /**
     * Backs the table model. setReportList swaps in the caller's list, while addAndRefresh and
     * update refill the current list in place.
     */
    private ArrayList<ReportTemplate> reports = new ArrayList<ReportTemplate>();
    private SoapUIJasperReportManager reportManager = SoapUIJasperReportManager.getInstance();
    private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
    private ReportTemplate selectedTemplate = null;
    /**
     * Chooses the column set: three columns when true, or a fourth Data Source column when false.
     */
    private boolean projectScope;
    private ReportListTableModel tableModel;
    protected String scopeTypeFilter;
    protected String reportTypeFilter;
    /**
     * Filter on model column 1 (report type) and model column 2 (scope); both are chained in one
     * pipeline in initComponents.
     */
    private NullablePatternFilter typeColumnFilter;
    private NullablePatternFilter scopeColumnFilter;

    public ReportListPanel(WsdlProjectPro project, boolean projectScope, String scopeTypeFilter,
                           String reportTypeFilter) {
        super(new MigLayout("wrap", "0[grow,fill]0", "0[grow, fill]0"));

        this.reports.clear();
        this.project = project;
        this.projectScope = projectScope;
        // Project scope loads the project's full report list; otherwise its subreports are loaded.
        if (projectScope) {
            this.reports = reportManager.getReportsListForProject(project);
        } else {
            this.reports = reportManager.getSubReportsListForProject(project);
        }
        this.scopeTypeFilter = scopeTypeFilter;
        this.reportTypeFilter = reportTypeFilter;
        // Listening to itself is what turns filter property changes into table refreshes in
        // propertyChange.
        this.addPropertyChangeListener(this);
        initComponents();

    }

    public ReportListPanel(ArrayList<ReportTemplate> list, boolean projectScope, String scopeTypeFilter,
                           String reportTypeFilter) {
        super(new MigLayout("wrap", "0[grow,fill]0", "0[grow, fill]0"));

        this.reports.clear();
        this.reports.addAll(list);
        if (projectScope) {
            this.reports = reportManager.getReportsListForProject(project);
        }
        this.scopeTypeFilter = scopeTypeFilter;
        this.reportTypeFilter = reportTypeFilter;
        this.addPropertyChangeListener(this);
        initComponents();

    }

    private void initComponents() {
        tableModel = new ReportListTableModel();
        table = new SBXTable(TableCellSize.SMALL, tableModel);
        table.setBorder(BorderFactory.createEmptyBorder());

        // The arguments are the pattern, the match flags and the model column. Both filters start
        // by matching anything and accepting null cells, so no row is hidden until a filter setter
        // runs.
        typeColumnFilter = new NullablePatternFilter(".*", 0, 1);
        typeColumnFilter.setAcceptNull(true);
        scopeColumnFilter = new NullablePatternFilter(".*", 0, 2);
        scopeColumnFilter.setAcceptNull(true);
        FilterPipeline filters = new FilterPipeline(typeColumnFilter, scopeColumnFilter);
        table.setFilters(filters);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent arg0) {
                // Clearing the selection also fires this event; in that case selectedTemplate is
                // left as it is.
                if (table.getSelectedRow() == -1) {
                    return;
                }

                // Filters hide rows, so the view row is converted to a model row before the name
                // is read from column 0.
                int row = table.getSelectedRow();
                if (table.getRowCount() >= row) {
                    row = table.convertRowIndexToModel(row);
                }
                String selectedTemplateName = (String) tableModel.getValueAt(row, 0);
                // The match is by name, so if names repeat, the first template in the list wins.
                for (ReportTemplate reportTemplate : reports) {
                    if (reportTemplate.getName().equals(selectedTemplateName)) {
                        setSelectedTemplate(reportTemplate);
                        return;
                    }
                }
            }
        });

        RoundedCornerBorder tableBorder = new RoundedCornerBorder(borderColor, 16);
        tableBorder.setBorderInsets(2, 2, 4, 2);
        final CommonJScrollPane scrollPane = new CommonJScrollPane(this.table);
        scrollPane.setBorder(tableBorder);
        final SBPanel corner = new SBPanel();
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
        // Re-installs the same corner panel on every viewport change, so the top-right corner
        // keeps showing it.
        scrollPane.getViewport().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
            }
        });
        add(scrollPane);
    }

    /**
     * Serves cells straight from the reports list. Column 0 is the name, 1 the type, 2 the scope,
     * and 3, only outside project scope, the data source.
     */
    class ReportListTableModel extends AbstractTableModel {
        @Override
        public int getColumnCount() {
            if(projectScope){
            return 3;
            } else {
                return 4;
            }
        }

        @Override
        public int getRowCount() {
            return reports.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns null when the list has shrunk below the requested row, and for null entries.
            if (rowIndex >= reports.size()) {
                return null;
            }

            ReportTemplate template = reports.get(rowIndex);
            if (template == null) {
                return null;
            }

            switch (columnIndex) {
                case 0:
                    return template.getName();
                case 1:
                    return template.getReportType();
                case 2:
                    return template.getScope();
                case 3:
                    if(!projectScope) {
                        // A null, blank or "UNKNOWN" source is shown as "<unknown>". For example,
                        // " UNKNOWN " trims to "UNKNOWN" and so displays "<unknown>", while " jdbc
                        // " displays "jdbc".
                        String datasource = template.getDataSource()==null?"":template.getDataSource().trim();
                        return ("UNKNOWN".equals(datasource) || datasource.length()==0)?"<unknown>":datasource;
                    }
            }
            // Column 3 in project scope, and any column past 3, fall through to null.
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Report Name";
                case 1:
                    return "Report Type";
                case 2:
                    return "Scope";
                case 3:
                    return "Data Source";
                default:
                    return null;
            }
        }

        /**
         * Tells the table that every row may have changed, so it re-reads the list and re-runs the
         * filters.
         */
        public void update() {
            fireTableDataChanged();
        }
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            changeSupport = new ExtendedPropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public ReportTemplate getSelected() {
        return selectedTemplate;
    }

    /**
     * Only listeners held by changeSupport hear this event, since this class routes its add and
     * remove methods there.
     */
    private void setSelectedTemplate(ReportTemplate selectedTemplate) {
        ReportTemplate oldValue = this.selectedTemplate;
        this.selectedTemplate = selectedTemplate;
        changeSupport.firePropertyChange("selected", oldValue, selectedTemplate);
    }

    /**
     * Keeps the given list itself without copying it, so later addAndRefresh or update calls
     * refill that same list.
     */
    public void setReportList(ArrayList<ReportTemplate> reportList) {
        this.reports = reportList;
        tableModel.update();
    }

    /**
     * The selection is read after the data change and converted to a model index. That index is
     * then re-applied to the selection model if it is below the new size.
     */
    public void addAndRefresh(List<ReportTemplate> reportList) {
        this.reports.clear();
        this.reports.addAll(reportList);
        tableModel.update();
        int selectedIndex = -1;
        if (table.getSelectedRow() != -1) {
            selectedIndex = table.convertRowIndexToModel(table.getSelectedRow());
            if (selectedIndex < reports.size()) {
                table.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
            }
        }
    }

    /**
     * Unlike addAndRefresh, this reads the selected view row before the refresh. For example, with
     * row 4 selected and a new list of 3 items, nothing is re-selected.
     */
    public void update(List<ReportTemplate> reportList) {
        int selectedIndex = table.getSelectedRow();
        this.reports.clear();
        this.reports.addAll(reportList);
        tableModel.update();
        if (selectedIndex != -1) {
            if (selectedIndex < reports.size()) {
                table.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
            }
        }
    }

    public void removeAndRefresh(ReportTemplate reportTemplate) {
        // Removes the first entry equal to the argument; clearing selectedTemplate here fires no
        // property change.
        reports.remove(reportTemplate);
        this.selectedTemplate = null;
        tableModel.update();
    }

    /**
     * Removes every listener, the panel itself included, so filter changes after this no longer
     * refresh the table.
     */
    public void release() {
        // Remove all listeners from the change support
        PropertyChangeListener[] listeners = changeSupport.getPropertyChangeListeners();
        for (PropertyChangeListener listener : listeners) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the two filter properties trigger a refresh; "selected" events are ignored here.
        if ("scopeTypeFilter".equals(evt.getPropertyName()) || "reportTypeFilter".equals(evt.getPropertyName())) {
            tableModel.update();
        }
    }

    /**
     * Finds the first template with the same name and selects that list index. This runs the
     * table's selection listener, which in turn calls setSelectedTemplate.
     */
    public void select(ReportTemplate reportTemplate) {
        if (reportTemplate != null) {
            int selectedIndex = -1;
            for (int i = 0; i < reports.size(); i++) {
                if (reportTemplate.getName().equals(reports.get(i).getName())) {
                    selectedIndex = i;
                    break;
                }
            }
            table.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
        } else {
            // The selection listener ignores an empty selection, so the null template is set and
            // fired here directly.
            table.getSelectionModel().clearSelection();
            setSelectedTemplate(reportTemplate);
        }
    }

    public void setScopeFilter(String scopeFilterTerm) {
        String oldValue = this.scopeTypeFilter;
        this.scopeTypeFilter = scopeFilterTerm;
        // Both null and ALL reset the column to match anything; any other term is compiled as a
        // regular expression for the scope column.
        if (scopeTypeFilter == null || "ALL".equals(scopeTypeFilter)) {
            scopeColumnFilter.setPattern(".*", 0);
        } else {
            scopeColumnFilter.setPattern(scopeTypeFilter, 0);
        }
        // The panel hears this event itself and refreshes the model.
        changeSupport.firePropertyChange("scopeTypeFilter", oldValue, scopeTypeFilter);
    }

    public void setTypeFilter(String reportTypeFilterTerm) {
        String oldValue = this.reportTypeFilter;
        this.reportTypeFilter = reportTypeFilterTerm;
        // Same rule as the scope filter: null or ALL matches any type, and any other term is used
        // as the pattern for the type column.
        if (reportTypeFilter == null || "ALL".equals(reportTypeFilter)) {
            typeColumnFilter.setPattern(".*", 0);
        } else {
            typeColumnFilter.setPattern(reportTypeFilter, 0);
        }
        changeSupport.firePropertyChange("reportTypeFilter", oldValue, reportTypeFilter);
    }
}
