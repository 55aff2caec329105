/*
 * Guards a definition update: the new specification version must be equal to or later than the
 * current one, and then a confirmation callback must agree. An unsupported transition throws an
 * invalid-update exception, and a false answer from the callback throws
 * UpdateApiCanceledException.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionUpdateException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;

import java.util.function.BiFunction;

class VerifySwaggerUpdate {

    private final JsonSchemaBasedInterfaceDefinition<RestServiceEx> initialInterfaceDefinition;
    private final BiFunction<String, String, Boolean> confirmationFn;

    public VerifySwaggerUpdate(JsonSchemaBasedInterfaceDefinition<RestServiceEx> initialInterfaceDefinition,
                               BiFunction<String, String, Boolean> confirmationFn) {
        this.initialInterfaceDefinition = initialInterfaceDefinition;
        this.confirmationFn = confirmationFn;
    }

    public void check(JsonSchemaBasedInterfaceDefinition<RestServiceEx> newInterface) {
        final String currentDefinitionVersion = initialInterfaceDefinition.getVersionString();
        final String newVersion = newInterface.getVersionString();

        // A null current version always fails. Equal versions pass this test and still go on to
        // the confirmation.
        if (currentDefinitionVersion == null ||
                !(
                        currentDefinitionVersion.equals(newVersion) ||
                                compareVersions(currentDefinitionVersion, newVersion))
        ) {
            throw new InvalidDefinitionUpdateException(String.format(
                    "Can not update from Swagger/OpenAPI %s to %s", currentDefinitionVersion, newVersion));
        }
        if (!confirmationFn.apply(currentDefinitionVersion, newVersion)) {
            throw new UpdateApiCanceledException("Operation canceled");
        }
    }

    /**
     * Compares numerically first. "2.0" to "3.0" gives 2.0 < 3.0, so true, while "3.1" to "3.0"
     * gives false with no string fallback. Versions that do not parse as floats, such as "3.0.1"
     * and "3.0.3", fall back to lexicographic order, where a negative compareTo result returns
     * true.
     */
    private static boolean compareVersions(String currentDefinitionVersion, String newVersion) {
        try {
            if (Float.parseFloat(currentDefinitionVersion) < Float.parseFloat(newVersion)) {
                return true;
            }
        } catch (NumberFormatException e) {
            int res = currentDefinitionVersion.compareTo(newVersion);
            if (res < 0) {
                return true;
            }
        }
        return false;
    }
}
