/*
 * Base for the dialog actions that pick XML Schema date and time values. It gives each action the
 * calendar icon and supplies the timezone combo. It maps a parsed GDate onto a combo entry and
 * copies a chosen time and timezone into the Calendar that a subclass then serializes.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.actions;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.x.form.XForm;

import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.XmlTime;

public abstract class AbstractDateTimeAction extends AbstractAction {
    public static final String ICON_PATH = "/calendar_16px.png";
    /**
     * Whole-hour offsets, so index 14 is "00:00" and index 14+n lies n hours from it.
     */
    protected static final String[] TIMEZONES = new String[]{
            "-14:00", "-13:00", "-12:00", "-11:00", "-10:00", "-09:00", "-08:00", "-07:00", "-06:00", "-05:00",
            "-04:00", "-03:00", "-02:00", "-01:00", "00:00", "+01:00", "+02:00", "+03:00", "+04:00", "+05:00",
            "+06:00", "+07:00", "+08:00", "+09:00", "+10:00", "+11:00", "+12:00", "+13:00", "+14:00"};

    public AbstractDateTimeAction() {
        putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ICON_PATH));
    }

    protected void addTimezones(XForm form) {
        form.addComboBox("Timezone", TIMEZONES, "Select the desired timezone");
    }

    /**
     * Offsets the "00:00" slot by the zone hour modulo 12. For example, sign +1 and hour 5 give
     * index 19, "+05:00", and a negative sign with hour 3 gives index 11, "-03:00". Zone minutes
     * are not used.
     */
    protected String getTimezone(GDate gDate) {
        int index = 14;
        if (gDate.getTimeZoneSign() > 0) {
            index += gDate.getTimeZoneHour() % 12;
        } else {
            index += (-1 * (gDate.getTimeZoneHour() % 12));
        }
        if (index < 0 || index >= TIMEZONES.length) {
            index = 14;
        }
        return TIMEZONES[index];
    }

    protected void extractTime(Calendar calendar, String time) {
        if (time != null) {
            try {
                XmlTime xTime = XmlTime.Factory.newInstance();
                xTime.setStringValue(time);
                GDate gTime = xTime.getGDateValue();
                // AM is set first so that the 0–23 hour placed in the 12-hour HOUR field resolves
                // to that hour of day under lenient Calendar rules. For example, 15 gives 15:00.
                calendar.set(Calendar.AM_PM, Calendar.AM);
                calendar.set(Calendar.HOUR, gTime.getHour());
                calendar.set(Calendar.MINUTE, gTime.getMinute());
                calendar.set(Calendar.SECOND, gTime.getSecond());
                calendar.set(Calendar.MILLISECOND, gTime.getMillisecond());
            } catch (RuntimeException e) {
                // An unparsable time fails in setStringValue before any field is set, so the
                // calendar keeps its values.
                e.printStackTrace();
            }
        }
    }

    protected void extractTimezone(Calendar calendar, String timezone) {
        if (timezone != null) {
            try {
                int ix = timezone.indexOf(':');
                // For "+03:00" the text after '+' gives 3. For "-05:00" there is no '+', so
                // indexOf gives -1, the substring starts at 0 and keeps the sign, giving -5.
                int hours = Integer.parseInt(timezone.substring(timezone.indexOf('+') + 1, ix));
                calendar.set(Calendar.ZONE_OFFSET, hours * 1000 * 60 * 60);
                // DST is zeroed so the offset alone defines the zone, e.g. -5 × 3600000 ms for
                // "-05:00"; non-numeric text leaves the calendar untouched.
                calendar.set(Calendar.DST_OFFSET, 0);
            } catch (NumberFormatException e) {
                // unable to parse - ignore
            }
        }
    }
}
