/*
 * Shared base for generator property panels. It builds a scrollable one-column form and offers
 * append helpers for the duplicate-value row, a read-only sample area and a reset button;
 * subclasses call them in the order their rows should appear. Changes to the duplicate controls
 * write repetition settings into the GeneratorDescriptor and refresh the sample with values from
 * DataGeneratorProviderFactory. setDefaultValue calls hooks that are empty or return null here;
 * DateAndTimePanel overrides it and getPanelType.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.DataGeneratorProviderFactory;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratedDataValue;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.GeneratorDescriptor;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class PropertyTypeBasePanel {

   private static final String SET_DEFAULT_VALUE_LABEL = "Set Default Value";
   private static final String SAMPLE_LABEL = "Sample";
   private static final String SAMPLE_TOOLTIP = "Sample Data Generation";
   private static final String DUPLICATE_LABEL = "Duplicate each value";
   private static final String DUPLICATE_TOOLTIP = "Duplicate each value";
   private static final String TIMES_LABEL = "time(s)";

   public static final int SPACE = 5;
   public static final int SPACE_L = 10;

   /**
    * Several methods check this for null before using it.
    */
   protected GeneratorDescriptor descriptor;
   private JComponent panel;
   private SimpleForm form;
   private JTextArea sampleArea;
   private JButton setDefaultButton;
   private JCheckBox duplicateCheckBox;
   private JSpinner duplicateSpinner;

   private PropertyTypeBasePanel() {
   }

   /**
    * The outer panel holds only the scroll pane, which wraps the form's panel; every row appended
    * later goes into that form.
    */
   public PropertyTypeBasePanel(GeneratorDescriptor descriptor)
   {
      panel = new SBPanel(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));
      panel.setOpaque(false);

      form = new ListStyleForm(new MigLayout("wrap", "0[grow,fill]0", "0[]8"));
      CommonJScrollPane scrollPane = new CommonJScrollPane(form.getPanel());
      scrollPane.setBorder(BorderFactory.createEmptyBorder());
      panel.add(scrollPane);

      this.descriptor = descriptor;
   }

   /**
    * The null checks allow calls before appendDuplicate has run. Deselecting sets the repetition
    * count to 0, while selecting leaves the count alone. setSelected on a check box fires no
    * action event, so the descriptor's repeat flag is not changed here.
    */
   public void setDuplicateSelected(boolean selected)
   {
      if (descriptor != null && !selected) {
         descriptor.setRepetitionCount(0);
      }
      if (duplicateCheckBox != null) {
         duplicateCheckBox.setSelected(selected);
      }
      if (duplicateSpinner != null) {
         duplicateSpinner.setEnabled(selected);
      }
   }

   /**
    * Reads the number through the model and returns 0 if the duplicate row was never appended.
    */
   public int getDuplicateValue()
   {
      if (duplicateSpinner != null) {
         return ((SpinnerNumberModel) duplicateSpinner.getModel()).getNumber().intValue();
      }
      return 0;
   }

   /**
    * setValue fires the spinner's change listener, which stores the count and reloads the sample.
    * In setDefaultValue the count therefore goes to 0 and then to 1.
    */
   public void setDuplicateValue(int value)
   {
      if (duplicateSpinner != null) {
         duplicateSpinner.setValue(value);
      }
   }

   public JComponent getPanel()
   {
      return panel;
   }

   public SimpleForm getForm()
   {
      return form;
   }

   public void appendSetDefaultValueButton()
   {
      // The button calls setDefaultValue, so a subclass override runs in place of the base reset.
      setDefaultButton = form.addButtonWithoutLabelToTheRight(SET_DEFAULT_VALUE_LABEL, null);
      setDefaultButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            setDefaultValue();
         }
      });
      form.addSpace(5);
   }

   /**
    * The area is read-only, has no popup menu and wraps lines. Its row count also decides how many
    * sample values loadSampleTestArea writes.
    */
   public void appendSampleField(int rowsCount)
   {
      sampleArea = form.appendTextArea(SAMPLE_LABEL, SAMPLE_TOOLTIP);
      sampleArea.setEditable(false);
      sampleArea.setComponentPopupMenu(null);
      sampleArea.setLineWrap(true);
      sampleArea.setRows(rowsCount);
      form.addSpace(5);
   }

   protected int getSampleType(){
      // Returns 0 unless a subclass overrides it.
      return 0;
   }

   /**
    * The initial state comes from the descriptor. The spinner ranges from 1 to 999,999 and starts
    * at 1; a stored count is applied only if it is positive, so a stored 0 shows as 1. Values are
    * set before the listeners are attached, so building the row reloads nothing.
    */
   public void appendDuplicate()
   {
      duplicateCheckBox = ButtonFactory.createCheckBox();
      if (descriptor != null) {
         duplicateCheckBox.setSelected(descriptor.isRepeatValues());
      }
      duplicateCheckBox.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            // Uses duplicateSpinner, which is assigned further down in this method; a click can
            // only come after the method has returned.
            duplicateSpinner.setEnabled(duplicateCheckBox.isSelected());
            descriptor.setRepeatValues(duplicateCheckBox.isSelected());
            // Copies the spinner's current count, so turning repetition on stores a count even if
            // the spinner was never touched.
            descriptor.setRepetitionCount(((SpinnerNumberModel) duplicateSpinner.getModel()).getNumber().intValue());
            loadSampleTestArea(descriptor);
         }
      });
      duplicateCheckBox.setToolTipText(DUPLICATE_TOOLTIP);
      duplicateSpinner = TextFieldFactory.createSpinner(new SpinnerNumberModel(1, 1, 999_999, 1));
      ((JSpinner.DefaultEditor) duplicateSpinner.getEditor()).getTextField()
              .setHorizontalAlignment(SwingConstants.LEFT);
      duplicateSpinner.setToolTipText(StringUtils.defaultIfEmpty(DUPLICATE_TOOLTIP, null));
      if(descriptor != null) {
         duplicateSpinner.setEnabled(descriptor.isRepeatValues());
         if(descriptor.getRepetitionCount() > 0) {
            duplicateSpinner.setValue(descriptor.getRepetitionCount());
         }
      }
      duplicateSpinner.addChangeListener(new ChangeListener()
      {
         @Override
         public void stateChanged(ChangeEvent event)
         {
            if (descriptor != null) {
               descriptor.setRepetitionCount((int) duplicateSpinner.getValue());
            }
            loadSampleTestArea(descriptor);
         }
      });


      JPanel duplicatePanel = new SBPanel();
      duplicatePanel.setLayout(new BoxLayout(duplicatePanel, BoxLayout.X_AXIS));
      duplicatePanel.add(duplicateCheckBox);
      duplicatePanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
      duplicatePanel.add(duplicateSpinner);
      duplicatePanel.add(Box.createRigidArea(new Dimension(SPACE, 0)));
      duplicatePanel.add(SBLabelFactory.createDefaultLabelNoUppercase(TIMES_LABEL).build());
      form.append(DUPLICATE_LABEL, duplicatePanel);
      form.addSpace(SPACE);
   }

   public void loadSampleTestArea(GeneratorDescriptor descriptor)
   {
      // Asks the factory for a value source for the descriptor; if it returns null, the area is
      // left unchanged. Otherwise the area is cleared and filled with rows minus one values, one
      // per line; for example, 8 rows give 7 values. appendSampleField must have run first so that
      // sampleArea exists.
      GeneratedDataValue generatedDataValue = DataGeneratorProviderFactory.getInstance(descriptor);
      if(generatedDataValue != null){
         sampleArea.setText(null);
         for(int i=0; i<sampleArea.getRows()-1;i++) {
            sampleArea.append(generatedDataValue.getValue());
            sampleArea.append("\n");
         }
         // Moves the caret to the start so the area shows its first line.
         sampleArea.setCaretPosition(0);
      }
   }


   protected void setDefaultPrefix() {}
   /**
    * Runs the prefix hook, resets the duplicate row, and reloads the sample only when getPanelType
    * is non-null, then runs the postfix hook. The base getPanelType returns null, so the base
    * reset alone never reloads the sample.
    */
   protected void setDefaultValue()
   {
      setDefaultPrefix();
      setDuplicateSelected(false);
      setDuplicateValue(1);
      if(getPanelType()!=null) {
         loadSampleTestArea(descriptor);
      }
      setDefaultPostfix();
   }
   protected void setDefaultPostfix() {}
   protected String getPanelType(){
      return null;
   }

   /**
    * Returns null here, just as getArg1 and getArg2 return 0, unless a subclass overrides them.
    */
   protected  String getParsedLine(){
      return null;
   }

   protected  int getArg1(){
      return 0;
   }

   protected  int getArg2(){
      return 0;
   }
}
