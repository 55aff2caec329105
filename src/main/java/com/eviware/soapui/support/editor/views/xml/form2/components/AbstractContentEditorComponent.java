/*
 * Builds the form editors for simple-content particles: each shows a Swing control beside a type
 * label and an optional description marker, and reports validation errors by marking that control.
 * validate asks the particle to check itself, passes the errors to setErrorState, and also wraps
 * them for the caller. Errors are shown on the ContentEditor that a subclass returns when it has
 * one. Otherwise the component's border and tooltip change. The border set through
 * setComponentBorder is kept so that it can be put back once the errors clear.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JTextFieldTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.rest.AbstractRestParamContentParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.DefaultComponentValidationError;
import com.eviware.soapui.support.walkthrough.GuidedComponent;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;

public abstract class AbstractContentEditorComponent<T extends ContentEditorParticle> extends
        AbstractEditorComponent<T> implements GuidedComponent {

    public static final QName BOOLEAN_QNAME = new QName("http://www.w3.org/2001/XMLSchema", "boolean");
    /**
     * One shared 2-pixel line border in the content editor error colour. When a normal border
     * exists, it is wrapped outside that border rather than replacing it.
     */
    public static final Border ERROR_BORDER = BorderFactory.createLineBorder( ContentEditor.ERROR_COLOR, 2);
    /**
     * Normal border of the component, restored when validation passes; if it was never set,
     * passing validation leaves the component with no border.
     */
    private Border border;

    public AbstractContentEditorComponent(T particle, FormEditorComponent parent, EditorComponentFactory factory) {
        super( particle, parent, factory);
    }

    protected void setComponentBorder(Border border) {
        this.border = border;
    }

    /**
     * Lays the control out left to right, followed by an optional type label and an optional "?"
     * marker. The trailing glue keeps them packed to the left. The panel is made transparent so
     * that the form background shows through.
     */
    protected JPanel createDocumentationWrapper(String description, JComponent component) {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addFixed( component);

        SchemaType type = getParticle().getSchemaType();
        // With no schema type, the particle is read as a REST parameter particle and its JSON type
        // label is shown, e.g. "(json: number)".
        if (type == null) {
            builder.addRelatedGap();
            String typeName = ((AbstractRestParamContentParticle) getParticle()).getJsonTypeLabel();
            builder.addFixed( new JLabel( "(json: " + typeName + ")"));
        }
        else if (type.getName() != null) {
            builder.addRelatedGap();
            String typeName = type.getName().getLocalPart();

            // Built-in schema types get an "xsd:" prefix, so a primitive "string" is shown as
            // "(xsd:string)" while a named user type keeps its bare local name.
            if (type.isPrimitiveType()) {
                typeName = "xsd:" + typeName;
            }

            builder.addFixed( new JLabel( "(" + typeName + ")"));
        }

        // The description is shown only when it is not blank and differs from the schema type's
        // string form. Both the control and the green bold "?" get it as a tooltip.
        if (StringUtils.isNotBlank( description) && (type == null || !description.equals( type.toString()))) {
            component.setToolTipText( description);

            JLabel label = new JLabel( "?");
            label.setFont( label.getFont().deriveFont( Font.BOLD));
            label.setForeground( Color.GREEN.darker());
            builder.addRelatedGap();
            builder.addFixed( label);
            label.setToolTipText( description);
        }

        builder.addGlue();
        JPanel p = builder.getPanel();
        p.setOpaque( false);

        return p;
    }

    @Override
    public boolean validate(List<ComponentValidationError> result) {
        List<ParticleValidationError> validationErrors = new ArrayList<ParticleValidationError>();
        boolean valid = getParticle().validate( validationErrors );
        setErrorState( validationErrors );
        for (ParticleValidationError validationError : validationErrors) {
            result.add( new DefaultComponentValidationError( validationError, this));
        }
        return valid;
    }

    /**
     * this method fetches the editor that have the invalid state for text
     * elements and attributes
     */
    protected abstract ContentEditor getEditorComponent();

    /**
     * An empty list clears the error state, and a non-empty one sets it. The error text goes to
     * the content editor when the subclass supplies one, or else to the component's border and
     * tooltip.
     */
    protected void setErrorState(List<ParticleValidationError> validationErrors) {
        ContentEditor editorComponent = getEditorComponent();
        JComponent component = getComponent();

        if (editorComponent != null) {
            if (validationErrors.isEmpty()) {
                editorComponent.setInvalid( false, null );
            }
            else {
                editorComponent.setInvalid( true, this.buildErrorText( validationErrors ).toString() );
            }
        }
        else {
            if (validationErrors.isEmpty()) {
                component.setBorder( border );
                component.setToolTipText( null );
            }
            else {
                // Without a stored border the error border stands alone; with one, the error
                // border is drawn outside it so that the normal look is kept inside.
                if (border == null) {
                    component.setBorder( ERROR_BORDER );
                }
                else {
                    component.setBorder( BorderFactory.createCompoundBorder( ERROR_BORDER, border ));
                }

                component.setToolTipText( this.buildErrorText( validationErrors ).toString() );
            }
        }
    }

    /**
     * creates a simple html errortext based on multple validationerrors
     */
    private StringBuffer buildErrorText(List<ParticleValidationError> validationErrors) {
        // Joins the error strings with line breaks inside an HTML body, so two errors a and b give
        // "<html><body>a<br>b</body></html>" as a multi-line tooltip.
        final StringBuffer toolTipBuff = new StringBuffer();
        toolTipBuff.append( "<html><body>" );
        for (int i = 0; i < validationErrors.size(); i++) {
            if (i > 0) {
                toolTipBuff.append( "<br>" );
            }
            toolTipBuff.append( validationErrors.get( i ).toString() );
        }
        toolTipBuff.append( "</body></html>" );
        return toolTipBuff;
    }

    @Override
    public void showFeatureSlide(WalkthroughFeature feature) {
        // The walkthrough slide is forwarded only for text-field content editors; for any other
        // editor it does nothing.
        if (getEditorComponent() instanceof JTextFieldTypeEditorComponent textFieldTypeEditorComponent) {
            textFieldTypeEditorComponent.showFeatureSlide(feature);
        }

    }
}
