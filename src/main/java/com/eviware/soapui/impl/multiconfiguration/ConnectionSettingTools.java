/*
 * Validates text entered for connection settings and shows an error dialog when a value is
 * rejected. A value passes if it is one whole property expression of the form ${...} or, for
 * numeric settings, a whole number from 1 up to an optional upper limit.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.support.UISupport;

public class ConnectionSettingTools {
	public static final int DEFAULT_MAX_MESSAGES_RECEIVED = 500;
	
	private static final String POSITIVE_NUMBER_WARNING = "The \"%s\" value must be a positive, non-zero number or follow valid property pattern.";
	private static final String NUMBER_RANGE_WARNING = "The \"%s\" value must be a positive, non-zero number less than or equal to \"%s\".";
	private static final String PROPERTY_PATTERN_WARNING = "The \"%s\" value must follow property naming pattern.";
	
    public static boolean validateExpandedIntSetting(String settingName, String value) {
    	return validateExpandedIntSetting(settingName, value, Integer.MAX_VALUE);
    }
    
    public static boolean validateExpandedIntSetting(String settingName, String value, int maxValue) {
    	try {
    		// String.matches needs the whole value to match, so "${#Project#max}" passes without
    		// parsing, but "x${a}" does not; a null value throws NullPointerException here, which
    		// is not caught.
    		if (value.matches("\\$\\{[^}]+}")) {
    			return true;
	    	}
	    	else {
	            // Text that is not a number, such as "abc", throws NumberFormatException and falls
	            // through to the warning. A number out of range, such as "0" or "-5", falls
	            // through as well.
	            final int intValue = Integer.parseInt(value);
	            if (intValue > 0 && intValue <= maxValue) {
	            	return true;
	            }
	    	}
		} catch (NumberFormatException e) {
			//do nothing
		}
		
    	// With the default limit of Integer.MAX_VALUE the message states no upper bound; with a
    	// limit of 100 it names 100.
    	if (maxValue == Integer.MAX_VALUE) {
    		UISupport.showErrorMessage(String.format(POSITIVE_NUMBER_WARNING, settingName));
    	} else {
    		UISupport.showErrorMessage(String.format(NUMBER_RANGE_WARNING, settingName, maxValue));
    	}
    	return false;
    }
    
    public static boolean validatePatternSetting(String settingName, String value) {
    	// Only a property expression passes here; a plain number is rejected.
    	if (value.matches("\\$\\{[^}]+}")) {
			return true;
    	}
    	
    	UISupport.showErrorMessage(String.format(PROPERTY_PATTERN_WARNING, settingName));
    	return false;
    }
}
