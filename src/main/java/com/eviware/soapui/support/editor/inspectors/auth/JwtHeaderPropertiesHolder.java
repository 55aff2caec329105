package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.jwt.JwtEntry;
import com.eviware.soapui.impl.jwt.impl.JwtEntryImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The header claims of a JWT entry, as the auth inspector edits them.
 */
public class JwtHeaderPropertiesHolder {

    private JwtHeaderPropertiesHolder() {
    }

    /**
     * The property expressions in the values of the entry's header claims, seen from the entry's
     * project.
     */
    public static List<PropertyExpansion> getPropertyExpansions(JwtEntry jwtEntry) {
        return collectPropertyExpansions(jwtEntry, jwtEntry.getConfig().getHeaderProperties());
    }

    /**
     * The expressions in the values of the given claims; none when the entry has no project to
     * resolve them from or the claims are not set.
     */
    static List<PropertyExpansion> collectPropertyExpansions(JwtEntry jwtEntry, PropertiesTypeConfig claims) {
        List<PropertyExpansion> result = new ArrayList<>();
        if (claims == null || !(jwtEntry instanceof JwtEntryImpl entry) || entry.getProject() == null) {
            return result;
        }
        for (PropertyConfig claim : claims.getPropertyList()) {
            String value = claim.getValue();
            if (value != null && PropertyExpansionUtils.containsPropertyExpansion(value)) {
                result.addAll(PropertyExpansionUtils.extractPropertyExpansions(entry.getProject(), value));
            }
        }
        return result;
    }
}
