/*
 * A tree table built on SBXTreeTable that lets the caller pick a cell size, with the single-model
 * constructor choosing MEDIUM. For a column inside the table's range, it reports only the table's
 * hierarchical column as hierarchical.
 */
package com.eviware.soapui.impl.wsdl.monitor.swingxfixes;

import com.welvitro.ready.ui.components.designkit.tables.SBXTreeTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class ReadyAPIJXTreeTable extends SBXTreeTable {
	/**
	 * Fixed name handed out by getCompName; nothing shown here changes it.
	 */
	private String compName = "smartbearTree";

	public ReadyAPIJXTreeTable() {
		super( new DefaultTreeTableModel() );
	}

	public ReadyAPIJXTreeTable( TreeTableModel treeModel ) {
		super( TableCellSize.MEDIUM, treeModel );
	}

	public ReadyAPIJXTreeTable( TableCellSize tableCellSize, TreeTableModel treeModel ) {
		super( tableCellSize, treeModel );
	}

	public String getCompName() {
		return compName;
	}

	// Columns outside the table range fall back to checking the column class
	@Override
	public boolean isHierarchical( int column ) {
		if(column < 0 || column >= getColumnCount()) {
			return AbstractTreeTableModel.hierarchicalColumnClass.isAssignableFrom( getColumnClass( column ) );
		}
		// Inside the range only one column counts: with hierarchical column 0, column 0 gives true
		// and column 2 gives false.
		if( getHierarchicalColumn() == column ) {
			return true;
		}
		return false;
	}
}
