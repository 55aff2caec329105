package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.jwt.JwtEntry;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;

import java.util.List;

/**
 * The payload claims of a JWT entry, as the auth inspector edits them.
 */
public class JwtPayloadPropertiesHolder {

    private JwtPayloadPropertiesHolder() {
    }

    /**
     * The property expressions in the values of the entry's payload claims, seen from the entry's
     * project.
     */
    public static List<PropertyExpansion> getPropertyExpansions(JwtEntry jwtEntry) {
        return JwtHeaderPropertiesHolder.collectPropertyExpansions(jwtEntry, jwtEntry.getConfig().getPayloadProperties());
    }
}
