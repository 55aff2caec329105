package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.awt.Point;

/**
 * Remembers where the assertion list was scrolled to when an assertion's configuration was opened,
 * so the list items can scroll back there when the assertion changes on closing it.
 */
public class AssertionScrollSupport {

    private static final AssertionScrollSupport INSTANCE = new AssertionScrollSupport();

    private Point point;
    private int maximum;
    private int value;
    private Boolean firstTime;

    private AssertionScrollSupport() {
    }

    public static AssertionScrollSupport getInstance() {
        return INSTANCE;
    }

    /**
     * @return the view position remembered, or null if none was
     */
    public synchronized Point getPoint() {
        return point == null ? null : new Point(point);
    }

    /**
     * Remembers the view position of the list together with the vertical scroll bar's maximum and
     * value at that time.
     */
    public synchronized void setPoint(Point point, int maximum, int value) {
        this.point = point == null ? null : new Point(point);
        this.maximum = maximum;
        this.value = value;
    }

    /**
     * @return the vertical scroll bar's maximum when the position was remembered
     */
    public synchronized int getMaximum() {
        return maximum;
    }

    /**
     * @return the vertical scroll bar's value when the position was remembered
     */
    public synchronized int getValue() {
        return value;
    }

    /**
     * @return null if no configuration was opened yet, else whether the last one was the first
     */
    public synchronized Boolean isFirstTime() {
        return firstTime;
    }

    public synchronized void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }
}
