package com.eviware.soapui.support;

/**
 * The lines on which a JSON or YAML node starts and ends (-1 when unknown).
 */
public class NodeRange {
    public int startLine = -1;
    public int endLine = -1;

    public NodeRange(int startLine) {
        this.startLine = startLine;
    }
}
