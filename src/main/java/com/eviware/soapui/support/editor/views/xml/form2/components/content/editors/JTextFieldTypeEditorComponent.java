/*
 * Edits a simple-content field through a single-line text field, optionally backed by a
 * ContentTypeHandler chosen from the schema type that supplies columns, tooltip, an edit button
 * and typed conversion. User text reaches registered ContentValueListeners when focus is lost or
 * the popup menu closes, programmatic text through setFieldValue, and typed values from the
 * handler through propertyChange. All three paths end in fireFieldValueChanged, which drops a
 * value equal to the last one sent and reports empty text as null. The updating flag keeps a
 * change made while notifying from being reported again.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.editors;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentTypeHandler;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.listener.MouseResizeListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.eviware.soapui.support.walkthrough.FeatureSlide;
import com.eviware.soapui.support.walkthrough.GuidedComponent;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JTextFieldTypeEditorComponent extends SBPanel implements ContentEditor, GuidedComponent, PropertyChangeListener {
   private static final Logger LOG = LoggerFactory.getLogger(JTextFieldTypeEditorComponent.class);

   private final SingleContentEditorComponent contentEditor;
   private JTextField textField;
   /**
    * Null when no schema type was given or the factory offered no handler; every handler-dependent
    * step below checks for that.
    */
   private ContentTypeHandler typeHandler;
   private boolean updating;
   /**
    * Last value sent to listeners; starts null, so the first non-null value always goes out.
    */
   private String lastValue;
   /**
    * Holds the text field plus either a get-data button or the property-expansion popup wiring; an
    * edit button may be added on its east side.
    */
   private JPanel inputPanel;

   private Set<ContentValueListener> listeners = new HashSet<ContentValueListener>();

   public JTextFieldTypeEditorComponent(SingleContentEditorComponent contentEditor, int columns, SchemaType type) {
      super(new BorderLayout());

      this.contentEditor = contentEditor;
      if (type != null) {
         // The handler is told the field is optional when the particle is not required and
         // receives this component, which implements PropertyChangeListener.
         typeHandler = ContentTypeHandler.Factory.getTypeHandler(type, !contentEditor.getParticle().isRequired(), this);
      }
      JPopupMenu menu = new JPopupMenu();
      if (typeHandler == null) {
         // Only without a handler are the caller's columns used; with one, the handler's column
         // count is applied further down.
         textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL).withColumns(columns);
      } else {
         textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
      }
      textField.setFont(UISupport.getTextFieldFont());
      // Clearing the preferred size lets the layout derive the width from the column count.
      textField.setPreferredSize(null);
      textField.setComponentPopupMenu(menu);
      ModelItem modelItem = this.contentEditor.getParticle().getEditorModel().getModelItem();
      // Test requests and mock response steps get a panel with a get-data button; any other model
      // item gets the property-expansion popup on the shared menu.
      if (modelItem instanceof TestRequest || modelItem instanceof WsdlMockResponseTestStep) {
         inputPanel = PropertyExpansionUI.createPanelWithGetDataButton(textField, modelItem);
      } else {
         inputPanel = PropertyExpansionPopupListener.addPropertyExpansionPopup(textField, menu,
            this.contentEditor.getParticle().getEditorModel().getModelItem());
      }

      if (typeHandler != null) {
         textField.setColumns(typeHandler.getColumns());

         textField.setToolTipText(typeHandler.getTooltip());
         Action editAction = typeHandler.getEditAction();
         if (editAction != null) {

            // An action without a short description gets a fallback one before its button is
            // built, placed east of the field after an 8-pixel gap.
            if (editAction.getValue(editAction.SHORT_DESCRIPTION) == null) {
               editAction.putValue(editAction.SHORT_DESCRIPTION, "editor");
            }

            JPanel panel = new SBPanel(new BorderLayout());
            panel.setBorder(new EmptyBorder(0, 8, 0, 0));
            panel.add(SBButtonBuilder.createPrimaryButton().setAction(editAction).build(), BorderLayout.CENTER);
            inputPanel.add(panel, BorderLayout.EAST);
         }

         // Set Value lets raw text be entered through a prompt, bypassing the handler's typed
         // editor.
         menu.add(new SetValueAction());
      }

      textField.setName(contentEditor.getParticle().getName());

      add(inputPanel, BorderLayout.CENTER);

      JTextComponentPopupMenu.add(textField);
      textField.addKeyListener(new KeyAdapter() {

         @Override
         public void keyTyped(KeyEvent e) {
            // Enter runs the editor model's default action, if any, with a null event; it does not
            // itself send the text to listeners.
            if (e.getKeyChar() == '\n') {
               Action defaultAction = JTextFieldTypeEditorComponent.this.contentEditor.getParticle().getEditorModel().getDefaultAction();
               if (defaultAction != null) {
                  defaultAction.actionPerformed(null);
               }
            }
         }
      });

      textField.addFocusListener(new FocusAdapter() {

         @Override
         public void focusLost(FocusEvent e) {
            fireIfTextChanged();
         }
      });
      if (textField.getComponentPopupMenu() != null) {
         textField.getComponentPopupMenu().addPopupMenuListener(new PopupMenuListenerAdapter() {
            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
               // Deferring with invokeLater reads the text after events already queued, such as
               // the chosen menu item's action, have run.
               SwingUtilities.invokeLater(() -> fireIfTextChanged());
            }
         });
      }
      MouseResizeListener listener = new MouseResizeListener(textField, true);
      textField.addMouseListener(listener);
      textField.addMouseMotionListener(listener);
   }

   private void fireIfTextChanged() {
      Document document = textField.getDocument();
      // Nothing is sent while updating is set, so a focus or popup event raised during
      // setFieldValue does not report the edit twice; repeated values are also dropped by
      // fireFieldValueChanged.
      if (StringUtils.equals(readDocumentText(document), textField.getText()) && !updating) {
         updating = true;
         fireFieldValueChanged(readDocumentText(document));
         updating = false;
      }
   }

   private String readDocumentText(Document document) {
      try {
         // On BadLocationException the error is logged and an empty string returned, which
         // listeners would receive as null.
         return document.getText(0, document.getLength());
      } catch (BadLocationException e) {
         LOG.error(e.getMessage(), e);
      }
      return "";
   }

   public void release() {
      PropertyExpansionPopupListener.disable(textField);
   }

   public String getFieldValue() {
      return textField.getText();
   }

   public void setFieldValue(String value) {
      if (value == null)
         value = "";

      // Calling again with the same text sets it but sends nothing, because lastValue already
      // matches.
      if (!updating) {
         updating = true;
         textField.setText(value);
         fireFieldValueChanged(value);
         updating = false;
      }
   }

   public void addContentValueListener(ContentValueListener listener) {
      listeners.add(listener);
   }

   public void removeContentValueListener(ContentValueListener listener) {
      listeners.remove(listener);
   }

   public void fireFieldValueChanged(String value) {
      // Example: sending "7" then "7" notifies once; sending "" stores "" and listeners receive
      // null.
      if (this.lastValue != null && this.lastValue.equals(value)) {
         return;
      }
      this.lastValue = value;

      for (ContentValueListener listener : listeners) {
         listener.contentValueChanged(this, value == null || value.length() == 0 ? null : value);
      }
   }

   public void setInvalid(boolean invalid, String tooltip) {
      textField.setBackground(invalid ? ERROR_COLOR : BACKGROUND_COLOR);
      // A null tooltip falls back to the handler's own tooltip, so clearing an error restores the
      // type hint.
      textField.setToolTipText(tooltip == null && typeHandler != null ? typeHandler.getTooltip() : tooltip);
   }

   public void propertyChange(PropertyChangeEvent event) {
      try {

         // Changes to null, from null to null, or to an equal value are ignored; only a new
         // non-null value goes on.
         if (event.getNewValue() == null && event.getOldValue() == null)
            return;

         if (event.getNewValue() != null && event.getNewValue().equals(event.getOldValue()))
            return;

         if (event.getNewValue() == null && event.getOldValue() != null)
            return;

         // With a handler its getString formats the typed value; without one toString is used.
         String text = typeHandler == null ? event.getNewValue().toString() : typeHandler.getString(event.getNewValue());
         fireFieldValueChanged(text);
         // The formatted text also becomes the handler's default value, and any invalid marking is
         // then cleared.
         if (typeHandler != null) {
            typeHandler.setDefaultValue(text);
         }

         setInvalid(false, null);
      } catch (Exception ex) {
         // Any failure while converting or notifying puts the old value back into the text field.
         textField.setText((String) event.getOldValue());
      }
   }

    @Override
    public void showFeatureSlide( WalkthroughFeature feature) {
        JComponent component = inputPanel;

        // Searches one level of nested panels for the first JButton, such as the edit-action
        // button, and anchors the slide on it, otherwise on the whole input panel.
        for( Component c : inputPanel.getComponents()) {
            if( c instanceof JPanel) {
                for( Component c2 : ((JPanel)c).getComponents() ) {
                    if( c2 instanceof JButton) {
                        component = (JButton)c2;
                        FeatureSlide.showFeatureForComponent(feature, component);
                        return;
                    }
                }
            }
        }

        FeatureSlide.showFeatureForComponent(feature, component);
    }

   private class SetValueAction extends AbstractAction {
      public SetValueAction() {
         super("Set Value");

         putValue(SHORT_DESCRIPTION, "Sets the value of this field regardless of underlying datatype");
      }

      public void actionPerformed(ActionEvent e) {
         String value = UISupport.prompt("Set value for field [" + contentEditor.getParticle().getName() + "]", "Set Value",
            getFieldValue());
         // Cancelling returns null and an unchanged value is not applied, so only real changes
         // reach setFieldValue.
         if (value != null && !value.equals(getFieldValue())) {
            setFieldValue(value);
         }
      }
   }
}
