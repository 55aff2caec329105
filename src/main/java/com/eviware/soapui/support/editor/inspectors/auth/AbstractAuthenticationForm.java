package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.soapui.support.components.SimpleBindingForm;

import java.awt.Color;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the forms that edit an authorization profile. The form's panel is built once, on first
 * request; OAuth forms add the common profile fields through initForm and show token statuses.
 */
public abstract class AbstractAuthenticationForm {

    /**
     * Colour of the lines that separate the cards of an authorization form.
     */
    public static final Color CARD_BORDER_COLOR = new Color(121, 121, 121);

    /**
     * Bean property and caption of the text fields of an OAuth 2 profile, in form order.
     */
    private static final String[][] OAUTH2_FIELDS = {
            {"clientID", "Client ID"},
            {"clientSecret", "Client Secret"},
            {"authorizationURI", "Authorization URI"},
            {"accessTokenURI", "Access Token URI"},
            {"redirectURI", "Redirect URI"},
            {"resourceOwnerName", "Resource Owner Name"},
            {"resourceOwnerPassword", "Resource Owner Password"},
            {"audience", "Audience"},
            {"scope", "Scope"},
            {"state", "State"}};

    private static final String[][] OAUTH1_FIELDS = {
            {"consumerKey", "Consumer Key"},
            {"consumerSecret", "Consumer Secret"},
            {"temporaryTokenURI", "Temporary Token URI"},
            {"authorizationURI", "Authorization URI"},
            {"accessTokenURI", "Access Token URI"},
            {"redirectURI", "Redirect URI"}};

    private JPanel component;

    /**
     * The form's panel, built on the first call.
     */
    public JPanel getComponent() {
        if (component == null) {
            component = buildUI();
        }
        return component;
    }

    protected abstract JPanel buildUI();

    /**
     * The panel with the profile's parameters.
     */
    protected abstract Component buildOAuth2Panel();

    /**
     * Shows a new access token status.
     */
    public abstract void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status);

    /**
     * Unbinds the form from its profile.
     */
    public abstract void release();

    /**
     * Adds the fields of the profile that the form's presentation model holds: the grant type and
     * the client, endpoint and scope fields of an OAuth 2 profile, or the consumer and endpoint
     * fields of an OAuth 1.0 profile. A field whose property the profile object does not offer is
     * left out.
     */
    protected void initForm(SimpleBindingForm form) {
        appendProfileFields(form);
    }

    /**
     * Adds the profile fields as initForm describes; the token dialogs use it too.
     */
    static void appendProfileFields(SimpleBindingForm form) {
        Object bean = form.getPresentationModel().getBean();
        String[][] fields;
        if (bean instanceof AuthEntries.OAuth20AuthEntry) {
            if (hasReadWriteProperty(bean, "OAuth2FlowDisplayString")) {
                form.appendComboBox("OAuth2FlowDisplayString", "OAuth 2 Flow",
                        ConfigEnumDisplayStrings.getInstance().oAuth2Flow.getDisplayStringList().toArray(),
                        "The grant type that gets the tokens");
            }
            fields = OAUTH2_FIELDS;
        } else if (bean instanceof AuthEntries.OAuth10AuthEntry) {
            fields = OAUTH1_FIELDS;
        } else {
            return;
        }
        for (String[] field : fields) {
            if (hasReadWriteProperty(bean, field[0])) {
                form.appendTextField(field[0], field[1], field[1]);
            }
        }
    }

    static boolean hasReadWriteProperty(Object bean, String propertyName) {
        try {
            BeanInfo info = Introspector.getBeanInfo(bean.getClass());
            for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
                if (descriptor.getName().equals(propertyName)) {
                    return descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null;
                }
            }
        } catch (IntrospectionException e) {
            return false;
        }
        return false;
    }

    /**
     * Sets the hint as the tooltip of the caption label of the component added last to the form.
     */
    protected void setHintForLabelOfLastAddedComponent(SimpleBindingForm form, String hint) {
        JPanel panel = form.getPanel();
        int count = panel.getComponentCount();
        if (count == 0) {
            return;
        }
        Component last = panel.getComponent(count - 1);
        for (Component candidate : panel.getComponents()) {
            if (candidate instanceof JLabel label && label.getLabelFor() == last) {
                label.setToolTipText(hint);
                return;
            }
        }
    }
}
