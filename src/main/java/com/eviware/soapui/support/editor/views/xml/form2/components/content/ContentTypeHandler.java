/*
 * Converts between the text in a Swing formatted text field and XMLBeans simple-type values, so
 * that XML content can be edited in a form. A static factory looks at a schema type's primitive
 * type and returns one of two handlers. For double, decimal or float primitives it returns a
 * number handler, with a column width taken from the nearest builtin ancestor. For URI, calendar
 * and duration types it returns a simple handler that holds one reusable XMLBeans instance,
 * usually paired with a picker action built from the editor. Each handler's getValue and getString
 * call its formatter and fall back to the raw text or toString() when a ParseException is thrown.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDateAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDateTimeAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDayAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectMonthAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectMonthDayAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectTimeAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectYearAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectYearMonthAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SetDurationAction;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlGDay;
import org.apache.xmlbeans.XmlGMonth;
import org.apache.xmlbeans.XmlGMonthDay;
import org.apache.xmlbeans.XmlGYear;
import org.apache.xmlbeans.XmlGYearMonth;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.XmlTime;

/**
 * Contract for one editable field, used by the form components together with the formatter it
 * exposes.
 */
public interface ContentTypeHandler
{
    /**
     * Preferred width of the text field in columns; the factory picks it per type, for example 4
     * for bytes and 25 for dateTime.
     */
    int getColumns();

    /**
     * Optional extra action for the field, such as a date picker; the handlers here return null
     * for numbers and for anyURI.
     */
    Action getEditAction();

    JFormattedTextField.AbstractFormatter getFormatter();

    /**
     * Parses field text into a value; the implementations return the unparsed text itself if the
     * formatter throws a ParseException.
     */
    Object getValue(String text);

    String getTooltip();

    /**
     * Renders a value as field text; the implementations fall back to toString(), or null for a
     * null value, when formatting fails.
     */
    String getString(Object value);

    /**
     * Sets the text that the implementations fall back to when input cannot be parsed.
     */
    public void setDefaultValue(String defaultValue);

    /**
     * Handler for string-formatted XML simple types such as dates, times, durations and URIs,
     * backed by one mutable XMLBeans instance.
     */
    class SimpleTypeHandler implements ContentTypeHandler
    {
        /**
         * The single instance that every successful parse writes into and returns, so values
         * returned by earlier parses see later edits too.
         */
        private final XmlAnySimpleType value;
        private DefaultFormatter formatter;
        /**
         * When true, empty text parses to null instead of being validated against the type.
         */
        private final boolean allowEmpty;
        private final String tooltip;
        private final int columns;
        private final Action editAction;
        /**
         * Returned by stringToValue for text that neither parses nor looks like an expression, and
         * by valueToString for a null value.
         */
        private String defaultValue;
        /**
         * Holds the last input that failed validation but was accepted as a ${...} property
         * expression.
         */
        private XmlString expressionValue;

        public SimpleTypeHandler(XmlAnySimpleType value, final boolean allowEmpty, int columns, String tooltip,
                                 Action editAction)
        {
            this.value = value;
            this.allowEmpty = allowEmpty;
            this.columns = columns;
            this.editAction = editAction;
            // A null tooltip stays null; otherwise the text is converted with StringUtils.toHtml.
            this.tooltip = tooltip == null ? null : StringUtils.toHtml(tooltip);

            formatter = new DefaultFormatter()
            {
                @Override
                public Object stringToValue(String string) throws ParseException
                {
                    try
                    {
                        // Only an empty string counts as empty here; whitespace such as " " is
                        // still passed to the XML type and will usually fail.
                        if (string.length() == 0 && allowEmpty)
                            return null;

                        // XMLBeans raises a RuntimeException for lexically invalid input, which
                        // the catch below turns into either an expression value or the default.
                        value.setStringValue(string);
                        // A valid entry replaces any expression kept from an earlier invalid one.
                        expressionValue = null;
                        return value;
                    }
                    catch (RuntimeException e)
                    {
                        // Treats the text as a property expression when it contains "${" and its
                        // first '}' is past index 2. "${x}" has '}' at index 3, so it qualifies.
                        // "a}${b}" has its first '}' at index 1, so it falls through to the
                        // default value.
                        if (string.indexOf("${") >= 0 && string.indexOf('}') > 2)
                        {
                            // The expression is wrapped as a plain XmlString, so it is kept
                            // without being validated against the target type.
                            expressionValue = (XmlString) XmlString.Factory.newValue(string);
                            return expressionValue;
                        }

                        return defaultValue;
                    }
                }

                @Override
                public String valueToString(Object value) throws ParseException
                {
                    try
                    {
                        // XML values render through their lexical form; any other non-null object
                        // uses toString().
                        if (value instanceof XmlAnySimpleType)
                            return ((XmlAnySimpleType) value).getStringValue();
                        else
                            return value == null ? defaultValue : value.toString();
                    }
                    catch (RuntimeException e)
                    {
                        // Turns formatting failures into ParseException, which getString catches.
                        throw new ParseException(e.getMessage(), 0);
                    }
                }
            };

            // Swing then commits the field's value on every edit that parses, not only when focus
            // leaves the field or Enter is pressed.
            formatter.setCommitsOnValidEdit(true);
        }

        public int getColumns()
        {
            return columns;
        }

        public Action getEditAction()
        {
            return editAction;
        }

        public JFormattedTextField.AbstractFormatter getFormatter()
        {
            return formatter;
        }

        public String getTooltip()
        {
            return tooltip;
        }

        /**
         * Unlike the formatter, this never throws; a failed parse hands back the original text.
         */
        public Object getValue(String string)
        {
            try
            {
                return formatter.stringToValue(string);
            }
            catch (ParseException e)
            {
                return string;
            }
        }

        /**
         * A null value yields the default value through the formatter, not null.
         */
        public String getString(Object value)
        {
            try
            {
                return formatter.valueToString(value);
            }
            catch (ParseException e)
            {
                return value == null ? null : value.toString();
            }
        }

        public void setDefaultValue(String defaultValue)
        {
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Handler for numeric XML types; each parse creates a fresh value of the schema type, and
     * range facets become formatter bounds.
     */
    public class NumberTypeHandler implements ContentTypeHandler
    {
        private NumberFormatter formatter;
        private final SchemaType schemaType;
        private final boolean allowEmpty;
        private String defaultValue;
        private Action editAction;
        private final int columns;

        public NumberTypeHandler(SchemaType schemaType, XmlAnySimpleType value, final boolean allowEmpty,
                                 Action editAction, int columns)
        {
            this.schemaType = schemaType;
            this.allowEmpty = allowEmpty;
            this.editAction = editAction;
            this.columns = columns;

            // Overrides both conversion directions so that numbers travel as XMLBeans values of
            // the exact schema type, not as plain Java numbers.
            formatter = new NumberFormatter()
            {
                @Override
                public Object stringToValue(String string) throws ParseException
                {
                    // Surrounding whitespace is dropped before any check, so "  " counts as empty.
                    string = string.trim();
                    try
                    {
                        // Empty input, when allowed, becomes an empty string rather than null,
                        // unlike the simple handler.
                        if (string.length() == 0 && allowEmpty)
                            return "";
                        else
                            return NumberTypeHandler.this.schemaType.newValue(string);
                    }
                    catch (RuntimeException e)
                    {
                        // After trimming, an input such as "${count}" is returned unchanged as a
                        // String, without validation.
                        if (string != null && string.startsWith("${") && string.endsWith("}"))
                            return string;
                        // Empty input that the type rejects is parsed as "0" using the inherited
                        // NumberFormatter logic.
                        if (string.length() == 0)
                            return super.stringToValue("0");

                        return defaultValue;
                    }
                }

                @Override
                public String valueToString(Object value) throws ParseException
                {
                    try
                    {
                        // BigDecimal goes through toPlainString so a value such as 1E+3 is shown
                        // as 1000, without an exponent.
                        if (value instanceof XmlAnySimpleType)
                            return ((XmlAnySimpleType) value).getStringValue();
                        else if (value instanceof BigDecimal)
                            return ((BigDecimal) value).toPlainString();
                        else
                            return value == null ? null : String.valueOf(value);
                    }
                    catch (RuntimeException e)
                    {
                        throw new ParseException(e.getMessage(), 0);
                    }
                }
            };

            // Commits on every valid edit, the same as the simple handler.
            formatter.setCommitsOnValidEdit(true);

            XmlAnySimpleType facet;

            // The inclusive bound is used when present; otherwise the exclusive facet's value is
            // taken as the limit as it stands.
            facet = schemaType.getFacet(SchemaType.FACET_MAX_INCLUSIVE);
            if (facet == null)
                facet = schemaType.getFacet(SchemaType.FACET_MAX_EXCLUSIVE);
            if (facet != null)
            {
                formatter.setMaximum(new BigDecimal(facet.getStringValue()));
            }

            // The minimum is chosen the same way as the maximum: the inclusive facet first, then
            // the exclusive one.
            facet = schemaType.getFacet(SchemaType.FACET_MIN_INCLUSIVE);
            if (facet == null)
                facet = schemaType.getFacet(SchemaType.FACET_MIN_EXCLUSIVE);
            if (facet != null)
                formatter.setMinimum(new BigDecimal(facet.getStringValue()));
        }

        public NumberFormatter getFormatter()
        {
            return formatter;
        }

        public Action getEditAction()
        {
            return editAction;
        }

        public int getColumns()
        {
            return columns;
        }

        /**
         * Builds a compact facet summary. With min 1 and max 10 this gives "(1 - 10)", with no
         * facets it gives "()", and a pattern, enumeration or length value is added with no
         * separator.
         */
        public String getTooltip()
        {
            String facets = "(";
            // The local copy only shortens the facet lookups below.
            SchemaType schemaType = this.schemaType;

            XmlAnySimpleType facet;

            facet = schemaType.getFacet(SchemaType.FACET_MIN_INCLUSIVE);
            if (facet == null)
                facet = schemaType.getFacet(SchemaType.FACET_MIN_EXCLUSIVE);
            if (facet != null)
                facets += facet.getStringValue();

            facet = schemaType.getFacet(SchemaType.FACET_MAX_INCLUSIVE);
            if (facet == null)
                facet = schemaType.getFacet(SchemaType.FACET_MAX_EXCLUSIVE);
            if (facet != null)
                facets += " - " + facet.getStringValue();

            // At most one of pattern or enumeration is shown, with pattern taking priority.
            facet = schemaType.getFacet(SchemaType.FACET_PATTERN);
            if (facet == null)
                facet = schemaType.getFacet(SchemaType.FACET_ENUMERATION);
            if (facet != null)
                facets += facet.getStringValue();

            facet = schemaType.getFacet(SchemaType.FACET_LENGTH);
            if (facet != null)
                facets += facet.getStringValue();

            // Minimum length is preceded by a space and maximum length by a colon, so lengths 2
            // and 5 add " 2:5".
            facet = schemaType.getFacet(SchemaType.FACET_MIN_LENGTH);
            if (facet != null)
                facets += " " + facet.getStringValue();

            facet = schemaType.getFacet(SchemaType.FACET_MAX_LENGTH);
            if (facet != null)
                facets += ":" + facet.getStringValue();

            facets += ")";

            return facets;
        }

        /**
         * A ParseException, for example from the inherited "0" parse, results in the original text
         * being returned.
         */
        public Object getValue(String string)
        {
            try
            {
                return formatter.stringToValue(string);
            }
            catch (ParseException e)
            {
                return string;
            }
        }

        /**
         * Null renders as null here, since this formatter, unlike the simple one, does not
         * substitute the default value.
         */
        public String getString(Object value)
        {
            try
            {
                return formatter.valueToString(value);
            }
            catch (ParseException e)
            {
                return value == null ? null : value.toString();
            }
        }

        public void setDefaultValue(String defaultValue)
        {
            this.defaultValue = defaultValue;
        }
    }

    static class Factory
    {
        /**
         * Returns null for any type with no primitive type, and for any primitive not listed
         * below, such as string or boolean, because the switch has no default branch.
         */
        public static ContentTypeHandler getTypeHandler(SchemaType type, boolean allowEmpty,
                                                                  ContentEditor editor)
        {
            ContentTypeHandler typeHandler = null;
            // Dispatch is based on the primitive type, so user-defined restrictions are handled
            // like their XSD base.
            SchemaType primitiveType = type.getPrimitiveType();

            if (primitiveType == null)
            {
                return typeHandler;
            }

            switch (primitiveType.getBuiltinTypeCode())
            {
                case SchemaType.BTC_DOUBLE:
                case SchemaType.BTC_DECIMAL:
                case SchemaType.BTC_FLOAT:
                    // Double and float types and their derivations not listed below keep this
                    // default of 15 columns; short, for example, is not listed and keeps it.
                    int columns = 15;
                    // The inner switch narrows the width using the nearest builtin ancestor. An
                    // xs:int restriction resolves to BTC_INT and gets 12 columns, while
                    // xs:unsignedByte gets 4.
                    switch (findBuiltinType(type).getBuiltinTypeCode())
                    {
                        case SchemaType.BTC_DECIMAL:
                        case SchemaType.BTC_INTEGER:
                        case SchemaType.BTC_NON_POSITIVE_INTEGER:
                        case SchemaType.BTC_NON_NEGATIVE_INTEGER:
                        case SchemaType.BTC_POSITIVE_INTEGER:
                        case SchemaType.BTC_NEGATIVE_INTEGER:
                            columns = 12;
                            break;

                        case SchemaType.BTC_LONG:
                        case SchemaType.BTC_UNSIGNED_LONG:
                            columns = 12;
                            break;

                        case SchemaType.BTC_INT:
                        case SchemaType.BTC_UNSIGNED_INT:
                            columns = 12;
                            break;
                        case SchemaType.BTC_BYTE:
                        case SchemaType.BTC_UNSIGNED_BYTE:
                            columns = 4;
                            break;
                        case SchemaType.BTC_UNSIGNED_SHORT:
                            columns = 6;
                            break;
                    }
                    // The original schema type is passed, not the primitive, so parsed values and
                    // facet bounds come from the actual type.
                    typeHandler = new ContentTypeHandler.NumberTypeHandler(type, type.newValue(null), allowEmpty, null, columns);
                    // handle FLOAT / DOUBLE / DECIMAL
                    break;
                case SchemaType.BTC_ANY_URI:
                    // anyURI gets no picker action, only a 20-column field and a short tooltip.
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlAnyURI.Factory.newInstance(),
                            allowEmpty, 20, "anyURI", null);
                    break;

                // Each calendar type below gets a fresh XMLBeans instance of its own kind to
                // validate into, a format hint with examples as tooltip, and a picker action bound
                // to the editor.
                case SchemaType.BTC_G_MONTH:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlGMonth.Factory.newInstance(),
                            allowEmpty, 8, "Month : --MM with optional timezone +/-HH:MM\nExamples: --07, --12+06:00",
                            new SelectMonthAction(editor));
                    break;

                case SchemaType.BTC_G_DAY:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlGDay.Factory.newInstance(), allowEmpty,
                            8, "Day : ---DD with optional timezone +/-HH:MM\nExamples: ---07, ---12+06:00",
                            new SelectDayAction(editor));
                    break;

                case SchemaType.BTC_G_YEAR:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlGYear.Factory.newInstance(),
                            allowEmpty, 7, "Year : YYYY with optional timezone +/-HH:MM\nExamples: 2002, 1999+01:00",
                            new SelectYearAction(editor));
                    break;

                case SchemaType.BTC_G_MONTH_DAY:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlGMonthDay.Factory.newInstance(),
                            allowEmpty, 9,
                            "MonthDay : --MM-DD with optional timezone +/-HH:MM\nExamples: --12-01, --01-12-05:00",
                            new SelectMonthDayAction(editor));
                    break;

                case SchemaType.BTC_G_YEAR_MONTH:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlGYearMonth.Factory.newInstance(),
                            allowEmpty, 10,
                            "YearMonth : YYYY-MM with optional timezone +/-HH:MM\nExamples: 2002-12, 1999-01+01:00",
                            new SelectYearMonthAction(editor));
                    break;

                case SchemaType.BTC_DATE:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlDate.Factory.newInstance(),
                            allowEmpty, 20,
                            "Date : YYYY-MM-DD with optional timezone +/-HH:MM\nExamples: 1999-01-07, 2002-02-02+05:00",
                            new SelectDateAction(editor));
                    break;

                case SchemaType.BTC_TIME:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlTime.Factory.newInstance(),
                            allowEmpty, 12,
                            "Time : hh:mm:ss.sss with optional timezone +/-HH:MM\nExamples: 15:02, 18:01:01+06:00",
                            new SelectTimeAction(editor));
                    break;

                case SchemaType.BTC_DATE_TIME:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlDateTime.Factory.newInstance(),
                            allowEmpty, 25,
                            "DateTime : YYYY-MM-DDThh:mm:ss.sss: with optional timezone +/-HH:MM\nExamples: 2001-07-05T12:23:01.0002, 1654-10-15T11:00+06:00",
                            new SelectDateTimeAction(editor));
                    break;

                // Durations use a duration-setting action instead of a calendar picker.
                case SchemaType.BTC_DURATION:
                    typeHandler = new SimpleTypeHandler((XmlAnySimpleType) XmlDuration.Factory.newInstance(),
                            allowEmpty, 15,
                            "Duration : PnYn MnDTnH nMnS, for example P10Y0M0D for a duration of 10 years",
                            new SetDurationAction(editor));
                    break;
            }
            return typeHandler;
        }

        /**
         * Walks up base types until it reaches one that XMLBeans marks as builtin; any type
         * derived from an XSD type ends at that builtin ancestor.
         */
        private static SchemaType findBuiltinType(SchemaType type)
        {
            while (true)
            {
                if( type.isBuiltinType() )
                    return type;

                type = type.getBaseType();
            }
        }

    }
}
