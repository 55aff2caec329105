package com.eviware.soapui.support.editor;

/**
 * A position in a document, by line and column; -1 where unknown.
 */
public class EditorLocation<T extends EditorDocument> {
    private final int line;
    private final int column;

    public EditorLocation(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
