/*
 * Inspector shown where a feature needs a license. Its component is a padded panel holding one
 * button bound to the shared action for entering a missing license.
 */
package com.eviware.soapui.support.editor.inspectors;

import com.eviware.soapui.ready.Unlicensed;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class UnlicensedEditorInspector extends AbstractXmlInspector implements Unlicensed
{
   private JPanel panel;

   public UnlicensedEditorInspector(String inspectorName){
      // The same name is passed for every string argument of the superclass constructor, with true
      // for the flag.
      super(inspectorName, inspectorName, true, inspectorName);
   }

   @Override
   public JComponent getComponent()
   {
      // Built lazily on the first call; later calls return the same panel.
      if( panel == null )
      {
         SBButton enterLicenseButton = SBButtonBuilder.createSecondaryButton().
               setAction( EnterMissingLicenseAction.getInstance() ).build();

         panel = UISupport.createEmptyPanel( 10, 10, 10, 10 );

         panel.add( enterLicenseButton, BorderLayout.CENTER );
      }
      return panel;
   }
}
