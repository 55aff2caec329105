/*
 * Base action for deleting a report or subreport template: it asks for confirmation and calls the
 * subclass's removeReport only when the user confirms.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class DeleteReportTemplate extends AbstractAction
{

    public DeleteReportTemplate()
    {
        putValue( Action.SMALL_ICON, ImagePath.themed( "/delete12x12.svg" ) );
        // getActionDescription is called from this constructor, so subclass implementations run
        // before the subclass's own fields are initialised and must not depend on them.
        putValue( Action.SHORT_DESCRIPTION, getActionDescription() );
        setEnabled( false );
    }

    public void actionPerformed( ActionEvent event )
    {
        if( UISupport.confirm( "Delete selected report/subreport template?", "Delete jasper template" ) )
        {
            removeReport();
        }
    }

    public abstract void removeReport();

    public abstract String getActionDescription();

}
