/*
 * Base for the clone report template action: it sets the clone icon and tooltip, starts disabled,
 * and leaves actionPerformed to subclasses.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class CloneTemplate extends AbstractAction
{

    public CloneTemplate()
    {
        putValue( Action.SMALL_ICON, ImagePath.themed( "/clone.svg" ) );
        putValue( Action.SHORT_DESCRIPTION, "Clone Report Template" );
        setEnabled( false );
    }

    public abstract void actionPerformed( ActionEvent event );

}
