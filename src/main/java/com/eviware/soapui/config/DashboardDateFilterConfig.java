/*
 * Describes a dashboard date filter as an XMLBeans complex type with four optional flags, for
 * today, yesterday, last week and last month, and an optional custom range. The custom range is a
 * nested element type with a start date and an end date, and neither date has isSet or unset. Each
 * flag has boolean and XmlBoolean accessors along with isSet and unset. The range is created with
 * addNewCustom before its dates are set.
 */
package com.eviware.soapui.config;

import java.util.Calendar;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML dashboardDateFilter.
 * <p/>
 * This is a complex type.
 */
public interface DashboardDateFilterConfig extends XmlObject {
    DocumentFactory<DashboardDateFilterConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "dashboarddatefilter9dc8type");
    SchemaType type = Factory.getType();

    boolean getToday();

    XmlBoolean xgetToday();

    boolean isSetToday();

    void setToday(boolean today);

    void xsetToday(XmlBoolean today);

    void unsetToday();

    boolean getYesterday();

    XmlBoolean xgetYesterday();

    boolean isSetYesterday();

    void setYesterday(boolean yesterday);

    void xsetYesterday(XmlBoolean yesterday);

    void unsetYesterday();

    boolean getLastWeek();

    XmlBoolean xgetLastWeek();

    boolean isSetLastWeek();

    void setLastWeek(boolean lastWeek);

    void xsetLastWeek(XmlBoolean lastWeek);

    void unsetLastWeek();

    boolean getLastMonth();

    XmlBoolean xgetLastMonth();

    boolean isSetLastMonth();

    void setLastMonth(boolean lastMonth);

    void xsetLastMonth(XmlBoolean lastMonth);

    void unsetLastMonth();

    Custom getCustom();

    boolean isSetCustom();

    void setCustom(Custom custom);

    Custom addNewCustom();

    void unsetCustom();

    interface Custom extends XmlObject {
        /**
         * Custom is built by an ElementFactory rather than a DocumentFactory, which binds it to an
         * element-level schema type.
         */
        ElementFactory<Custom> Factory = new ElementFactory<>(TypeSystemHolder.typeSystem, "customd11belemtype");
        SchemaType type = Factory.getType();

        /**
         * Dates pass through java.util.Calendar, while the x-prefixed forms return the XmlDate
         * value directly.
         */
        Calendar getStart();

        XmlDate xgetStart();

        void setStart(Calendar start);

        void xsetStart(XmlDate start);

        Calendar getEnd();

        XmlDate xgetEnd();

        void setEnd(Calendar end);

        void xsetEnd(XmlDate end);
    }
}
