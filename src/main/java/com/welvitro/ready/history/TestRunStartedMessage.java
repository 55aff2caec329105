/*
 * Message announcing that a test run has started. It holds the tested model item, display text,
 * run flags and a start time. Every constructor leads to the nine-argument one, which also
 * captures the item's icon. The shorter forms fill in the current time, the item's own name as the
 * test name, and false for useBaseline. parentItem and useBaseline are handed to TestRunMessage.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

import java.util.Date;

import javax.swing.Icon;

public class TestRunStartedMessage extends TestRunMessage
{
    private final ModelItem testModelItem;
    private final String testName;
    private final Icon testIcon;
    private String text;
    private boolean clearOnRun;
    private boolean parallel;
    private boolean topLevel;
    private long timeStamp;

    /**
     * Full constructor. testModelItem cannot be null because its icon is read here; the test name
     * comes from overriddenTestName and may differ from the item's name.
     */
    public TestRunStartedMessage( ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel, boolean topLevel, boolean useBaseline, ModelItem parentItem, String overriddenTestName, long timeStamp )
    {
        super( parentItem, useBaseline );
        this.testModelItem = testModelItem;
        this.text = text;
        this.clearOnRun = clearOnRun;
        this.parallel = parallel;
        this.topLevel = topLevel;
        this.testName = overriddenTestName;
        // Read once, so later icon changes on the item do not show in this message.
        this.testIcon = testModelItem.getIcon();
        this.timeStamp = timeStamp;
    }

    /**
     * Stamps the message with the current time in milliseconds since the epoch.
     */
    public TestRunStartedMessage( ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel, boolean topLevel, boolean useBaseline, ModelItem parentItem, String overriddenTestName )
    {
        this( testModelItem, text, clearOnRun, parallel, topLevel, useBaseline, parentItem, overriddenTestName, new Date().getTime() );
    }

    /**
     * Uses the item's own name as the test name.
     */
    public TestRunStartedMessage( ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel, boolean topLevel, boolean useBaseline, ModelItem parentItem )
    {
        this( testModelItem, text, clearOnRun, parallel, topLevel, useBaseline, parentItem, testModelItem.getName() );
    }

    /**
     * For callers supplying their own time stamp; useBaseline is false and the item's name is
     * used.
     */
    public TestRunStartedMessage( ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel, boolean topLevel, ModelItem parentItem, long timeStamp )
    {
        this( testModelItem, text, clearOnRun, parallel, topLevel, false, parentItem, testModelItem.getName(), timeStamp );
    }

    /**
     * Shortest form: no baseline, the item's name and the current time.
     */
    public TestRunStartedMessage( ModelItem testModelItem, String text, boolean clearOnRun, boolean parallel, boolean topLevel, ModelItem parentItem )
    {
        this( testModelItem, text, clearOnRun, parallel, topLevel, false, parentItem );
    }

    public String getText()
    {
        return text;
    }

    public boolean isClearOnRun()
    {
        return clearOnRun;
    }

    public boolean isParallel()
    {
        return parallel;
    }

    public boolean isTopLevel()
    {
        return topLevel;
    }

    public ModelItem getTestModelItem()
    {
        return testModelItem;
    }

    public String getTestName()
    {
        return testName;
    }

    public Icon getTestIcon()
    {
        return testIcon;
    }

    public long getTimeStamp() { return timeStamp; }
}
