package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.config.StringListConfig;
import com.eviware.soapui.debug.DebugTestCaseRunner;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.settings.DebugContextFilterSettings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.table.AbstractTableModel;

import org.apache.xmlbeans.XmlException;

/**
 * Shows what a test case run in the debugger has got to: the property expansions made since the
 * current step began, with their values, and the entries of the run context. Context entries whose
 * value class name matches one of the Debug Context Filter settings' regular expressions are left
 * out (by default the program's own objects, "com.eviware."). Both tables are refreshed before
 * and after each step and at the end of the run.
 */
@SuppressWarnings("serial")
public class DebugPropertiesContainerPanel extends SBPanel {

	private static final String DEFAULT_CONTEXT_FILTER = "com.eviware.";

	private final WsdlTestCasePro testCase;
	private final DebugTestCaseRunner debugRunner;
	private final NameValueTableModel expandedPropertiesModel = new NameValueTableModel("Expression");
	private final NameValueTableModel contextModel = new NameValueTableModel("Context Entry");
	private final RefreshingDebugListener debugListener = new RefreshingDebugListener();

	public DebugPropertiesContainerPanel(WsdlTestCasePro testCase, DebugTestCaseRunner debugRunner) {
		super(new BorderLayout());
		this.testCase = testCase;
		this.debugRunner = debugRunner;

		JComponent expandedPanel = UISupport.addTitledBorder(new SBPanel(new BorderLayout()), "Expanded Properties");
		expandedPanel.add(new CommonJScrollPane(JTableFactory.getInstance().makeSBTable(TableCellSize.SMALL, expandedPropertiesModel)));
		JComponent contextPanel = UISupport.addTitledBorder(new SBPanel(new BorderLayout()), "Run Context");
		contextPanel.add(new CommonJScrollPane(JTableFactory.getInstance().makeSBTable(TableCellSize.SMALL, contextModel)));

		JSplitPane splitPane = UISupport.createVerticalSplit(expandedPanel, contextPanel);
		splitPane.setResizeWeight(0.5);
		add(splitPane, BorderLayout.CENTER);

		testCase.addTestDebugListener(debugListener);
		refresh();
	}

	/**
	 * Reads the expanded properties and the run context again. Called on the event thread, as the
	 * debugger tells its listeners there.
	 */
	public void refresh() {
		expandedPropertiesModel.setEntries(new TreeMap<>(PropertyExpander.getDebuggingExpandedProperties(testCase.getId())));

		Map<String, String> contextEntries = new TreeMap<>();
		TestCaseRunContext runContext = debugRunner.getRunContext();
		if (runContext != null) {
			List<Pattern> filters = readContextFilters();
			StringToObjectMap properties = runContext.getProperties();
			for (String name : properties.keySet()) {
				Object value = properties.get(name);
				if (value == null || !isFiltered(value, filters)) {
					contextEntries.put(name, String.valueOf(value));
				}
			}
		}
		contextModel.setEntries(contextEntries);
	}

	private static boolean isFiltered(Object value, List<Pattern> filters) {
		String className = value.getClass().getName();
		for (Pattern filter : filters) {
			if (filter.matcher(className).find()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The filter setting is a string list kept as XML entries; an unreadable setting gives the
	 * default filter and an invalid expression is skipped.
	 */
	private static List<Pattern> readContextFilters() {
		List<String> expressions = new ArrayList<>();
		Settings settings = ApplicationEnvironment.getSettings();
		String stored = settings == null ? null : settings.getString(DebugContextFilterSettings.DEBUG_CONTEXT_FILTER, null);
		if (stored == null) {
			expressions.add(DEFAULT_CONTEXT_FILTER);
		} else {
			try {
				for (String entry : StringListConfig.Factory.parse(stored).getEntryArray()) {
					expressions.add(entry);
				}
			} catch (XmlException e) {
				expressions.add(DEFAULT_CONTEXT_FILTER);
			}
		}

		List<Pattern> patterns = new ArrayList<>();
		for (String expression : expressions) {
			try {
				patterns.add(Pattern.compile(expression.trim()));
			} catch (PatternSyntaxException e) {
				// an invalid expression filters nothing
			}
		}
		return patterns;
	}

	public void release() {
		testCase.removeTestDebugListener(debugListener);
	}

	private class RefreshingDebugListener extends TestRunListenerAdapter {
		@Override
		public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
			refresh();
		}

		@Override
		public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
			refresh();
		}

		@Override
		public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
			refresh();
		}
	}

	private static class NameValueTableModel extends AbstractTableModel {
		private final String nameColumn;
		private final List<String> names = new ArrayList<>();
		private final List<String> values = new ArrayList<>();

		NameValueTableModel(String nameColumn) {
			this.nameColumn = nameColumn;
		}

		void setEntries(Map<String, String> entries) {
			names.clear();
			values.clear();
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				names.add(entry.getKey());
				values.add(entry.getValue());
			}
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return names.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? nameColumn : "Value";
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return columnIndex == 0 ? names.get(rowIndex) : values.get(rowIndex);
		}
	}
}
