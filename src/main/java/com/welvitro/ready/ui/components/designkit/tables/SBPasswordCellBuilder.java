/*
 * Collects the size, validator and show-password flag, then passes them to a new password cell;
 * unset fields stay null or false.
 */
package com.welvitro.ready.ui.components.designkit.tables;

public class SBPasswordCellBuilder {
	private TableCellSize size;
	private SBCellValidator validator;
	private boolean allowShowPassword;

	public SBPasswordCellBuilder size(TableCellSize size) {
		this.size = size;
		return this;
	}

	public SBPasswordCellBuilder validator(SBCellValidator validator) {
		this.validator = validator;
		return this;
	}

	public SBPasswordCellBuilder allowShowPassword(boolean allowShowPassword) {
		this.allowShowPassword = allowShowPassword;
		return this;
	}

	/**
	 * Each call returns a new cell; a null size fails when the decorator reads its size config.
	 */
	public SBPasswordCell build() {
		return new SBPasswordCell(size, validator, allowShowPassword);
	}
}
