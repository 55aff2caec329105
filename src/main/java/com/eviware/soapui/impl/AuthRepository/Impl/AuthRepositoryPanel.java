/*
 * Builds a two-pane editor for a repository of authorization profiles. The left pane holds a list
 * of entries with add, remove and rename toolbar buttons, and the right pane holds a parameter
 * form chosen by the selected entry's type. AuthListModel mirrors the repository's entry list and,
 * as a registered repository listener, rebuilds itself on every add, remove or rename. Selection
 * changes go through AuthListSelectionListener into displaySelectedAuthEntryParams, which releases
 * the form shown before and installs an OAuth, AWS signature, basic or placeholder panel. The
 * hover index is shared between the mouse listeners and the cell renderer, and release must be
 * called to unregister from the repository.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.inspectors.auth.AbstractAuthenticationForm;
import com.eviware.soapui.support.editor.inspectors.auth.AuthorizationSelectionDialog;
import com.eviware.soapui.support.editor.inspectors.auth.AwsSignatureAuthForm;
import com.eviware.soapui.support.editor.inspectors.auth.BasicAuthenticationForm;
import com.eviware.soapui.support.editor.inspectors.auth.OAuthFormEx;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Shows at most one form in authParamsPanel at a time; the form fields below record which one is
 * shown, so it can be removed before the next one is added.
 */
public class AuthRepositoryPanel extends SBPanel implements Releasable
{
	private final AuthRepository authRepository;
	private final JPanel authParamsPanel;
	private final JList<AuthEntries.BaseAuthEntry> authList;
	private final AuthListModel authListModel;

	private JPanel emptyPanel;
	private OAuthFormEx oauthForm;
	private Component oauthFormComponent;
	private Component awsSignatureAuthFormComponent;
	private JPanel basicFormComponent;
	private JButton authPanelRemoveButton;
	/**
	 * Index of the list row under the mouse, or -1 for none; written by updateHovered and read by
	 * the renderer to paint the hover background.
	 */
	private int hoveredIndex = -1;

	public static final String SHOW_LEFT_PANEL = "Show left panel";
	public static final String HIDE_LEFT_PANEL = "Hide left panel";
	private static final String EXPAND_COLLAPSE = "expandCollapse";
	public static final String TABLE_GRID_COLOR = "Table.gridColor";
	private static final String PRIMARY_PADDING_KEY = "primaryPadding";
	private static final String TOOLBAR_BORDER_THICKNESS_KEY = "Toolbar.borderThickness";
	/**
	 * Read once when the class loads; UIManager.getInt yields 0 when the key holds no Integer, so
	 * padding and border thickness then fall back to zero.
	 */
	private static final int PRIMARY_PADDING = UIManager.getInt(PRIMARY_PADDING_KEY);
	private static final int TOOLBAR_BORDER_THICKNESS = UIManager.getInt(TOOLBAR_BORDER_THICKNESS_KEY);
	private static final MessageSupport messages = MessageSupport.getMessages( AuthRepositoryPanel.class );

	public AuthRepositoryPanel(AuthRepository authRepository)
	{
		this.authRepository = authRepository;
		setLayout(new BorderLayout());

		JPanel authListPanel = new SBPanel(new BorderLayout());

		// Set minimum sizes for both panels
		Dimension minListSize = new Dimension(100, 100);
		authListPanel.setMinimumSize(minListSize);

		authParamsPanel = new SBPanel(new BorderLayout());
		authParamsPanel.setBorder(BorderFactory.createEmptyBorder());

		Dimension minParamsSize = new Dimension(100, 100);
		authParamsPanel.setMinimumSize(minParamsSize);

		// Create split pane with enhanced configuration
		JSplitPane horizontalSplit = UISupport.createHorizontalSplit();

		// Only the list side scrolls; the matte border draws a one-pixel line on its right edge to
		// separate it from the parameter pane.
		CommonJScrollPane commonJScrollPane = new CommonJScrollPane(authListPanel);
		Border scrollBorder = BorderFactory.createMatteBorder(0, 0, 0, 1, GlobalStyles.TabbedPaneControl.SELECTED_BORDER_COLOR);

		commonJScrollPane.setBorder(scrollBorder);

		commonJScrollPane.setFocusable(true);
		authParamsPanel.setFocusable(true);

		horizontalSplit.setLeftComponent(commonJScrollPane);
		horizontalSplit.setRightComponent(authParamsPanel);
		horizontalSplit.setOneTouchExpandable(true);
		// Starts the divider 300 pixels from the left; a resize weight of 0.3 gives the list 30%
		// of any later width change, so widening the window by 100 pixels widens the list by 30.
		horizontalSplit.setDividerLocation(300);
		horizontalSplit.setResizeWeight(0.3);

		add(horizontalSplit, BorderLayout.CENTER);

		// Strips every child from the divider, which with the basic UI includes the one-touch
		// arrow buttons, and leaves a plain drag bar; the Enter binding below takes their place.
		if(horizontalSplit.getUI() != null)
		{
			SplitPaneUI ui = horizontalSplit.getUI();
			if(ui instanceof BasicSplitPaneUI basicSplitPaneUI)
			{
				BasicSplitPaneDivider divider = basicSplitPaneUI.getDivider();
				if(divider instanceof BasicSplitPaneDivider splitDivider)
				{
					for(Component comp : splitDivider.getComponents())
					{
						divider.remove(comp);
					}
					divider.revalidate();
					divider.repaint();
				}
			}
		}

		Component[] components = horizontalSplit.getComponents();

		JButton leftButton = null;
		JButton rightButton = null;

		// Looks for the divider's arrow buttons; if none are found, leftButton stays null, no
		// focus listener is attached, and Enter always collapses the right side.
		leftButton = getButton(components, leftButton, rightButton);

		// One-element arrays act as mutable holders because the anonymous listeners can only
		// capture effectively final locals.
		final boolean[] leftPanelFocused = {false};

		if(leftButton != null)
		{
			leftButton.addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusGained(FocusEvent e)
				{
					leftPanelFocused[0] = true;
				}

				@Override
				public void focusLost(FocusEvent e)
				{
					leftPanelFocused[0] = false;
				}
			});
		}

		// Binding on the ancestor map makes Enter work while any component inside the split pane
		// has focus, unless a child consumes the key first.
		InputMap inputMap = horizontalSplit.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = horizontalSplit.getActionMap();

		final boolean[] isLeftCollapsed = {false};
		final boolean[] isRightCollapsed = {false};
		// Divider position saved before collapsing, so the next Enter can restore it.
		final int[] lastDivLoc = {horizontalSplit.getDividerLocation()};

		inputMap.put(KeyStroke.getKeyStroke("ENTER"), EXPAND_COLLAPSE);
		actionMap.put(EXPAND_COLLAPSE, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Restores the previous divider position, or collapses the left or right side depending on focus
				int width = horizontalSplit.getWidth();
				int divSize = horizontalSplit.getDividerSize();
				int divLoc = horizontalSplit.getDividerLocation();

				// Toggles: if either side is collapsed, restore the saved position and clear that
				// flag; otherwise save the position and collapse. For a 1000-pixel-wide pane with
				// a 10-pixel divider, collapsing the right side puts the divider at 1000 - 10 - 1
				// = 989.
				if(isLeftCollapsed[0])
				{
					horizontalSplit.setDividerLocation(lastDivLoc[0]);
					isLeftCollapsed[0] = false;
				}
				else if(isRightCollapsed[0])
				{
					horizontalSplit.setDividerLocation(lastDivLoc[0]);
					isRightCollapsed[0] = false;
				}
				else
				{
					// store current position
					lastDivLoc[0] = divLoc;

					if(leftPanelFocused[0])
					{
						horizontalSplit.setDividerLocation(0);
						isLeftCollapsed[0] = true;
					}
					else
					{
						horizontalSplit.setDividerLocation(width - divSize - 1);
						isRightCollapsed[0] = true;
					}
				}
			}
		});

		// Auth list panel
		authListModel = new AuthListModel(authRepository);
		authList = new JList<>(authListModel);
		authList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Use our custom renderer
		authList.setCellRenderer(new AuthListCellRenderer());

		// Remove JList border for proper hover effect
		authList.setBorder(BorderFactory.createEmptyBorder());
		// JList keeps its own background; we set item generic background in renderer

		installHoverEffect(authList);

		authListPanel.add(authList, BorderLayout.CENTER);

		// Every selection change, including those made by the model's repository callbacks,
		// rebuilds the right-hand form.
		authList.addListSelectionListener(new AuthListSelectionListener());

		// Auth list toolbar
		JToolBar authListToolBar = new JToolBar();

		Border toolbarBorder = BorderFactory.createMatteBorder(TOOLBAR_BORDER_THICKNESS, 0,
				TOOLBAR_BORDER_THICKNESS, 0, UIManager
						.getColor(TABLE_GRID_COLOR));
		Border toolbarInnerPadding = BorderFactory.createEmptyBorder(PRIMARY_PADDING, PRIMARY_PADDING, PRIMARY_PADDING, PRIMARY_PADDING);

		authListToolBar.setBorder(BorderFactory.createCompoundBorder(toolbarBorder, toolbarInnerPadding));
		authListToolBar.setRollover(true);
		authListToolBar.setLayout(new BoxLayout(authListToolBar, BoxLayout.LINE_AXIS));

		ToolBarAddNewItem toolBarAddNewItem = new ToolBarAddNewItem();
		JButton authPanelAddButton = SBButtonBuilder.createIconButton(toolBarAddNewItem).build();
		authPanelAddButton.setName("AddNewAuthProfile");

		UISupport.setFocusOnBorderLessButton(authPanelAddButton);
		setButtonAddKeyListener(authPanelAddButton);
		UISupport.setFocusOnBorderLessButton(authPanelAddButton);
		setButtonAddKeyListener(authPanelAddButton);
		authPanelAddButton.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					authPanelAddButton.doClick();
					e.consume();
				}
			}
		});

		authListToolBar.add(authPanelAddButton);
		authListToolBar.add(Box.createHorizontalStrut(8));

		ToolBarRemoveItem toolBarRemoveItem = new ToolBarRemoveItem();
		authPanelRemoveButton = SBButtonBuilder.createIconButton(toolBarRemoveItem).build();
		authPanelRemoveButton.setName("RemoveSelectedAuthProfile");
		// Disabled until an entry is selected; displaySelectedAuthEntryParams keeps it in step
		// with the selection.
		authPanelRemoveButton.setEnabled(false);

		UISupport.setFocusOnBorderLessButton(authPanelRemoveButton);
		setButtonAddKeyListener(authPanelRemoveButton);

		authListToolBar.add(authPanelRemoveButton);
		authListToolBar.add(Box.createHorizontalStrut(8));

		// rename button

		JButton authPanelRenameButton = SBButtonBuilder.createIconButton(new ToolBarRenameItem()).build();
		authPanelRenameButton.setName("RenameSelectedAuthProfile");

		authListToolBar.add(authPanelRenameButton);
		setButtonAddKeyListener(authPanelRenameButton);

		authListToolBar.add(Box.createHorizontalGlue());

		authListPanel.add(authListToolBar, BorderLayout.PAGE_START);

		authListToolBar.setFloatable(false);

		// Registers the model for add, remove and rename callbacks; release removes it again.
		authRepository.addListener(authListModel);

		// Must run after authPanelRemoveButton is created, since it enables or disables that
		// button; with nothing selected yet this shows the placeholder panel.
		displaySelectedAuthEntryParams();
	}

	/**
	 * Scans the split pane's children for its divider. When the divider holds at least two
	 * components, it takes the first and second as the left and right arrow buttons and gives them
	 * accessible names. Only the left button is returned; a null result means no such button was
	 * found.
	 */
	private static JButton getButton(Component[] components, JButton leftButton, JButton rightButton)
	{
		for(Component component : components)
		{
			if(component instanceof BasicSplitPaneDivider divider)
			{
				if(divider.getComponents().length >= 2)
				{
					Component[] dividerComponents = divider.getComponents();
					if(leftButton == null && dividerComponents[0] instanceof JButton button)
					{
						leftButton = button;
						leftButton.getAccessibleContext().setAccessibleName(SHOW_LEFT_PANEL);
					}
					if(rightButton == null && dividerComponents[1] instanceof JButton button)
					{
						rightButton = button;
						rightButton.getAccessibleContext().setAccessibleName(HIDE_LEFT_PANEL);
					}
				}
			}
		}
		return leftButton;
	}

	/**
	 * Enter clicks the button and consumes the key event. Key listeners run before key bindings,
	 * so the consumed event does not also trigger the split pane's Enter binding.
	 */
	private void setButtonAddKeyListener(JButton button)
	{
		button.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					button.doClick();
					e.consume();
				}
			}
		});
	}

	/**
	 * One panel is reused for every row: each call reconfigures its labels and colours from the
	 * given entry and returns itself. Any visual property changed in one branch must therefore be
	 * reset in the others.
	 */
	private class AuthListCellRenderer extends SBPanel implements ListCellRenderer<AuthEntries.BaseAuthEntry>
	{
		private SBLabel imageLabel;
		private SBLabel captionLabel;
		private SBLabel descriptionLabel;
		private Border emptyBorder;

		public static final String HOVER_BACKGROUND = "List.hoverBackground";
		public static final String LIST_DROP_CELL_BACKGROUND = "List.dropCellBackground";

		public AuthListCellRenderer()
		{
			// Six pixels of padding above and below and ten at the sides, applied to each row.
			emptyBorder = new EmptyBorder(6, 10, 6, 10);
			imageLabel = SBLabelFactory.createDefaultLabel("").build();
			captionLabel = SBLabelFactory.createDefaultLabel("").build();
			Font font = captionLabel.getFont();
			captionLabel.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			descriptionLabel = SBLabelFactory.createDefaultLabel("").build();

			setSize(300, 64);
			setLayout(new BorderLayout());
			add(imageLabel, BorderLayout.WEST);
			add(captionLabel, BorderLayout.BEFORE_LINE_BEGINS);
			add(descriptionLabel, BorderLayout.AFTER_LAST_LINE);
		}

		@Override
		public Component getListCellRendererComponent(JList<? extends AuthEntries.BaseAuthEntry> list,
				AuthEntries.BaseAuthEntry value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			imageLabel.setIcon(value.getIcon());
			captionLabel.setText(value.getName());
			// The description is the type's string form followed by " profile"; a type printing as
			// X shows "X profile" under the bold name.
			descriptionLabel.setText(String.format("%s profile", value.getType().toString()));

			// Set accessible information for the button
			String accessibleName = value.getName() + " " + value.getType().toString() + " profile button";
			this.getAccessibleContext().setAccessibleName(accessibleName);
			this.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY, null, accessibleName);
			this.setComponentOrientation(list.getComponentOrientation());

			Color bg = null;
			Color fg = null;
			// During a drag over an existing row, and not an insert between rows, that row is
			// drawn as selected in the drop-cell colour.
			JList.DropLocation dropLocation = list.getDropLocation();
			if(dropLocation != null
					&& !dropLocation.isInsert()
					&& dropLocation.getIndex() == index)
			{
				bg = UIManager.getColor(LIST_DROP_CELL_BACKGROUND, list.getLocale());
				fg = UIManager.getColor(LIST_DROP_CELL_BACKGROUND, list.getLocale());
				isSelected = true;
			}

			// Priority is selected or drop target first, then hovered, then the list's plain
			// background; only the first two paint opaquely.
			if(isSelected)
			{
				setOpaque(true);
				setBackground(bg != null ? bg : list.getSelectionBackground());

				if(fg != null)
				{
					setForeground(fg);
				}
			}
			else
			{
				if(index == hoveredIndex)
				{
					setOpaque(true);
					setBackground(UIManager.getColor(HOVER_BACKGROUND));
				}
				else
				{
					setOpaque(false);
					setBackground(list.getBackground());
				}
			}

			setEnabled(list.isEnabled());
			setBorder(emptyBorder);
			return this;
		}
	}

	private class AuthListSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			displaySelectedAuthEntryParams();
		}
	}

	/**
	 * locationToIndex returns the nearest row even for points below the last one, so the bounds
	 * check maps points outside any cell to -1, meaning no hover.
	 */
	private void installHoverEffect(JList<?> list)
	{
		MouseMotionAdapter motion = new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				int idx = list.locationToIndex(e.getPoint());
				if(idx >= 0 && !list.getCellBounds(idx, idx).contains(e.getPoint()))
				{
					idx = -1;
				}
				updateHovered(list, idx);
			}
		};

		// Leaving the list clears the hover.
		MouseAdapter exit = new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e)
			{
				updateHovered(list, -1);
			}
		};

		list.addMouseMotionListener(motion);
		list.addMouseListener(exit);
	}

	/**
	 * Ignores repeats of the current index; otherwise it repaints only the old and the new row.
	 * Each repaint happens only if the index is still within the model's size, since the list may
	 * have shrunk after the old index was stored. Example: moving from row 2 to row 3 repaints
	 * just those two cells.
	 */
	private void updateHovered(JList<?> list, int idx)
	{
		if(idx == hoveredIndex)
		{
			return;
		}

		int previous = hoveredIndex;
		hoveredIndex = idx;

		if(previous >= 0 && previous < list.getModel().getSize())
		{
			Rectangle r = list.getCellBounds(previous, previous);
			if(r != null) list.repaint(r);
		}
		if(hoveredIndex >= 0 && hoveredIndex < list.getModel().getSize())
		{
			Rectangle r = list.getCellBounds(hoveredIndex, hoveredIndex);
			if(r != null) list.repaint(r);
		}
	}

	/**
	 * Returns the selected entry, or null when nothing is selected; the assert runs only when
	 * assertions are enabled.
	 */
	@Nullable
	private AuthEntries.BaseAuthEntry getSelectedEntry()
	{
		Object selectedValue = authList.getSelectedValue();
		if(selectedValue != null)
		{
			assert selectedValue instanceof AuthEntries.BaseAuthEntry;
			return (AuthEntries.BaseAuthEntry) selectedValue;
		}

		return null;
	}

	/**
	 * Releases the current form first, then builds a vertically centred message card whose text
	 * depends on whether the list has any entries.
	 */
	private JPanel createEmptyPanel()
	{
		releaseCurrentAuthEntryParamsForm();

		JPanel outerWrapper = new SBPanel(new BorderLayout());

		JPanel innerWrapper = new SBPanel();
		innerWrapper.setOpaque(false);
		innerWrapper.setLayout(new BoxLayout(innerWrapper, BoxLayout.Y_AXIS));
		innerWrapper.add(Box.createVerticalGlue());

		if(!authListModel.isEmpty())
		{
			addAndCenterEmptyPanelLabel(SBLabelFactory.createBoldLabel("Select an authorization profile to display its parameters.").build(), innerWrapper);
			addAndCenterEmptyPanelLabel(SBLabelFactory.createDefaultLabelNoUppercase("Use the 'Add' button on the toolbar to create a new profile.").build(), innerWrapper);
			addAndCenterEmptyPanelLabel(SBLabelFactory.createDefaultLabelNoUppercase("Use the 'Remove' button to delete the selected profile.").build(), innerWrapper);
		}
		else
		{
			addAndCenterEmptyPanelLabel(SBLabelFactory.createBoldLabel("No authorization profiles added to the project yet.").build(), innerWrapper);
			addAndCenterEmptyPanelLabel(SBLabelFactory.createDefaultLabelNoUppercase("Use the 'Add' button on the toolbar to create a new profile.").build(), innerWrapper);
		}

		innerWrapper.add(Box.createVerticalGlue());

		outerWrapper.add(innerWrapper, BorderLayout.CENTER);
		outerWrapper.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(AbstractAuthenticationForm.CARD_BORDER_COLOR),
						BorderFactory.createEmptyBorder(10, 10, 10, 10)
				)
		);

		return outerWrapper;
	}

	/**
	 * Stretches the label to full width at its own preferred height so BoxLayout centres it. It is
	 * made focusable so keyboard and screen-reader users can reach the text, and a 6-pixel gap
	 * follows it.
	 */
	private void addAndCenterEmptyPanelLabel(SBLabel label, JPanel container)
	{
		label.setAlignmentX(CENTER_ALIGNMENT);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setFocusable(true);
		Dimension pref = label.getPreferredSize();
		label.setMaximumSize(new Dimension(Integer.MAX_VALUE, pref.height));
		container.add(label);
		container.add(Box.createVerticalStrut(6));
	}

	/**
	 * Releases the current form before building the new one, so the caller only has to store and
	 * add the returned component.
	 */
	private JPanel createBasicPanel(AuthEntries.BasicAuthEntry basicAuthEntry)
	{
		releaseCurrentAuthEntryParamsForm();

		BasicAuthenticationForm<AbstractHttpRequest> basicForm = new BasicAuthenticationForm<>(basicAuthEntry, null);

		return basicForm.getComponent();
	}

	/**
	 * Removes whichever single form is shown and clears its field. The else-if chain stops at the
	 * first non-null field, which is enough because each branch of displaySelectedAuthEntryParams
	 * releases before installing. The OAuth form is also released, as it is the only form kept as
	 * an object.
	 */
	private void releaseCurrentAuthEntryParamsForm()
	{
		if(emptyPanel != null)
		{
			authParamsPanel.remove(emptyPanel);
			emptyPanel = null;

		}
		else if(oauthForm != null)
		{
			if(oauthFormComponent != null)
			{
				authParamsPanel.remove(oauthFormComponent);
				oauthFormComponent = null;
			}

			oauthForm.release();
			oauthForm = null;
		}
		else if(awsSignatureAuthFormComponent != null)
		{
			authParamsPanel.remove(awsSignatureAuthFormComponent);
			awsSignatureAuthFormComponent = null;
		}
		else if(basicFormComponent != null)
		{
			authParamsPanel.remove(basicFormComponent);
			basicFormComponent = null;
		}
	}

	/**
	 * Called from the constructor and on every selection change. The basic and placeholder
	 * branches release the old form inside createBasicPanel and createEmptyPanel. If the OAuth
	 * builder returns null, nothing is added and the pane stays empty.
	 */
	protected void displaySelectedAuthEntryParams()
	{
		AuthEntries.BaseAuthEntry selectedEntry = getSelectedEntry();
		authPanelRemoveButton.setEnabled(selectedEntry != null);
		// if selected entry is of type OAuth
		if(AuthEntryType.isOAuthEntry(selectedEntry))
		{
			releaseCurrentAuthEntryParamsForm();

			oauthForm = AuthEntryType.buildOAuthFormEx(selectedEntry);
			if(oauthForm != null)
			{
				oauthFormComponent = oauthForm.getComponent();
				authParamsPanel.add(oauthFormComponent);
			}
		}
		else if(AuthEntryType.isAwsSignatureEntry(selectedEntry))
		{
			releaseCurrentAuthEntryParamsForm();
			AwsSignatureAuthForm awsSignatureAuthForm = AuthEntryType.buildAwsSignatureAuthForm(selectedEntry);
			awsSignatureAuthFormComponent = awsSignatureAuthForm.getComponent();
			authParamsPanel.add(awsSignatureAuthFormComponent);
		}
		// if selected entry is of type Basic
		else if(AuthEntryType.isBasicEntry(selectedEntry))
		{
			basicFormComponent = createBasicPanel((AuthEntries.BasicAuthEntry) selectedEntry);

			Border basicFormMatteBorder = BorderFactory.createMatteBorder(0,
					1, 0, 0, GlobalStyles.TabbedPaneControl.SELECTED_BORDER_COLOR);

			Border basicFormEmptyBorder = BorderFactory.createEmptyBorder(PRIMARY_PADDING, PRIMARY_PADDING,
					PRIMARY_PADDING, PRIMARY_PADDING);

			Border basicFormBorder = BorderFactory.createCompoundBorder(basicFormMatteBorder, basicFormEmptyBorder);

			basicFormComponent.setBorder(basicFormBorder);

			authParamsPanel.add(basicFormComponent);
		}
		else
		{
			emptyPanel = createEmptyPanel();
			emptyPanel.setVisible(true);
			authParamsPanel.add(emptyPanel);
		}

		// validate lays out the newly added child so it appears without waiting for a later
		// resize.
		authParamsPanel.validate();
		authParamsPanel.repaint();
	}

	/**
	 * Selects the named entry and scrolls to it; the selection listener then shows its form.
	 */
	public void selectProfile(String profileName)
	{
		AuthEntries.BaseAuthEntry authEntry = authRepository.getEntry(profileName);
		authList.setSelectedValue(authEntry, true);
	}

	/**
	 * Releases an OAuth form still shown and unregisters the model, so the repository stops
	 * calling back into this panel.
	 */
	@Override
	public void release()
	{
		if(oauthForm != null)
		{
			oauthForm.release();
		}

		if(authRepository != null)
		{
			authRepository.removeListener(authListModel);
		}
	}

	class ToolBarAddNewItem extends AbstractAction
	{
		public ToolBarAddNewItem()
		{
			putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
			putValue(SHORT_DESCRIPTION, "Adds a new Authorization Profile");
		}

		/**
		 * Opens the authorization selection dialog with the repository and no request.
		 */
		public void actionPerformed(ActionEvent e)
		{
			new AuthorizationSelectionDialog<>(authRepository, null, null);
		}
	}

	class ToolBarRemoveItem extends AbstractAction
	{
		public ToolBarRemoveItem()
		{
			putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
			putValue(SHORT_DESCRIPTION, "Removes the selected Authorization Profile");
		}

		/**
		 * When any project item still uses the profile, the confirmation warns that their
		 * authorization settings will be cleared. After a confirmed delete, the first remaining
		 * entry is selected so the form pane shows a profile; if the user declines, nothing
		 * changes.
		 */
		public void actionPerformed(ActionEvent e)
		{
			AuthEntries.BaseAuthEntry entry = getSelectedEntry();
			if(entry == null)
			{
				return;
			}

			List<AuthProfileHolder> holderList = authRepository.getAuthProfileHolderListByEntryName(entry.getName());

			if(!holderList.isEmpty())
			{
				if(UISupport
						.getDialogs()
						.confirm("The selected profile is used by several project items like requests and test steps.\nAfter deleting this profile, their authorization settings will be cleared.\n\nDelete the selected profile?",
								"Delete"))
				{
					authRepository.deleteEntry(entry.getName());
					if(!authRepository.getEntryList().isEmpty())
					{
						authList.setSelectedIndex(0);
					}
				}
			}
			else if(UISupport
					.getDialogs()
					.confirm("Delete the selected profile?", "Delete"))
			{
				authRepository.deleteEntry(entry.getName());
				if(!authRepository.getEntryList().isEmpty())
				{
					authList.setSelectedIndex(0);
				}
			}
		}
	}

	class ToolBarRenameItem extends AbstractAction
	{
		public ToolBarRenameItem()
		{
			putValue(SMALL_ICON, ImagePath.themed("/rename_toolbar.svg"));
			putValue(SHORT_DESCRIPTION, "Renames the selected Authorization Profile");
		}

		/**
		 * A null prompt result or an unchanged name ends quietly. The cast requires the repository
		 * to also implement AuthRepository.Internal, and isValidProfileName decides whether the
		 * rename goes ahead.
		 */
		public void actionPerformed(ActionEvent e)
		{
			AuthEntries.BaseAuthEntry entry = getSelectedEntry();
			if(entry == null)
			{
				return;
			}
			String oldName = entry.getName();
			String message = messages.get("AuthRepository.dialog.message.RenameProfile");
			String title = messages.get("AuthRepository.dialog.title.RenameProfile");
			String newName = UISupport.prompt(
					message,
					title,
					oldName);
			if(newName == null || StringUtils.sameString(newName, oldName))
			{
				return;
			}

			AuthRepository.Internal authRepositoryInternal = (AuthRepository.Internal) authRepository;

			if(authRepositoryInternal.isValidProfileName(newName, true))
			{
				authRepository.renameEntry(oldName, newName);
			}
		}
	}

	/**
	 * Rebuilds its whole content from the repository on every event instead of patching single
	 * rows, so its order matches getEntryList after each change.
	 */
	private class AuthListModel extends DefaultListModel<AuthEntries.BaseAuthEntry> implements AuthRepositoryListener
	{
		private final AuthRepository authRepository;

		public AuthListModel(AuthRepository authRepository)
		{
			this.authRepository = authRepository;
			updateAuthList();
		}

		private void updateAuthList()
		{
			clear();
			for(AuthEntries.BaseAuthEntry authEntry : authRepository.getEntryList())
			{
				addElement(authEntry);
			}
		}

		/**
		 * Selecting the new entry fires the selection listener, which shows its form straight
		 * away.
		 */
		@Override
		public void entryAdded(AuthEntries.BaseAuthEntry entry)
		{
			updateAuthList();
			authList.setSelectedValue(entry, true);
		}

		@Override
		public void entryRemoved(String entryName)
		{
			updateAuthList();
		}

		@Override
		public void entryRenamed(String oldName, String newName)
		{
			updateAuthList();
			// Looks the entry up again by its new name after the rebuild and reselects it.
			AuthEntries.BaseAuthEntry entry = authRepository.getEntry(newName);
			authList.setSelectedValue(entry, true);
		}
	}
}
