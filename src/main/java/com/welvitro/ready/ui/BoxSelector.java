/*
 * A fixed-size Swing tile shows a title, an HTML description and a panel that acts as a button,
 * either to toggle a selection or, for a Pro feature without a valid license, to ask for a
 * license. The constructor builds borders from the style, then the button, then the tile around
 * it, and registers on the event bus so license updates refresh the button. Mouse and key handlers
 * share the mousePressed flag and both route to buttonClicked. Selection changes and trial
 * activation are reported as property change events, and updateButtonText redraws the label,
 * button border and tile border from the selected flag.
 */
package com.welvitro.ready.ui;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.util.LicenseUtil;

import jakarta.annotation.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

/**
 * A compound component consisting of a tile with a title and a description above a
 * "Select" button. The button has hover and selection states.
 */
@ReadyApiEventHandler
public class BoxSelector<T>  extends SBPanel {
	
	/**
	 * Joins the button text and the title in the accessible name, so button text "Select" and
	 * title "Demo" give "Select button,Demo".
	 */
	private static final String BUTTON = " button,";

	/**
	 * May be null, in which case module stays null and hasOrDoesntNeedLicense treats the tile as
	 * licensed.
	 */
	private final LicenseManagerService licenseManagerService;

	private BoxSelectorStyle style;

	private static final int SELECTOR_WIDTH = 220;

	private static final int SELECTOR_WIDE_WIDTH = 320;

	private static final int SELECTOR_HEIGHT = 190;

	/**
	 * One of these is reported as preferred, minimum and maximum size, so layouts cannot stretch
	 * the tile: 220 or, in wide mode, 320 pixels wide, and always 190 high.
	 */
	private static final Dimension FIXED_SIZE	= new Dimension(SELECTOR_WIDTH, SELECTOR_HEIGHT);
	private static final Dimension FIXED_WIDE_SIZE	= new Dimension(SELECTOR_WIDE_WIDTH, SELECTOR_HEIGHT);

	/**
	 * Font size used for the selector name, button label, and pro trial label.
	 */
	public static final float STANDARD_FONT = 16f;

	/**
	 * Font size used for the license description label.
	 */
	public static final float SMALL_FONT = 14f;

	/**
	 * "Select" button label.
	 */
	public static final String DEFAULT_BUTTON_TEXT = "Select";

	/**
	 * Selected state button label.
	 */
	public static final String SELECTED_BUTTON_TEXT = "Selected";

	public static final String LICENSE_CHAGE_PROPERTY = "license";

	private static final String SELECTED_PROPERTY = "selected";

	private Border selectButtonBorder;
	private Border hoveredSelectButtonBorder;
	private Border selectedTileBorder;
	private Border unselectedTileBorder;

    private JPanel tile;
	final T value;
	/**
	 * Read by the focus and mouse handlers so a selected tile keeps its highlighted look.
	 */
	boolean selected;
	/**
	 * The button's label, built in makeSelectButton; the tile's title label is a local in
	 * makeSelectorButton, so getLabel and setLabelText act on this one.
	 */
	private JLabel label;
	/**
	 * Assigned only when the license is missing, so it is null for licensed tiles; every use
	 * checks for null.
	 */
	private JLabel descriptionLabel;
	private JPanel button;
	/**
	 * Set by a mouse press or Enter/Space and cleared when the mouse leaves; buttonClicked does
	 * nothing while it is false.
	 */
	private boolean mousePressed;
	private boolean isProFeature;

	private LicensedModule module;
	private String buttonText;
	private JDialog parentDialog;
	private boolean isWideSize = false;

	/**
	 * Creates a padded line border around all sides having the color specified.
	 *
	 * @param color border color
	 */
	private static Border makeSelectButtonBorder(Color color)
	{
		// The 8-pixel padding sits inside the 1-pixel line, so button content starts 9 pixels from
		// each edge.
		final EmptyBorder emptyBorder = new EmptyBorder(8, 8, 8, 8);
		return new CompoundBorder( new MatteBorder(1, 1, 1, 1, color), emptyBorder);
	}

	public BoxSelector(T value, String description, BoxSelectorStyle style) {
		this(value, description, false, null, null, style);
	}

	public BoxSelector(T value, String description, String selectorButtonName, BoxSelectorStyle style) {
		this(value, description, selectorButtonName, false, null, null, style);
	}

	public BoxSelector(T value, String description, boolean isProFeature,
					   @Nullable LicenseManagerService licenseManagerService, JDialog parentDialog, BoxSelectorStyle style) {
		this(value, description, DEFAULT_BUTTON_TEXT, isProFeature, licenseManagerService, parentDialog, style);
	}

	/**
	 * Removes spaces and exclamation marks, e.g. "Quick Test!" becomes "QuickTest"; this name
	 * feeds the button's accessible name.
	 */
	private String getComponentName(T value) {
		return value.toString().replace(" ", "").replace("!", "");
	}

	public BoxSelector(T value, String description, String selectorButtonName, boolean isProFeature,
					   @Nullable LicenseManagerService licenseManagerService, JDialog parentDialog, BoxSelectorStyle style) {
		this(value, description, selectorButtonName, isProFeature, licenseManagerService, parentDialog, false, style);
	}

	public BoxSelector(T value, String description, String selectorButtonName, boolean isProFeature,
					   @Nullable LicenseManagerService licenseManagerService, JDialog parentDialog, boolean isWideSize, BoxSelectorStyle style) {
		super(new BorderLayout());
		this.style = style;

		// Borders must exist before the parts below are built, because makeSelectButton and
		// makeSelectorButton apply them.
		selectButtonBorder = makeSelectButtonBorder(style.getSelectButtonBorderColor());
		hoveredSelectButtonBorder = makeSelectButtonBorder(style.getSelectButtonHoveredBorderColor());
		selectedTileBorder = BorderFactory.createLineBorder(style.getSelectedTileBorderColor(), 1);
		unselectedTileBorder = BorderFactory.createLineBorder(style.getBackgroundColor(), 1);
		this.parentDialog = parentDialog;
		this.buttonText = selectorButtonName;
        this.licenseManagerService = licenseManagerService;
        if(this.licenseManagerService != null) {
			this.module = licenseManagerService.getLicensedModule();
		}
		this.isProFeature = isProFeature;
        this.value = value;
        this.isWideSize = isWideSize;

		// makeSelectButton runs first as an argument, so button and label exist before the tile is
		// assembled around them.
		add(makeSelectorButton(this, value.toString(), description,makeSelectButton(value)));
		// Needed for handleLicenseUpdated to receive LicenseUpdatedMessage events.
		EventBus.getEventBus().register(this);
	}


	/**
	 * Builds the tile with the title at the top, the description in the center and the select
	 * button at the bottom, storing it in the tile field that updateButtonText later reborders.
	 */
	private JPanel makeSelectorButton(Component parent, String title, String description, Component selectButton) {
		tile = new SBPanel();
		tile.setLayout(new BorderLayout());
		tile.setBorder(unselectedTileBorder);

		final SBPanel titlePanel = new SBPanel();
		titlePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		titlePanel.setBorder(new CompoundBorder(new MatteBorder(1, 1, 0, 1, style.getSelectorBorderColor()), new EmptyBorder(8, 0, 0, 0)));
		final JLabel label = new JLabel(title.toString());
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		label.setBackground(style.getSelectorBackground());
		label.setForeground(style.getHeaderColor());
		label.setFont(parent.getFont().deriveFont(STANDARD_FONT));
		titlePanel.add(label);
		tile.add(titlePanel, BorderLayout.NORTH);

		JLabel descriptionLabel = new JLabel(makeHtml(description));
		descriptionLabel.setBackground(style.getSelectorBackground());
		// The tile description uses 13 points, one below SMALL_FONT.
		descriptionLabel.setFont(parent.getFont().deriveFont(SMALL_FONT - 1));
		descriptionLabel.setBorder(new CompoundBorder(new MatteBorder(0,1,0,1, style.getSelectorBorderColor()), new EmptyBorder(0,8,0,8)));
		descriptionLabel.setForeground(style.getHeaderColor());
		descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		tile.add(descriptionLabel, BorderLayout.CENTER);

		selectButton.getAccessibleContext().setAccessibleName (buttonText + BUTTON + title);
		tile.add(selectButton, BorderLayout.SOUTH);
		selectButton.setFocusable(true);

		return tile;
	}

	/**
	 * Wrapping in html lets the label wrap and center long text; the two line breaks leave space
	 * above the button.
	 */
	private String makeHtml(String description) {
		return "<html>" +
				"<center><div>" + description + "</div><br/><br/></center>" +
				"</html>";
	}

	public void setLabelText(String labelText){
		this.label.setText(labelText);
	}
	public T getValue() {
		return value;
	}

	/**
	 * Ignored while a Pro feature lacks a license, and fires only on a real change: with selected
	 * false, setSelected(true) updates the button and fires "selected" from false to true, while a
	 * second setSelected(true) does nothing.
	 */
	public void setSelected(boolean newValue) {
		boolean needToUpdateProps = false;
		boolean oldValue = !isSelected();
		if (hasOrDoesntNeedLicense()) {
			if(selected != newValue) {
				oldValue = selected;
				selected = newValue;
				needToUpdateProps = true;
			}
		}
		if (needToUpdateProps) {
			updateButtonText();
			firePropertyChange(SELECTED_PROPERTY, oldValue, selected);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	JLabel getLabel() {
		return label;
	}

	JLabel getDescriptionLabel() {
		return descriptionLabel;
	}

	/**
	 * Builds the button panel, picks its label from the license state, and wires focus, key and
	 * mouse handlers that share the hover and click logic.
	 */
	private Component makeSelectButton(T value)
	{
		/* the button is a small panel containing a label */
		button = new SBPanel( new MigLayout("wrap", "0[grow, center]0", "0[grow, center]0" ) ){
			@Override
			public AccessibleContext getAccessibleContext() {
				// The accessible context is created once and reports a push-button role with a
				// name derived from the component name.
				if(this.accessibleContext == null){
					this.accessibleContext = new AccessibleJPanel(){
						@Override
						public AccessibleRole getAccessibleRole() {
							return AccessibleRole.PUSH_BUTTON;
						}

						@Override
						public String getAccessibleName() {
							return "Start Test from " + formatCamelCase(getName());
						}

						private String formatCamelCase(String input) {
							// Inserts a space before each capital that follows a letter and
							// precedes a lowercase letter, so "QuickTest" gives "Start Test from
							// Quick Test".
							return input.replaceAll("(?<=[A-Za-z])(?=[A-Z][a-z])", " ");
						}
					};
				}
				return accessibleContext;
			}

		};
		button.setName(getComponentName(value));

		/* the button's label */
		if(hasOrDoesntNeedLicense()) {
			label = new JLabel(buttonText);
		}else {
			// Without a license the label offers a trial when one can be activated, otherwise
			// license acquisition.
			label = new JLabel((module != null) && LicenseUtil.isTrialActivationAvailable(module) ? "Start Pro Trial" : "Acquire License");
		}
		label.setForeground(style.getButtonForegroundColor());

		button.setBorder(selectButtonBorder);
		label.setFont(button.getFont().deriveFont(STANDARD_FONT));
		label.setOpaque(false);
		button.add(label);

		button.setFocusable(true);
		button.addFocusListener(new FocusAdapter()
		{

			@Override
			public void focusGained(FocusEvent e)
			{
				buttonHoverPaint();
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				/* ignore other components losing focus. */
				if(!(e.getSource() instanceof  Component)) {
					return;
				}
				// A selected button keeps its highlight when focus moves away.
				if(selected) {
					return;
				}
				button.setBorder(selectButtonBorder);
				label.setForeground(style.getButtonForegroundColor());
				if(descriptionLabel != null){
					descriptionLabel.setForeground(style.getHeaderColor());
				}
				button.repaint();
			}
		});

		button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Sets mousePressed first so buttonClicked accepts the keyboard activation.
				if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
					mousePressed = true;
					buttonClicked();
				}
			}
		});


		// Adds a second line under the label; updateButtonText removes it once it runs, because
		// the panel then has more than one child.
		if(!hasOrDoesntNeedLicense()){
			//update the label
			label.setFont(button.getFont().deriveFont(STANDARD_FONT));
			//create description label
			descriptionLabel = new JLabel(((module != null) && LicenseUtil.isTrialActivationAvailable(module) ? "14 Days Trial Period" : "Upgrade to access PRO features" ));
			descriptionLabel.setFont(button.getFont().deriveFont(SMALL_FONT));
			descriptionLabel.setForeground(style.getHeaderColor());
			button.add(descriptionLabel);
		}

		/* set the button size: full tile width, a third of the tile height */

		button.setPreferredSize( new Dimension((int)(isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE ).getWidth(),
				(int)(FIXED_SIZE.getHeight() / 3)));

		// Entering highlights the button, leaving restores it unless selected, and a release
		// clicks only after a press.
		button.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e)
			{
				buttonHoverPaint();
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				if(!(e.getSource() instanceof  Component)) {
					return;
				}
				Component c = (Component) e.getSource();
				// An exit reported at a point still inside the button is ignored, so the state is
				// kept.
				if (c.contains(e.getPoint())) return;
				mousePressed = false;
				if (selected) return;
				button.setBorder(selectButtonBorder);
				label.setForeground(style.getButtonForegroundColor());
				if(descriptionLabel != null){
					descriptionLabel.setForeground(style.getHeaderColor());
				}
				button.repaint();
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				mousePressed = true;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Always calls buttonClicked, which acts only if mousePressed was set.
				buttonClicked();
			}
		});

		return button;
	}

	/**
	 * Licensed tiles toggle selection; unlicensed ones request a license, then either close the
	 * parent dialog or, when a trial was offered, fire LICENSE_CHAGE_PROPERTY from false to true;
	 * with no module nothing happens.
	 */
	private void buttonClicked() {
		if(!mousePressed) {
			return;
		}
		if(hasOrDoesntNeedLicense()){
			setSelected(!isSelected());
			updateButtonText();
		}else if(module != null){
			// Captured before tryToGetLicense runs, so the branch below follows the trial state at
			// the moment of the click.
			boolean isTrialActivation = LicenseUtil.isTrialActivationAvailable(this.module);
			LicenseUtil.tryToGetLicense(this.module, BoxSelector.class.getName());
			if(!isTrialActivation){
				if(parentDialog != null){
					parentDialog.dispose();
				}
			} else {
				firePropertyChange(LICENSE_CHAGE_PROPERTY, false, true);
			}
		}
	}

	/**
	 * Shared by mouse entry and focus gain, so hovering and keyboard focus look the same.
	 */
	private void buttonHoverPaint() {
		button.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		button.setBorder(hoveredSelectButtonBorder);
		if(descriptionLabel != null){
			descriptionLabel.setForeground(style.getBackgroundColor());
		}
		button.repaint();
	}

	@net.engio.mbassy.listener.Handler
	public void handleLicenseUpdated(LicenseUpdatedMessage message){
		// A null module means no license service was given, so no message can match this tile.
		if(module == null){
			return;
		}
		if(LicenseUtil.nameMatchesModule(message.getLicensedModuleName(), module)){
			updateButtonText();
		}
	}

	/**
	 * True for non-Pro tiles and when no service was given; otherwise the service's license
	 * validity decides.
	 */
	private Boolean hasOrDoesntNeedLicense(){
		if(!isProFeature) {
			return true;
		}
		if(licenseManagerService == null) {
			return true;
		}
		return licenseManagerService.isLicenseValid();
	}

	@Override
	public Dimension getPreferredSize() {
		return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
	}

	@Override
	public Dimension getMinimumSize() {
		return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
	}

	@Override
	public Dimension getMaximumSize() {
		return isWideSize ? FIXED_WIDE_SIZE : FIXED_SIZE;
	}

	/**
	 * Redraws the button from the selected flag; it also runs after a license update, dropping the
	 * extra description line.
	 */
	private void updateButtonText() {
		// More than one child means the unlicensed description line was added, so the panel is
		// reduced to the label alone.
		if (button.getComponentCount() > 1) {
			button.removeAll();
			button.add(label);
			button.revalidate();
		}
		label.setText(selected?SELECTED_BUTTON_TEXT:buttonText);
		button.setBorder(selected ? hoveredSelectButtonBorder : selectButtonBorder);
		label.setForeground(selected ? style.getButtonHoveredForegroundColor() : style.getButtonForegroundColor());
		tile.setBorder(selected ? selectedTileBorder : unselectedTileBorder);
		repaint();
	}
}
