/*
 * Base for the form editor components: each wraps one form particle, keeps a link to its parent
 * component and to the factory that builds child editors. Subclasses that call buildToolbar get a
 * title bar, and an optional chevron button whose icon records whether the content is shown or
 * hidden. showContent, hideContent and requestFocus work on the content component. addEditorToForm
 * places child editors in a SimpleForm, either as labelled rows or as full blocks. The view-type
 * setting in the particle's editor model decides, through isVisibleForViewType and
 * shouldExpandNodes, which children appear and whether nodes expand.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.MessageEditorParticle;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractEditorComponent<T extends FormEditorParticle> implements FormEditorComponent {

    /**
     * The particle this component edits. getName and the view-type lookup read it, and it is fixed
     * at construction.
     */
    private T particle;
    private FormEditorComponent parentComponent;
    private EditorComponentFactory factory;
    private JButton toggleButton;
    /**
     * Icons for the expanded and collapsed states. The toggle's current icon is compared by
     * identity against them to tell which state the content is in.
     */
    private Icon showIcon, hideIcon;
    /**
     * Set only by buildToolbar; isComplex and requiresToolbar report whether it exists.
     */
    private JXToolBar toolbar;
    private SBLabel titleLabel;
    /**
     * A view set directly on this component; when it is absent, getFormEditorView looks it up
     * through the parents.
     */
    private FormEditorView formEditorView;

    private static final String SHOW_TEXT = "Show";
    private static final String HIDE_TEXT = "Hide";

    public AbstractEditorComponent(T particle, FormEditorComponent parent, EditorComponentFactory factory) {
        this.particle = particle;
        this.parentComponent = parent;
        this.factory = factory;
    }

    @Override
    public T getParticle() {
        return particle;
    }

    @Override
    public void setFormEditorView(FormEditorView formEditorView) {
        this.formEditorView = formEditorView;
    }

    @Override
    public FormEditorView getFormEditorView() {
        // Climbs the parent chain until a component answers with a view, and returns null if no
        // ancestor has one.
        if (formEditorView != null) {
            return formEditorView;
        }

        FormEditorComponent fcomp = parentComponent == null ? null : parentComponent;
        while( fcomp != null && fcomp.getFormEditorView() == null) {
            fcomp = fcomp.getParent();
        }

        return fcomp == null ? null : fcomp.getFormEditorView();
    }

    public EditorComponentFactory getFactory() {
        return factory;
    }

    @Override
    public JComponent getContentComponent() {
        return getComponent();
    }

    @Override
    public JXToolBar getToolbar() {
        return toolbar;
    }

    /**
     * Makes this component's content visible, scrolls it into view, then repeats this up the
     * parent chain so that each enclosing collapsed section is expanded too.
     */
    @Override
    public void requestFocus() {
        if (!getContentComponent().isVisible()) {
            showContent();
        }

        JComponent content = getContentComponent();
        if (content != null) {
            content.scrollRectToVisible( content.getBounds());
        }

        if (getParent() != null ) {
            getParent().requestFocus();
        }
    }

    @Override
    public FormEditorComponent getParent() {
        return parentComponent;
    }

    /**
     * Collapsibility has three states. With null there is no toggle button, only a wider left gap.
     * With true the button starts as an expanded chevron with a "Hide" tooltip. With false it
     * starts as a collapsed chevron with a "Show" tooltip.
     */
    protected JXToolBar buildToolbar(Boolean collapsible) {
        toolbar = UISupport.createToolbar();
        toolbar.setBorder( null);

        if ( collapsible != null) {
            showIcon = ImageLoaderSingleton.INSTANCE
                    .load(ImagePath.themed("/chevron-down.svg"));
            hideIcon = ImageLoaderSingleton.INSTANCE
                    .load(ImagePath.themed("/chevron-right.svg"));

            toggleButton = SBButtonBuilder
                    .createIconButton(
                            collapsible.booleanValue() ? ImagePath.themed("/chevron-down.svg")
                                    : ImagePath.themed("/chevron-right.svg"),
                            collapsible.booleanValue() ? HIDE_TEXT : SHOW_TEXT)
                    .build();

            // The hide icon marks the content as currently hidden, so a click shows it; any other
            // icon marks it as shown, so a click hides it.
            toggleButton.addActionListener( event -> {
                if (toggleButton.getIcon() == hideIcon) {
                    showContent();
                } else {
                    hideContent();
                }
            });

            toolbar.addSpace( 3);
            toolbar.addFixed( toggleButton );
            toolbar.addSpace( 3);
        }
        else {
            toolbar.addSpace( 10);
        }

        // The title text is the composite name from getName; updateTitle later refreshes it after
        // the name parts change.
        titleLabel = SBLabelFactory.createBoldLabel(getName()).build();

        toolbar.add( titleLabel );

        String doc = getParticle().getDescription();
        if (doc != null) {
            titleLabel.setToolTipText( doc );
        }

        return toolbar;
    }

    /**
     * Builds the title from the particle name, the type name when it is not blank, the occurrence
     * bounds for container particles, and the position within a container parent. For example, an
     * unbounded element at index 2 gives "item ItemType [0..*] [2]".
     */
    public String getName() {
        StringBuilder buf = new StringBuilder();
        String name = particle.getName();

        if (name != null) {
            buf.append( name);
        }

        String typeName = particle.getTypeName();
        if (StringUtils.isNotBlank( typeName )) {
            buf.append( " ").append( typeName );
        }

        if (particle instanceof ContainerEditorParticle) {
            ContainerEditorParticle container = (ContainerEditorParticle) particle;
            buf.append( " [").append( container.getMinOccurs()).append( ".." );
            int max = container.getMaxOccurs();
            // Integer.MAX_VALUE stands for an unbounded maximum, so it is printed as "*".
            if (max == Integer.MAX_VALUE) {
                buf.append( "*" );
            }
            else {
                buf.append( max );
            }

            buf.append( "]" );
        }

        if (particle.getParent() instanceof ContainerEditorParticle) {
            ContainerEditorParticle container = (ContainerEditorParticle) particle.getParent();
            buf.append( " [").append( container.indexOf( particle )).append( "]" );
        }

        return buf.toString();
    }

    /**
     * Does nothing when the toggle already shows the hide icon. Without a toggle the content is
     * hidden on every call. The parent is revalidated so that the layout closes the gap left by
     * the hidden content.
     */
    public void hideContent() {
        if (toggleButton == null || toggleButton.getIcon() != hideIcon) {
            if (toggleButton != null) {
                toggleButton.setIcon( hideIcon );
                toggleButton.setToolTipText( SHOW_TEXT);
            }

            JComponent contentComponent = getContentComponent();
            if (contentComponent != null) {
                contentComponent.setVisible( false );
                if (contentComponent.getParent() instanceof JComponent) {
                    ((JComponent) contentComponent.getParent()).revalidate();
                }
            }
        }
    }

    public void showContent() {
        // Mirrors hideContent: it is skipped when already expanded, and it revalidates both the
        // content and its parent so that the restored space is laid out again.
        if (toggleButton == null || toggleButton.getIcon() != showIcon) {
            if (toggleButton != null) {
                toggleButton.setIcon( showIcon );
                toggleButton.setToolTipText( HIDE_TEXT );
            }

            JComponent contentComponent = getContentComponent();
            if (contentComponent != null) {
                contentComponent.setVisible( true );
                contentComponent.revalidate();
                if (contentComponent.getParent() instanceof JComponent) {
                    ((JComponent) contentComponent.getParent()).revalidate();
                }
            }
        }
    }

    /**
     * Simple editors become a labelled row; complex ones are appended as a whole block, or only
     * their content when nolabel is set and they need no toolbar. Editors that are null, or that
     * have no component, are skipped, and the editor is returned unchanged either way.
     */
    public FormEditorComponent addEditorToForm(SimpleForm form, FormEditorComponent editor, boolean nolabel) {
        if ( editor != null && editor.getComponent() != null ) {
            if (!editor.isComplex()) {
                // A leading space is added only before the first component of the form.
                if (!form.hasComponents()) {
                    form.addSpace();
                }

                FormEditorParticle particle = editor.getParticle();
                String name = particle.getName();

                // The label is built in steps: required particles get " *", then attributes are
                // prefixed with "@" and greyed through HTML. A required attribute "id" therefore
                // reads "@id *" in grey.
                if (particle.isRequired()) {
                    name += " *";
                }

                if ( particle instanceof ContentEditorParticle && ((ContentEditorParticle) particle).isAttribute()) {
                    name = "<html><font color=\"#444444\">@" + name + "</font></html>";
                }

                // Message particles are appended without a label.
                if (particle instanceof MessageEditorParticle ) {
                    form.append( editor.getComponent() );
                }
                else {
                    form.append( name, editor.getComponent() );
                }
            }
            else {
                form.append( nolabel && !editor.requiresToolbar() ? editor.getContentComponent() : editor.getComponent() );
            }
        }

        return editor;
    }

    /**
     * A component counts as complex, and as needing a toolbar, exactly when buildToolbar has been
     * called on it.
     */
    @Override
    public boolean isComplex() {
        if ( toolbar != null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean requiresToolbar() {
        if ( toolbar != null) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void updateTitle() {
        if ( titleLabel != null) {
            titleLabel.setText( getName());
        }
    }

    public SimpleForm startForm() {
        SimpleForm form = new SimpleForm();
        form.getPanel().setOpaque( true);

        return form;
    }

    public JPanel createContentPanel() {
        JPanel contentPanel = new SBPanel( new BorderLayout());
        contentPanel.setOpaque( true );

        return contentPanel;
    }

    @Override
    public boolean validate(List<ComponentValidationError> errors) {
        return false;
    }

    /**
     * Reads the view type from the editor model settings, falling back to ALL when the setting is
     * absent.
     */
    protected FormEditorView.ViewType getCurrentViewType() {
        return FormEditorView.ViewType
                .forString( particle.getEditorModel().getSettings().getString(FormEditorView.FORMEDITORVIEWTYPE_SETTING, FormEditorView.ViewType.ALL.toString()));
    }

    /**
     * A null editor is never visible. DATA needs data, MANDATORY needs a required particle, and
     * MANDATORY_AND_DATA accepts either one. ALL, ONLY_FIRST_NODE and any other type show
     * everything.
     */
    public boolean isVisibleForViewType(FormEditorComponent editor) {
        if (editor == null) {
            return false;
        }

        FormEditorView.ViewType viewType = getCurrentViewType();
        switch( viewType ) {
            case ALL:
            case ONLY_FIRST_NODE:
                return true;
            case DATA:
                return editor.hasData();
            case MANDATORY:
                return editor.getParticle().isRequired();
            case MANDATORY_AND_DATA:
                return editor.hasData() || editor.getParticle().isRequired();
            default:
                return true;
        }
    }

    /**
     * Nodes expand in every view type except ONLY_FIRST_NODE.
     */
    public boolean shouldExpandNodes() {
        return getCurrentViewType() != FormEditorView.ViewType.ONLY_FIRST_NODE;
    }
}
