/*
 * Draws a window's title bar inside its root pane. The constructor builds close, maximize/restore
 * and minimize buttons whose actions act on the ancestor window, and TitlePaneLayout places them
 * with the icon label. addNotify attaches listeners to the window the pane sits in and refreshes
 * icon, title and button state from it. removeNotify and release detach them again. paintComponent
 * fills the caption colour for the window's active state and draws the title beside the icon.
 */
package com.welvitro.javax.swing.plaf.readyapi.titlepane;

import com.eviware.soapui.model.Releasable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The title bar drawn in place of the system one for a root pane with window decorations: the
 * window's icon, its title, and the iconify, maximize/restore and close buttons, laid out by a
 * TitlePaneLayout.
 */
public class ReadyApiTitlePane extends JComponent implements Releasable
{
	private static final int TITLE_GAP = 8;

	/**
	 * Not final because release clears it; the constructor reads the decoration style through it,
	 * so it must be non-null there.
	 */
	private JRootPane rootPane;
	private Window window;
	private final JLabel titleIconLabel = new JLabel();
	private final JButton closeButton;
	private final JButton toggleButton;
	private final JButton iconifyButton;
	private final TitlePaneLayout layout;

	/**
	 * Registered as both window listener and window state listener. State changes update the
	 * toggle; activation changes repaint, because the caption colours depend on window.isActive().
	 */
	private final WindowAdapter windowListener = new WindowAdapter()
	{
		@Override
		public void windowStateChanged( WindowEvent e )
		{
			updateToggleButton();
		}

		@Override
		public void windowActivated( WindowEvent e )
		{
			repaint();
		}

		@Override
		public void windowDeactivated( WindowEvent e )
		{
			repaint();
		}
	};

	private final PropertyChangeListener windowPropertyListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange( PropertyChangeEvent evt )
		{
			String name = evt.getPropertyName();
			// Only these properties change what the pane shows: the title text, the icon and
			// whether the toggle is enabled.
			if( "title".equals( name ) || "iconImage".equals( name ) || "resizable".equals( name ) )
			{
				updateFromWindow();
			}
		}
	};

	public ReadyApiTitlePane( JRootPane rootPane )
	{
		this.rootPane = rootPane;
		closeButton = createButton( new AbstractAction( "Close" )
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				if( window != null )
				{
					// Posting WINDOW_CLOSING, instead of closing directly, lets the window's
					// default close operation and its listeners decide what happens.
					window.dispatchEvent( new WindowEvent( window, WindowEvent.WINDOW_CLOSING ) );
				}
			}
		}, "InternalFrame.closeIcon" );
		toggleButton = createButton( new AbstractAction( "Maximize" )
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				Frame frame = getFrame();
				if( frame != null )
				{
					boolean maximized = ( frame.getExtendedState() & Frame.MAXIMIZED_BOTH ) == Frame.MAXIMIZED_BOTH;
					// Only full maximization counts, so a frame maximized in one direction only is
					// maximized both ways on click.
					frame.setExtendedState( maximized ? Frame.NORMAL : Frame.MAXIMIZED_BOTH );
				}
			}
		}, "InternalFrame.maximizeIcon" );
		iconifyButton = createButton( new AbstractAction( "Minimize" )
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				Frame frame = getFrame();
				if( frame != null )
				{
					// ICONIFIED is or-ed into the current state, so a maximized frame keeps its
					// maximized bits while iconified.
					frame.setExtendedState( frame.getExtendedState() | Frame.ICONIFIED );
				}
			}
		}, "InternalFrame.iconifyIcon" );

		layout = new TitlePaneLayout( this );
		setLayout( layout );
		add( titleIconLabel );
		add( closeButton );
		// Frames get the maximize and iconify buttons too; dialogs only close.
		if( getWindowDecorationStyle() == JRootPane.FRAME )
		{
			add( iconifyButton );
			add( toggleButton );
		}
	}

	/**
	 * When the look and feel supplies an icon, the action name is hidden and serves only as
	 * tooltip. Buttons are not focusable, so clicks leave keyboard focus in the window content.
	 */
	private static JButton createButton( Action action, String iconKey )
	{
		JButton button = new JButton( action );
		Icon icon = UIManager.getIcon( iconKey );
		if( icon != null )
		{
			button.setIcon( icon );
			button.setHideActionText( true );
		}
		button.setToolTipText( (String)action.getValue( Action.NAME ) );
		button.setFocusable( false );
		button.setBorderPainted( false );
		button.setContentAreaFilled( false );
		return button;
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// A repeated addNotify first detaches the listeners from the previous window, so a moved
		// pane is not left registered on the old window or twice on one.
		if( window != null )
		{
			uninstallWindowListeners();
		}
		window = SwingUtilities.getWindowAncestor( this );
		if( window != null )
		{
			window.addWindowListener( windowListener );
			window.addWindowStateListener( windowListener );
			window.addPropertyChangeListener( windowPropertyListener );
		}
		updateFromWindow();
	}

	@Override
	public void removeNotify()
	{
		super.removeNotify();
		uninstallWindowListeners();
		window = null;
	}

	private void uninstallWindowListeners()
	{
		if( window != null )
		{
			window.removeWindowListener( windowListener );
			window.removeWindowStateListener( windowListener );
			window.removePropertyChangeListener( windowPropertyListener );
		}
	}

	private Frame getFrame()
	{
		return window instanceof Frame ? (Frame)window : null;
	}

	private void updateFromWindow()
	{
		// Uses the first of the window's icon images, scaled to the layout's system icon size;
		// without a window or images the label shows no icon.
		List<Image> icons = window == null ? List.of() : window.getIconImages();
		Image image = icons.isEmpty() ? null : icons.get( 0 );
		titleIconLabel.setIcon( image == null ? null : new javax.swing.ImageIcon( image.getScaledInstance(
				TitlePaneLayout.SYSTEM_ICON_WIDTH, TitlePaneLayout.SYSTEM_ICON_HEIGHT, Image.SCALE_SMOOTH ) ) );
		Frame frame = getFrame();
		// Non-frames keep the toggle enabled; the pane only adds it under frame decoration.
		toggleButton.setEnabled( frame == null || frame.isResizable() );
		updateToggleButton();
		revalidate();
		repaint();
	}

	private void updateToggleButton()
	{
		Frame frame = getFrame();
		boolean maximized = frame != null && ( frame.getExtendedState() & Frame.MAXIMIZED_BOTH ) == Frame.MAXIMIZED_BOTH;
		String name = maximized ? "Restore" : "Maximize";
		toggleButton.getAction().putValue( Action.NAME, name );
		toggleButton.setToolTipText( name );
		// When the look and feel has no icon for the new state, the previous icon stays and only
		// the name and tooltip change.
		Icon icon = UIManager.getIcon( maximized ? "InternalFrame.minimizeIcon" : "InternalFrame.maximizeIcon" );
		if( icon != null )
		{
			toggleButton.setIcon( icon );
		}
	}

	public String getTitle()
	{
		if( window instanceof Frame )
		{
			return ( (Frame)window ).getTitle();
		}
		if( window instanceof java.awt.Dialog )
		{
			return ( (java.awt.Dialog)window ).getTitle();
		}
		return null;
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		// Without a window the pane paints as active; missing UIManager colours fall back to the
		// component's own background and foreground.
		boolean active = window == null || window.isActive();
		Color background = UIManager.getColor( active ? "activeCaption" : "inactiveCaption" );
		g.setColor( background != null ? background : getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );

		String title = getTitle();
		if( title == null || title.isEmpty() )
		{
			return;
		}
		Color foreground = UIManager.getColor( active ? "activeCaptionText" : "inactiveCaptionText" );
		g.setColor( foreground != null ? foreground : getForeground() );
		g.setFont( getFont() );
		FontMetrics fm = g.getFontMetrics();
		// Centres the baseline vertically: a height of 24 with font height 16 and ascent 12 gives
		// y = (24 - 16) / 2 + 12 = 16.
		int y = ( getHeight() - fm.getHeight() ) / 2 + fm.getAscent();
		int iconEnd = TitlePaneLayout.TITLE_ICON_START_OFFSET + TitlePaneLayout.SYSTEM_ICON_WIDTH + TITLE_GAP;
		if( getComponentOrientation().isLeftToRight() )
		{
			g.drawString( title, iconEnd, y );
		}
		else
		{
			// Right to left mirrors the offset, so the title ends iconEnd pixels from the right
			// edge.
			g.drawString( title, getWidth() - iconEnd - fm.stringWidth( title ), y );
		}
	}

	@Override
	public JRootPane getRootPane()
	{
		// Returns the pane given to the constructor instead of searching ancestors, and null after
		// release.
		return rootPane;
	}

	public Window getWindow()
	{
		return window;
	}

	public int getWindowDecorationStyle()
	{
		return rootPane.getWindowDecorationStyle();
	}

	public JLabel getTitleIconLabel()
	{
		return titleIconLabel;
	}

	public JButton getCloseButton()
	{
		return closeButton;
	}

	public JButton getToggleButton()
	{
		return toggleButton;
	}

	public JButton getIconifyButton()
	{
		return iconifyButton;
	}

	@Override
	public void release()
	{
		uninstallWindowListeners();
		window = null;
		layout.release();
		// After this, getWindowDecorationStyle can no longer be called, because it reads the
		// cleared root pane.
		rootPane = null;
	}
}
