/*
 * Holds one XPathForRefactoring together with its path at creation (oldPath) and a proposed
 * replacement (newPath) that can be edited. originalPath keeps the first proposal, so
 * isSameAsBefore reports whether that proposal equalled the existing path. getUpdatedXPath writes
 * the chosen path back into the wrapped object.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

public class XPathRefactoringData {

    private final XPathForRefactoring xPath;
    private final String oldPath;
    private final String originalPath;
    private String newPath;

    /**
     * A null label is rejected with IllegalArgumentException.
     */
    public XPathRefactoringData(XPathForRefactoring xPath, String newPath) {
        if (xPath.getLabel() == null) {
            throw new IllegalArgumentException("label is needed");
        }

        this.xPath = xPath;
        this.oldPath = xPath.getXPath();
        this.newPath = newPath;

        originalPath = newPath;
    }

    @Override
    public String toString() {
        return "XPathRefactoringData " + xPath.getLabel();
    }

    public String getLabel() {
        return xPath.getLabel();
    }

    public String getOldPath() {
        return xPath.getXPath();
    }


    public String getNewPath() {
        return newPath;
    }


    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    /**
     * An empty string counts as not set, the same test getUpdatedXPath uses.
     */
    public boolean newPathIsSet() {
        return (newPath != null && newPath.length() > 0);
    }

    /**
     * Compares only values captured at construction, so setNewPath does not change the result. For
     * example, old "/a/b" with proposal "/a/b" stays true even after setNewPath("/c").
     */
    public boolean isSameAsBefore() {
        if (oldPath != null && oldPath.equals(originalPath)) {
            return true;
        }
        return false;
    }

    /**
     * Mutates the wrapped xPath, writing newPath when it is non-empty and otherwise restoring
     * oldPath, and returns that same object.
     */
    public XPathForRefactoring getUpdatedXPath() {
        if (newPath != null && newPath.length() > 0) {
            xPath.setXPath(newPath);
        } else {
            xPath.setXPath(oldPath);
        }
        return xPath;
    }
}
