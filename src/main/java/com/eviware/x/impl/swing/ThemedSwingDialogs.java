/*
 * Builds and shows modal, theme-aware Swing dialogs for messages, confirmations, text, password
 * and choice prompts, and custom option buttons. Every public entry point goes through the
 * buildDialog overloads, which pass defaults down to the ten-argument builder. That builder
 * creates an ExtendedJDialog, fills it with buildPanel's icon, message and input area, and adds a
 * button bar with an optional don't-ask checkbox and help button. The dialog is also the
 * ValueListener for the input widgets, so callers read the outcome from it after
 * UISupport.showDialog returns. Only the two message methods switch to the event dispatch thread
 * when called from elsewhere.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.eviware.x.dialogs.XDialogs;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.checkerframework.checker.nullness.qual.NonNull;

@SuppressWarnings("ALL")
public class ThemedSwingDialogs extends SwingDialogs implements XDialogs {

    /**
     * Selects the icon and how the dialog is built: PROMPT, PROMPT_PWD and PROMPT_OPTIONS decide
     * the input widget in buildPanel, the DONT_ASK types add a checkbox, and CUSTOM_OPTIONS
     * replaces the standard button bar.
     */
    private enum DialogType {
        QUESTION( "/dialog-question-64.svg" ),
        QUESTION_DONT_ASK ("/dialog-question-64.svg" ),
        INFO( "/dialog-info-64.svg" ),
        INFO_DONT_ASK( "/dialog-info-64.svg" ),
        WARNING( "/dialog-warning-64.svg" ),
        ERROR( "/dialog-error-64.svg" ),
        PROMPT( "/dialog-question-64.svg" ),
        PROMPT_PWD( "/dialog-question-64.svg" ),
        PROMPT_OPTIONS( "/dialog-warning-64.svg" ),
        CUSTOM_OPTIONS( "/dialog-question-64.svg" );

        private final String imagePath;

        DialogType( String imagePath ) {
            this.imagePath = imagePath;
        }

        Icon getImage() {
            // In a dark theme the path gets a suffix, so "/dialog-error-64.svg" becomes
            // "/dialog-error-64-darktheme.svg".
            return UISupport.createImageIcon( ThemeUtils.isLightTheme() ? imagePath : imagePath.replace( ".svg", "-darktheme.svg" ) );
        }
    }

    /**
     * Option prompts with fewer entries than this get a combo box and larger ones a list, so 19
     * values give a combo box and 20 give a list.
     */
    private static final int THRESHOLD_LIST_INSTEAD_OF_COMBOBOX = 20;
    private static final int MAX_LINES_IN_LIST = 10;
    /**
     * The minimum and maximum widths bound the dialog; the maximum height is fixed at 350 in
     * buildDialog.
     */
    private static final int MIN_DIALOG_WIDTH = 700;
    private static final int MAX_DIALOG_WIDTH = 800;
    /**
     * isHtml matches this prefix case-sensitively, so a message starting with "<HTML>" is shown as
     * plain multiline text.
     */
    private static final String HTML_OPEN_TAG = "<html>";

    public ThemedSwingDialogs( Component parent ) {
        super( parent );
    }

    public void showErrorMessage( String message ) {
        try {
            // invokeAndWait throws an Error when called on the dispatch thread, and catch
            // Exception would not catch that, so that case builds and shows the dialog directly.
            // Off that thread the caller blocks until the modal dialog closes.
            if ( SwingUtilities.isEventDispatchThread() ) {
                ExtendedJDialog extendedJDialog = buildDialog( DialogType.ERROR, "Error", message, null, null, ButtonType.OK );
                UISupport.showDialog( extendedJDialog );
            }
            else {
                SwingUtilities.invokeAndWait( () -> {
                    ExtendedJDialog extendedJDialog = buildDialog( DialogType.ERROR, "Error", message, null, null, ButtonType.OK );
                    UISupport.showDialog( extendedJDialog );
                } );
            }
        }
        catch( Exception e ) {
            // Failures, including interruption while waiting, are logged and not rethrown, so the
            // caller gets no sign that the dialog was not shown.
            Logging.logError( e );
        }
    }

    /**
     * Same thread handling as showErrorMessage, with the info icon and a title supplied by the
     * caller.
     */
    public void showInfoMessage( final String message, final String title ) {
        try {
            if ( SwingUtilities.isEventDispatchThread() ) {
                ExtendedJDialog extendedJDialog = buildDialog( DialogType.INFO, title, message, null, null, ButtonType.OK );
                UISupport.showDialog( extendedJDialog );
            }
            else {
                SwingUtilities.invokeAndWait( () -> {
                    ExtendedJDialog extendedJDialog = buildDialog( DialogType.INFO, title, message, null, null, ButtonType.OK );
                    UISupport.showDialog( extendedJDialog );
                } );
            }
        }
        catch( Exception e ) {
            Logging.logError( e );
        }
    }

    /**
     * Because the dialog is modal, showDialog returns only after it closes, so getBoolResult reads
     * the final Yes/No choice. A null parent makes the main frame the owner.
     */
    protected boolean isConfirmed( Component parent, String displayMessage, String title, String helpUrl, String urlDescription ) {
        final ExtendedJDialog dialog = buildDialog( parent, DialogType.QUESTION, title, displayMessage, null, null, null, helpUrl, urlDescription, ButtonType.YES, ButtonType.NO );
        UISupport.showDialog( dialog );
        return dialog.getBoolResult();
    }

    public boolean confirm( String question, String title, String helpUrl, String urlDescription ) {
        return isConfirmed( null, question, title, helpUrl, urlDescription );
    }

    public boolean confirm( String question, String title ) {
        return isConfirmed( null, question, title, null, null );
    }

    public boolean confirm( String question, String title, Component parent ) {
        return isConfirmed( parent, question, title, null, null );
    }

    /**
     * Adds Cancel as a third button and returns whatever Boolean the dialog recorded, without
     * mapping it further.
     */
    public Boolean confirmOrCancel( String question, String title ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.QUESTION, title, question, null, null, ButtonType.YES, ButtonType.NO, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        return dialog.getResult();
    }

    /**
     * The returned int comes straight from the dialog's getIntOption for the Yes, All and No
     * buttons.
     */
    public int yesYesToAllOrNo( String question, String title ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.QUESTION, title, question, null, null, ButtonType.YES, ButtonType.ALL, ButtonType.NO );
        UISupport.showDialog( dialog );
        return dialog.getIntOption();
    }

    /**
     * Only this overload makes the dialog non-resizable; the other prompt overloads leave it at
     * the default.
     */
    public String prompt( String question, String title, String value ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, value, null, ButtonType.OK, ButtonType.CANCEL );
        dialog.setResizable( false );
        UISupport.showDialog( dialog );
        return dialog.getStringValue();
    }

    /**
     * The font reaches only the text field, through setupTextField; the message label keeps its
     * own font.
     */
    public String prompt( String question, String title, String value, Font font ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, value, null, font, ButtonType.OK, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        return dialog.getStringValue();
    }

    public String prompt( String question, String title ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.PROMPT, title, question, null, null, ButtonType.OK, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        return dialog.getStringValue();
    }

    /**
     * buildPanel throws IllegalArgumentException when objects is null. The result is whatever the
     * combo box or list reported to the dialog.
     */
    public Object prompt( String question, String title, Object[] objects ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_OPTIONS, title, question, null, objects, ButtonType.OK, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        return dialog.getValue();
    }

    public Object prompt( String question, String title, Object[] objects, String value ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_OPTIONS, title, question, value, objects, ButtonType.OK, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        return dialog.getValue();
    }

    /**
     * A null string value, for example after Cancel, becomes an empty array, so this method never
     * returns null.
     */
    public char[] promptPassword( String question, String title ) {
        ExtendedJDialog dialog = buildDialog( DialogType.PROMPT_PWD, title, question, null, null, ButtonType.OK, ButtonType.CANCEL );
        UISupport.showDialog( dialog );
        String value = dialog.getStringValue();
        return value == null ? new char[0] : value.toCharArray();
    }

    /**
     * Pairs the Yes/No answer with the checkbox state that the dialog tracks as its action
     * listener.
     */
    public dontAskResult confirmDontAsk( String question, String title ) {
        final ExtendedJDialog dialog = buildDialog( DialogType.QUESTION_DONT_ASK, title, question, null, null, ButtonType.YES, ButtonType.NO );
        UISupport.showDialog( dialog );
        return new dontAskResult( dialog.getBoolResult(), dialog.isDontAsk() );
    }

    /**
     * The help link arguments go to the builder in URL-then-text order. The help button appears
     * only when both have content. The question-style don't-ask type supplies the checkbox, and OK
     * is the only button.
     */
    public boolean showInfoMessageDontAsk( final String infoMessage, final String title, @Nullable final String helpLinkText,
            @Nullable final String helpLinkUrl ) {
        final ExtendedJDialog dialog = buildDialog( null, DialogType.QUESTION_DONT_ASK, title, infoMessage, null, null, null, helpLinkUrl, helpLinkText, ButtonType.OK );
        UISupport.showDialog( dialog );
        return dialog.isDontAsk();
    }

    /**
     * The dialog is built but not shown, and the caller is responsible for showing it. The button
     * labels double as values, and the label equal to initialOption gets focus.
     */
    public ExtendedJDialog showOptionButtons( String question, String title, String[] buttons, String initialOption ) {
        return buildDialog( DialogType.CUSTOM_OPTIONS, title, question, initialOption, buttons );
    }

    /**
     * These shorter overloads fill null for the parent, font and help link so that every path
     * reaches one builder.
     */
    private ExtendedJDialog buildDialog( DialogType type, String title, String message, String value, Object[] values, ButtonType... buttons ) {
        return buildDialog( null, type, title, message, value, values, null, buttons );
    }

    private ExtendedJDialog buildDialog( DialogType type, String title, String message, String value, Object[] values, Font font, ButtonType... buttons ) {
        return buildDialog( null, type, title, message, value, values, font, buttons );
    }

    private ExtendedJDialog buildDialog( Component parent, DialogType type, String title, final String message, String value, Object[] values, Font font, ButtonType... buttons ) {
        return buildDialog( parent, type, title, message, value, values, font, null, null, buttons );
    }

    private ExtendedJDialog buildDialog( Component parent, DialogType type, String title, final String message, String value, Object[] values, Font font, String helpUrl, String urlDescription, ButtonType... buttons ) {
        // The owner is the main frame when there is no parent, otherwise the window that contains
        // the parent component.
        final ExtendedJDialog extendedInfoDialog = new ExtendedJDialog( parent == null ? UISupport.getMainFrame() :
                SwingUtilities.getWindowAncestor( parent ), title );
        extendedInfoDialog.setIconImages( UISupport.getFrameIcons() );
        extendedInfoDialog.setModal( true );
        // Escape closes the dialog through CloseDialogAction in the same way for every dialog
        // type.
        extendedInfoDialog.registerKeyboardAction( KeyEvent.VK_ESCAPE, new CloseDialogAction( null, extendedInfoDialog ) );
        JPanel panel = new SBPanel( new BorderLayout() );
        JPanel content = buildPanel( type, message, value, values, extendedInfoDialog, font );
        panel.add( content, BorderLayout.CENTER );
        JPanel buttonBar;
        // For custom options the values array supplies the buttons and the buttons varargs is
        // ignored.
        if( type == DialogType.CUSTOM_OPTIONS ) {
            buttonBar = buildCustomButtonBar( extendedInfoDialog, values, value );
        }
        else {
            buttonBar = buildButtonBar( extendedInfoDialog, buttons );
        }
        // The cast requires the button bar to use FormLayout. Inserting a column at index 1 and
        // adding the checkbox at component index 0 places it before the existing buttons.
        if( type == DialogType.QUESTION_DONT_ASK || type == DialogType.INFO_DONT_ASK ) {
            ( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.DEFAULT_COLSPEC );
            final JCheckBox checkBox = ButtonFactory.createCheckBox( messages.get( "SwingDialogs.DontShowAgain" ) );
            checkBox.setSelected( false );
            // The dialog listens to the checkbox, which is how isDontAsk later reports its state.
            checkBox.addActionListener( extendedInfoDialog );
            buttonBar.add( checkBox, "1 1", 0 );
        }
        // Each insert at column 1 pushes earlier columns to the right, so the final order is help
        // button, gap (only when a checkbox is present), checkbox, then the regular buttons.
        if( StringUtils.hasContent( helpUrl ) && StringUtils.hasContent( urlDescription ) ) {
            if( type == DialogType.QUESTION_DONT_ASK || type == DialogType.INFO_DONT_ASK ) {
                ( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.RELATED_GAP_COLSPEC );
            }
            ( ( FormLayout )buttonBar.getLayout() ).insertColumn( 1, FormFactory.DEFAULT_COLSPEC );
            ShowOnlineHelpAction showOnlineHelpAction = new ShowOnlineHelpAction( null, helpUrl, urlDescription );
            JButton helpButton = SBButtonBuilder.createSecondaryButton().setAction( showOnlineHelpAction ).build();
            // F1 triggers the same help action as the button.
            extendedInfoDialog.registerKeyboardAction( KeyEvent.VK_F1, showOnlineHelpAction );
            buttonBar.add( helpButton, "1 1", 0 );
        }
        panel.add( buttonBar, BorderLayout.SOUTH );
        extendedInfoDialog.getRootPane().setContentPane( panel );
        // The size bounds are set before pack so that packing happens with them in place; the
        // background is applied after packing.
        extendedInfoDialog.setMinimumSize( new Dimension( MIN_DIALOG_WIDTH, 0 ) );
        extendedInfoDialog.setMaximumSize( new Dimension( MAX_DIALOG_WIDTH, 350 ) );
        extendedInfoDialog.pack();
        extendedInfoDialog.getRootPane().setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
        // Gives focus to the custom button whose value equals value, assuming the bar's i-th
        // component belongs to values[i]. For example, with values {"Save","Discard","Cancel"} and
        // value "Discard", component 1 gets focus; the first match wins, and with no match focus
        // is left alone.
        if( type == DialogType.CUSTOM_OPTIONS ) {
            for( int i = 0; i < values.length; i++ ) {
                Object v = values[ i ];
                if( value != null && value.equals( v ) ) {
                    buttonBar.getComponent( i ).requestFocus();
                    return extendedInfoDialog;
                }
            }
            return extendedInfoDialog;
        }
        return extendedInfoDialog;
    }

    /**
     * Lays out the type icon on the west side and a GridBag working area in the centre. Row 0
     * holds the message and row 1 the optional input widget, and the widget reports changes to the
     * listener, which is the dialog.
     */
    private JPanel buildPanel( DialogType type, String message, String valueOrDescription, Object[] values, ValueListener textFiledListener, Font font ) {
        JPanel panel = new SBPanel( new BorderLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );
        panel.add(
                SBLabelFactory.createLabelWithIcon( type.getImage() ).build(),
                BorderLayout.WEST );
        JPanel workingArea = new SBPanel();
        GridBagConstraints constraints = new GridBagConstraints();
        workingArea.setLayout( new GridBagLayout() );
        workingArea.setBorder( BorderFactory.createEmptyBorder( 0, 16, 0, 0 ) );
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        // Both weights are 1, so the message row takes the extra space and the content stays
        // anchored to the top.
        constraints.weightx = 1;
        constraints.weighty = 1;
        // An HTML message is shown as one label that Swing renders as HTML. Plain text goes to a
        // wrapping multiline label inside a height-capped scroll pane that fills both directions.
        if( isHtml( message ) ) {
            final SBLabel messageComponent = SBLabelFactory.createDefaultLabelNoUppercase( message ).build();
            messageComponent.setFocusable( false );
            messageComponent.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
            workingArea.add( messageComponent, constraints );
        }
        else {
            final SBMultilineLabel messageComponent = SBMultilineLabelFactory.createDefaultMultilineLabel( message ).build();
            constraints.fill = GridBagConstraints.BOTH;
            workingArea.add( wrapInBorderlessScrollPane( messageComponent ), constraints );
        }
        constraints.gridx = 0;
        constraints.gridy = 1;
        if( type == DialogType.PROMPT_OPTIONS ) {
            if( values == null ) {
                // Option prompts cannot work without choices, so a null array fails fast here,
                // before anything is laid out.
                throw new IllegalArgumentException( "'values' must be an array" );
            }
            if( values.length < THRESHOLD_LIST_INSTEAD_OF_COMBOBOX ) {
                JComboBox<?> comboBox = SBComboBoxFactory.medium()
                        .items( values )
                        .accessibleName( "Selection" )
                        .actionListener( textFiledListener )
                        .build();
                // A matching preset value is selected, otherwise the first entry if any, so an
                // empty array leaves the combo box with no selection.
                if( valueOrDescription != null ) {
                    comboBox.setSelectedItem( valueOrDescription );
                }
                else if( values.length > 0 ) {
                    comboBox.setSelectedIndex( 0 );
                }
                constraints.fill = GridBagConstraints.HORIZONTAL;
                workingArea.add( comboBox, constraints );
            }
            else {
                // The list takes mouse events (for example a double-click) and selection events
                // from the same listener.
                final JList<Object> list = new JList<>( values );
                list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
                final JScrollPane sp = new CommonJScrollPane( list );
                list.setVisibleRowCount( MAX_LINES_IN_LIST );
                list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
                list.addMouseListener( textFiledListener );
                constraints.fill = GridBagConstraints.BOTH;
                workingArea.add( sp, constraints );
                list.addListSelectionListener( textFiledListener );
                // The initial selection is made after the selection listener is attached, so the
                // dialog receives the preselected value without any user action.
                if( list.getModel().getSize() > 0 ) {
                    if( valueOrDescription != null ) {
                        list.setSelectedValue( valueOrDescription, true );
                    }
                    else {
                        list.setSelectedIndex( 0 );
                    }
                }
            }
        }
        else if( type == DialogType.PROMPT ) {
            // The preset text is applied after setupTextField has attached the document listener,
            // so the dialog sees it as the current value.
            final TextField textField = TextFieldFactory.createTextField();
            setupTextField( textField, textFiledListener, workingArea, constraints, font );
            if( valueOrDescription != null ) {
                textField.withText( valueOrDescription );
            }
        }
        else if( type == DialogType.PROMPT_PWD ) {
            final PasswordField passwordField = TextFieldFactory.createPasswordTextField();
            setupTextField( passwordField, textFiledListener, workingArea, constraints, font );
            if( valueOrDescription != null ) {
                passwordField.withText( valueOrDescription );
            }
        }
        panel.add( workingArea, BorderLayout.CENTER );
        return panel;
    }

    /**
     * The scroll pane reports a preferred height of at most MAX_MODEL_CONTENT_HEIGHT, so a
     * 400-pixel message shows 100 pixels with a vertical scrollbar. Horizontal scrolling is
     * disabled, and the FlatLaf style removes the border.
     */
    private @NonNull CommonJScrollPane wrapInBorderlessScrollPane( SBMultilineLabel messageComponent ) {
        final CommonJScrollPane scrollPane = new CommonJScrollPane( messageComponent ) {
            @Override
            public Dimension getPreferredSize() {
                final Dimension d = super.getPreferredSize();
                d.height = Math.min( d.height, MAX_MODEL_CONTENT_HEIGHT );
                return d;
            }
        };
        scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scrollPane.putClientProperty( "FlatLaf.style", Map.of( "border", BorderFactory.createEmptyBorder() ) );
        return scrollPane;
    }

    /**
     * Focus is deferred to RequestFocusListener, attached as an ancestor listener, which reacts
     * once the field joins a displayed hierarchy. A null component is ignored.
     */
    private void requestFocus( JComponent textField ) {
        if( textField != null ) {
            textField.addAncestorListener( new RequestFocusListener() );
        }
    }

    /**
     * Registers for focus, listens to the document, places the field in row 1 and then applies the
     * optional font. The listener must be attached before the callers set any preset text.
     */
    private void setupTextField(
            JTextField textField, ValueListener listener, JPanel workingArea, GridBagConstraints constraints, Font font ) {
        requestFocus( textField );
        textField.getDocument().addDocumentListener( listener );
        workingArea.add( textField, constraints );
        if( font != null ) {
            textField.setFont( font );
        }
    }

    /**
     * String.startsWith requires a non-null receiver, so a null message throws
     * NullPointerException here and, through buildPanel, in every dialog.
     */
    public static boolean isHtml( String lowerCaseCaption ) {
        return lowerCaseCaption.startsWith( HTML_OPEN_TAG );
    }

    /**
     * Pixel height
     */
    public static final int MAX_MODEL_CONTENT_HEIGHT = 100;
}
