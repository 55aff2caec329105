/*
 * One card in the assertion list, showing an assertion's name (with a DEPRECATED or NEW marker
 * when the entry has one), its description and a "not applicable" note. While building, it asks
 * TestAssertionRegistry whether the assertion applies to the given assertable; if it does not, or
 * categories are disabled, the card is drawn in light grey. setSelected switches the border and
 * description background. setDescriptionVisible swaps between the description and the note. One
 * mouse adapter, given through addAssertionPanelMouseListener, is attached to the card and its
 * children and is detached again by release.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.label.FilledRoundLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class AssertionPanel extends SBPanel implements Releasable {

	private static final String DEPRECATED_LABEL_TEXT = "DEPRECATED";
	private static final String NEW_LABEL_TEXT = "NEW";
	private static final String NOT_APPLICABLE_ASSERTION_LABEL_TEXT = "Not applicable with selected Source and Property";
	private static final int DESCRIPTION_LABEL_FONT_SIZE = 13;
	private static final int SELECTED_BORDER_THICKNESS = 2;
	private static final int COLORED_LABEL_INSETS = 1;
	private static final int BOTTOM_NAME_LABEL_PADDING = 3;
	private static final int BOTTOM_DESCRIPTION_MARGIN = 8;

    /**
     * Inner padding of 8px top and bottom and 16px left and right, shared by both the normal and
     * the selected border.
     */
    private Border paddingBorder = BorderFactory.createEmptyBorder( 8, 16, 8, 16 );
    private Border usualAssertionBorder = BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder(),
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder( AssertionDialogStyle.ASSERTION_PANEL_BORDER_COLOR ),
                    paddingBorder ) );
    /**
     * Same padding inside a 2px line instead of 1px, so the content sits 1px further in when
     * selected.
     */
    private Border selectedAssertionBorder = BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder(),
            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder( AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BORDER_COLOR,
                            SELECTED_BORDER_THICKNESS ), paddingBorder ) );

    private AssertionListEntry entry;
    private Assertable assertable;
    private MouseAdapter mouseListener;

    private SBLabel name;
    private JTextPane descPane;
	private SBLabel disabledInfo;
    /**
     * Starts true, so the card stays disabled unless the registry check in build runs and enables
     * it.
     */
    private boolean disable = true;
	private boolean categoriesEnabled;
	private JPanel nameWithMarkerPanel;
	private String selectedPropertyName;

    public AssertionPanel( String selectedItemName, AssertionListEntry entry, Assertable assertable, boolean categoriesEnabled ) {
        this.entry = entry;
        this.assertable = assertable;
		this.categoriesEnabled=categoriesEnabled;
		this.selectedPropertyName = selectedItemName;
        build();
    }

    private void build() {
		// A single column filling the width; the second row grows, and hidemode 3 lets hidden
		// parts take no space.
		setLayout( new MigLayout( "wrap, hidemode 3", "0[grow,fill]0", "0[]0[grow,fill]0" ) );

		String assertionTypeName = entry.getName();
		// Looks the type up by display name; an unknown name, a null assertable or a missing model
		// item skips the check and leaves the card disabled.
		String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( assertionTypeName );
		if( type != null && assertable != null && assertable.getModelItem() != null ) {
			boolean canAssert = TestAssertionRegistry.getInstance().canAssert( type, assertable );
			// For example, canAssert true with categoriesEnabled false still gives a disabled
			// card.
			disable = !categoriesEnabled || !canAssert;
		}


		createNameLabel( assertionTypeName );
		createDescriptionLabel();
		setToolTipText( entry.getTooltipText() );

		// Must exist before customizeComponent, which sets its color.
		disabledInfo = SBLabelFactory.createDefaultLabelNoUppercase( NOT_APPLICABLE_ASSERTION_LABEL_TEXT ).build();

		// customizeComponent adds the name row first, so the children end up in the order name
		// row, description, disabledInfo.
		customizeComponent();

		add( descPane );
		add( disabledInfo );
    }

	private void createNameLabel( String assertionTypeName ) {
		name = SBLabelFactory.createBoldLabel( assertionTypeName ).labelSize( LabelSize.H6 ).build();
		name.setBorder( BorderFactory.createEmptyBorder( 0, 0, BOTTOM_NAME_LABEL_PADDING, 0 ) );
	}

	private void createDescriptionLabel() {
		descPane = new JTextPane();
		// Read-only and never takes keyboard focus, so it reads as a label.
		descPane.setFocusable( false );
		descPane.setEditable( false );
		descPane.setText( entry.getDescription() );
		descPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, BOTTOM_DESCRIPTION_MARGIN, 0 ) );
		descPane.setFont( FontFactory.createRegular( DESCRIPTION_LABEL_FONT_SIZE ) );
		descPane.setOpaque( false );

	}

	private void customizeComponent() {
		if (!disable) {
			name.setForeground( AssertionDialogStyle.ASSERTION_PANEL_FOREGROUND_COLOR );
			descPane.setForeground( AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR );
			disabledInfo.setForeground( AssertionDialogStyle.ASSERTION_PANEL_FOREGROUND_COLOR );
		} else {
			name.setForeground( Color.LIGHT_GRAY );
			descPane.setForeground( Color.LIGHT_GRAY );
			disabledInfo.setForeground( Color.LIGHT_GRAY );
		}


		// Deprecated is checked first; an entry has only one marker, so at most one badge is
		// drawn.
		if( entry.isDeprecated() ) {
			Font font = FontFactory.createRegular( DESCRIPTION_LABEL_FONT_SIZE );
			addNameWithMarker( name, DEPRECATED_LABEL_TEXT, AssertionDialogStyle.ASSERTION_PANEL_DEPRECATED_LABEL_BACKGROUND_COLOR, font, AssertionDialogStyle.ASSERTION_PANEL_DEPRECATED_LABEL_FOREGROUND_COLOR );

		} else if( entry.isNew() ) {
			Font font = FontFactory.createSemibold( DESCRIPTION_LABEL_FONT_SIZE );
			addNameWithMarker( name, NEW_LABEL_TEXT, GlobalStyles.Button.ENABLED_COLOR_LIGHT, font, GlobalStyles.Button.ENABLED_TEXT_COLOR_LIGHT );

		} else {
            add( name );
        }
    }

    public SBLabel getNameLabel() {
        return name;
    }

    public JTextPane getDescription() {
        return descPane;
    }

    public AssertionListEntry getEntry() {
        return entry;
    }

    /**
     * Puts the name label and a rounded badge side by side with an 8px gap, and adds that row in
     * place of the bare name. A null textColor keeps the badge's default text color.
     */
    private void addNameWithMarker( SBLabel nameLabel, String markerText, Color markerColor, Font font,@Nullable Color textColor ) {
        nameWithMarkerPanel = new SBPanel( new MigLayout( "", "0[]8[]0", "0[]0" ) );
		nameWithMarkerPanel.setOpaque( false );
        nameWithMarkerPanel.add( nameLabel );
		FilledRoundLabel markerLabel = new FilledRoundLabel( markerText );
		markerLabel.setVerticalInset( COLORED_LABEL_INSETS );
		markerLabel.setHorizontalInset( COLORED_LABEL_INSETS );
		markerLabel.setBackgroundColor( markerColor );
		markerLabel.setOpaque( true );
		markerLabel.setFont( font );
		markerLabel.setBorderColor( markerColor );
		if(textColor!=null) {
			markerLabel.setForegroundColor( textColor );
		}
		nameWithMarkerPanel.add( markerLabel );
        add( nameWithMarkerPanel );
    }

    /**
     * Both branches set the normal description color, so after any call a disabled card's
     * description is no longer grey.
     */
    public void setSelected( boolean isSelected ) {
        if( isSelected ) {
            descPane.setBackground( AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR );
			descPane.setForeground( AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR );
            setBorder( selectedAssertionBorder );

        } else {
            descPane.setBackground( AssertionDialogStyle.ASSERTION_PANEL_BACKGROUND_COLOR );
			descPane.setForeground( AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR );
            setBorder( usualAssertionBorder );
        }
    }

    /**
     * Showing the description always hides the note; hiding it shows the note only on a disabled
     * card.
     */
    public void setDescriptionVisible( boolean isVisible ) {
        descPane.setVisible( isVisible );
        if(isVisible){
            disabledInfo.setVisible( false );
        } else {
            disabledInfo.setVisible( disable );
        }
    }

    /**
     * Returns the label text rather than the component name; AssertionFilterListener matches the
     * filter against this.
     */
    public String getName() {
        return name.getText();
    }

    /**
     * Adds the same adapter to the card and to each child, so mouse events that Swing delivers to
     * a child also reach it. Only the last adapter is kept for release, so call this once per
     * card.
     */
    public void addAssertionPanelMouseListener(MouseAdapter mouseListener) {
        this.mouseListener = mouseListener;
        addMouseListener( mouseListener );
        addMouseMotionListener( mouseListener );

        getDescription().addMouseListener( mouseListener );
        getDescription().addMouseMotionListener( mouseListener );

        name.addMouseListener( mouseListener );
        name.addMouseMotionListener( mouseListener );

        disabledInfo.addMouseListener( mouseListener );
        disabledInfo.addMouseMotionListener( mouseListener );
    }

    @Override
    public void release() {
        // Does nothing if no adapter was added; clearing the field makes a second release a no-op.
        if(mouseListener != null) {
            removeMouseMotionListener( mouseListener );
            removeMouseListener( mouseListener );

            getDescription().removeMouseListener( mouseListener );
            getDescription().removeMouseMotionListener( mouseListener );

            name.removeMouseListener( mouseListener );
            name.removeMouseMotionListener( mouseListener );

            disabledInfo.removeMouseListener( mouseListener );
            disabledInfo.removeMouseMotionListener( mouseListener );

            mouseListener = null;
        }
    }

}
