/*
 * Renders a test-steps table so that column 0 shows a centered icon for the breakpoint of the test
 * step in that row. Other columns keep the base renderer's component, and the icon label copies
 * that component's border and background.
 */
package com.eviware.soapui.debug.ui;

import com.eviware.soapui.debug.BreakPoint;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

public class BreakPointIconRenderer extends SBTable.SBTableCellRenderer {

	WsdlTestCasePro testCase;

	public BreakPointIconRenderer(SBTable testStepsTable, WsdlTestCasePro testCaseModel) {
		// Qualified superclass constructor call, since the base renderer is an inner class of the
		// table and needs an enclosing table instance.
		testStepsTable.super();
		this.testCase = testCaseModel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JComponent component = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		if (column == 0) {
			JLabel label = new JLabel();
			// The row is used directly as the test step index, so table rows must follow the test
			// case's step order.
			label.setIcon(ImageLoaderSingleton.INSTANCE.load(getBreakPointAt(row).getIconPath()));
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setBorder(component.getBorder());
			// A JLabel is not opaque by default, so without this the copied background would not
			// be painted.
			label.setOpaque(true);
			label.setBackground(component.getBackground());
			return label;
		}
		return component;

	}

	private BreakPoint getBreakPointAt(int row) {
		TestStep testStep = testCase.getTestStepAt(row);
		return testCase.getBreakPoints().getBreakPoint(testStep.getId());
	}

}
