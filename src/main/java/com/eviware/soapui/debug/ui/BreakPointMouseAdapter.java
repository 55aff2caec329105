package com.eviware.soapui.debug.ui;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestStep;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A click on the breakpoint column (column 0) of the test step table moves that step's breakpoint
 * to its next status (none, before, after). Rows are taken as test step indexes, as the table
 * keeps its rows in test step order.
 */
public class BreakPointMouseAdapter extends MouseAdapter {

	private final JTable table;
	private final WsdlTestCasePro testCase;

	public BreakPointMouseAdapter(JTable table, WsdlTestCasePro testCase) {
		this.table = table;
		this.testCase = testCase;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		int column = table.columnAtPoint(e.getPoint());
		if (row < 0 || row >= testCase.getTestStepCount() || table.convertColumnIndexToModel(column) != 0) {
			return;
		}
		TestStep testStep = testCase.getTestStepAt(row);
		testCase.getBreakPoints().getBreakPoint(testStep.getId()).toggle();
		table.repaint(table.getCellRect(row, column, false));
	}
}
