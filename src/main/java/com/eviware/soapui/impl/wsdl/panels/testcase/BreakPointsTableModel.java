package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.swing.table.AbstractTableModel;

/**
 * One row per test step, in test step order: the step's breakpoint status (column 0), its label
 * (column 1) and an empty column where the debugger's progress arrow is drawn (column 2). Nothing
 * is editable; breakpoints are changed by clicking their icon.
 */
@SuppressWarnings("serial")
public class BreakPointsTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = {"", "Test Step", ""};

	private final WsdlTestCasePro testCase;

	public BreakPointsTableModel(WsdlTestCasePro testCase) {
		this.testCase = testCase;
	}

	@Override
	public int getRowCount() {
		return testCase.getTestStepCount();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		TestStep testStep = testCase.getTestStepAt(rowIndex);
		switch (columnIndex) {
			case 0:
				return testCase.getBreakPoints().getBreakPoint(testStep.getId()).getStatus();
			case 1:
				return testStep.getLabel();
			default:
				return "";
		}
	}
}
