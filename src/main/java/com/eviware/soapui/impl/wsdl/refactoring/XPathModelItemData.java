/*
 * A tree node that pairs one ModelItem with the XPath entries that need updating and with child
 * nodes for linked items. allNewPathsAreSet and isSameAsBefore check this node's entries and then
 * recurse depth-first into the children, returning false at the first failing entry.
 * getUpdatedXPaths covers only this node's own entries.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains XPaths and linked child Operations which requires to be updated.
 * Use as tree structure.
 *
 */
public class XPathModelItemData
{

    private ModelItem modelItem;
    private ArrayList<XPathRefactoringData> xpathData = new ArrayList<>();
    private ArrayList<XPathModelItemData> children = new ArrayList<>();


    public XPathModelItemData(ModelItem item)
    {
        modelItem = item;
    }

    @Override
    public String toString()
    {
        return "XPathModelItemData " + modelItem.getName() +
                (children.isEmpty() ? "" : " children:" + children.size())
                + (xpathData.isEmpty() ? "" : " xpaths:" + xpathData.size());
    }

    public void addXPath(XPathForRefactoring xpath, String newQuery)
    {
        xpathData.add(new XPathRefactoringData(xpath, newQuery));
    }

    /**
     * The checks are Java assertions, so they apply only when assertions are enabled.
     */
    public void addChild(XPathModelItemData childData)
    {
        assert childData != null : "Cannot add null";
        assert childData != this : "Cannot add this";

        children.add(childData);

    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public List<XPathRefactoringData> getXpathData()
    {
        return xpathData;
    }

    public List<XPathModelItemData> getChildren()
    {
        return children;
    }

    /**
     * Returns true only when the node has no entries and no children. A node whose children are
     * all empty still counts as non-empty.
     */
    public boolean isEmpty()
    {
        if (children.isEmpty() && xpathData.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true for a node with no entries and no children, since there is nothing to fail.
     */
    public boolean allNewPathsAreSet()
    {
        for (XPathRefactoringData xpath : getXpathData())
        {
            if (!xpath.newPathIsSet())
            {
                return false;
            }
        }
        for (XPathModelItemData child : getChildren())
        {
            if (!child.allNewPathsAreSet())
            {
                return false;
            }
        }
        return true;
    }

    public boolean isSameAsBefore()
    {
        for (XPathRefactoringData xpath : getXpathData())
        {
            if (!xpath.isSameAsBefore())
            {
                return false;
            }
        }

        for (XPathModelItemData child : getChildren())
        {
            if (!child.isSameAsBefore())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes each entry's path into its XPathForRefactoring and returns those objects in the order
     * addXPath added them. Children are not included.
     */
    public XPathForRefactoring[] getUpdatedXPaths()
    {
        XPathForRefactoring[] updatedXPaths = new XPathForRefactoring[xpathData.size()];
        for (int i = 0; i < xpathData.size(); i++)
        {
            updatedXPaths[i] = xpathData.get(i).getUpdatedXPath();
        }
        return updatedXPaths;
    }
}
