/*
 * Maps the values of three XmlBeans config enums (OAuth 2 flow, OpenID Connect response type and
 * access token status) to the texts the forms show, and maps texts back to values. Each enum gets
 * a BaseDisplayableConfigEnum built by chained add calls, and the order of those calls is the
 * order the entries appear in. One shared instance also indexes the three tables by enum class, so
 * code that holds only a Class can find the right table.
 */
package com.eviware.soapui.impl.AuthRepository.DataEntry;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.config.OpenIDConnectResponseTypesConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.xmlbeans.StringEnumAbstractBase;

/**
 * The texts the auth profile forms show for the values of the config enums, and back.
 */
public final class ConfigEnumDisplayStrings {

    /**
     * Built once when the class is initialized; the private constructor keeps it the only
     * instance.
     */
    private static final ConfigEnumDisplayStrings INSTANCE = new ConfigEnumDisplayStrings();

    /**
     * The values of one config enum with their display texts, in display order.
     */
    public static class BaseDisplayableConfigEnum<E extends StringEnumAbstractBase> {
        /**
         * LinkedHashMap, so values() and the search in toEnumValue follow the order of the add
         * calls.
         */
        private final Map<E, String> displayStrings = new LinkedHashMap<>();
        /**
         * Parses a stored enum string; toEnumValue uses it only when a text matches no display
         * string.
         */
        private final Function<String, E> forString;

        BaseDisplayableConfigEnum(Function<String, E> forString) {
            this.forString = forString;
        }

        /**
         * Returns this so each table below can be built in one chained expression; adding the same
         * value again replaces its text but keeps its first position.
         */
        BaseDisplayableConfigEnum<E> add(E value, String displayString) {
            displayStrings.put(value, displayString);
            return this;
        }

        /**
         * The text of the value; a value without one shows as it is stored.
         */
        public String toDisplayString(E value) {
            if (value == null) {
                return null;
            }
            return displayStrings.getOrDefault(value, value.toString());
        }

        /**
         * The value shown with the text, or the value stored as that text; null for neither.
         */
        public E toEnumValue(String displayString) {
            // Display texts are tried first, so "Implicit Grant" gives IMPLICIT_GRANT; only a text
            // that matches none is parsed as a stored value.
            for (Map.Entry<E, String> entry : displayStrings.entrySet()) {
                if (entry.getValue().equals(displayString)) {
                    return entry.getKey();
                }
            }
            return displayString == null ? null : forString.apply(displayString);
        }

        public List<String> getDisplayStringList() {
            // A fresh copy on each call, so callers can change the list without touching the
            // table; it holds only texts that were added.
            return new ArrayList<>(displayStrings.values());
        }
    }

    public final BaseDisplayableConfigEnum<OAuth2FlowConfig.Enum> oAuth2Flow =
            new BaseDisplayableConfigEnum<>(OAuth2FlowConfig.Enum::forString)
                    .add(OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT, "Authorization Code Grant")
                    .add(OAuth2FlowConfig.IMPLICIT_GRANT, "Implicit Grant")
                    .add(OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS, "Resource Owner Password Credentials Grant")
                    .add(OAuth2FlowConfig.CLIENT_CREDENTIALS_GRANT, "Client Credentials Grant")
                    .add(OAuth2FlowConfig.JWT_GRANT, "JWT Grant");

    public final BaseDisplayableConfigEnum<OpenIDConnectResponseTypesConfig.Enum> responseType =
            new BaseDisplayableConfigEnum<>(OpenIDConnectResponseTypesConfig.Enum::forString)
                    .add(OpenIDConnectResponseTypesConfig.ID_TOKEN_TOKEN, "id_token token")
                    .add(OpenIDConnectResponseTypesConfig.ID_TOKEN, "id_token");

    public final BaseDisplayableConfigEnum<AccessTokenStatusConfig.Enum> accessTokenStatus =
            new BaseDisplayableConfigEnum<>(AccessTokenStatusConfig.Enum::forString)
                    .add(AccessTokenStatusConfig.UNKNOWN, "Unknown")
                    .add(AccessTokenStatusConfig.ENTERED_MANUALLY, "Entered manually")
                    .add(AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION, "Waiting for authorization")
                    .add(AccessTokenStatusConfig.RECEIVED_AUTHORIZATION_CODE, "Received authorization code")
                    .add(AccessTokenStatusConfig.RETRIEVED_FROM_SERVER, "Retrieved from server")
                    .add(AccessTokenStatusConfig.RETRIEVAL_CANCELED, "Retrieval canceled")
                    .add(AccessTokenStatusConfig.EXPIRED, "Expired");

    /**
     * Declared after the three tables, and all field initializers run before the constructor body,
     * so the puts below never store null.
     */
    private final Map<Class<?>, BaseDisplayableConfigEnum<?>> byEnumClass = new HashMap<>();

    private ConfigEnumDisplayStrings() {
        byEnumClass.put(OAuth2FlowConfig.Enum.class, oAuth2Flow);
        byEnumClass.put(OpenIDConnectResponseTypesConfig.Enum.class, responseType);
        byEnumClass.put(AccessTokenStatusConfig.Enum.class, accessTokenStatus);
    }

    public static ConfigEnumDisplayStrings getInstance() {
        return INSTANCE;
    }

    /**
     * The display texts of the config enum class, or null when it has none.
     */
    public BaseDisplayableConfigEnum<?> getDisplayableEnum(Class<?> enumConfigClass) {
        // Exact class match: a subclass or an enum without a table gives null.
        return byEnumClass.get(enumConfigClass);
    }
}
