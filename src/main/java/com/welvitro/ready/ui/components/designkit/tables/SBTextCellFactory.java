package com.welvitro.ready.ui.components.designkit.tables;

/**
 * Returns builders preset to the MEDIUM size with no validator; the caller may still change either
 * before build().
 */
public class SBTextCellFactory {

    public static SBTextCellBuilder createTextCell() {
        return new SBTextCellBuilder().size(TableCellSize.MEDIUM);
    }

    public static SBTextCellBuilder createTextCellWithText(String text) {
        return new SBTextCellBuilder().text(text).size(TableCellSize.MEDIUM);
    }
}
