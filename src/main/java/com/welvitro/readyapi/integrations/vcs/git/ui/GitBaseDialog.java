/*
 * Provides a base dialog whose buildContent adds a single bottom button and returns an empty panel
 * with a one-pixel bottom line, which subclasses fill. The button is Cancel or Close depending on
 * getCloseButtonType, which subclasses override; both call dialogCancelled and differ only in
 * caption.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class GitBaseDialog extends ReadyApiBaseDialog
{
    protected enum CloseButtonType
    {
        CANCEL,
        CLOSE
    }

    private final static MessageSupport messages = MessageSupport.getMessages( GitBaseDialog.class );

    public GitBaseDialog( String title, @Nullable Dimension size )
    {
        super( title, size );
    }

    @Override
    protected Border getDefaultBottomPanelBorder()
    {
        // Pads the bottom button area by 16 pixels above and below and 8 on the right, with none
        // on the left.
        return BorderFactory.createEmptyBorder( 16, 0, 16, 8 );
    }

    @Override
    public JComponent buildContent()
    {
        // The hook is read here, so a subclass chooses the button by overriding getCloseButtonType
        // rather than adding its own.
        if( getCloseButtonType() == CloseButtonType.CLOSE )
        {
            addButton( SBButtonBuilder.createSecondaryButton().setAction( new CloseAction() ).build() );
        }
        else
        {
            addButton( SBButtonBuilder.createSecondaryButton().setAction( new CancelAction() ).build() );
        }

        final JPanel panel = new SBPanel();
        // The matte border draws only a bottom line, separating the content from the button area.
        panel.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, GlobalStyles.Common.HORIZONTAL_LINE_COLOR ) );
        return panel;
    }

    private class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            this( messages.get( "cancel" ) );
        }

        public CancelAction( String caption )
        {
            super( caption );
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            dialogCancelled();
        }
    }

    /**
     * Behaves exactly like CancelAction, calling dialogCancelled, but with the Close caption.
     */
    private class CloseAction extends CancelAction
    {
        CloseAction()
        {
            super( messages.get( "GitBaseDialog.Close.Button.Caption" ) );
        }
    }

    /**
     * Override this method, if you need to change action close button for this dialog
     */
    protected CloseButtonType getCloseButtonType()
    {
        return CloseButtonType.CANCEL;
    }
}
