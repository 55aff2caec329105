/*
 * Shows exactly one DesktopPanel at a time in the left side of a split pane, with an optional
 * inspector component on the right. Panels are built through the panel builder registry and kept
 * in a Guava cache of up to ten entries keyed by model item, so reopening a recent item reuses its
 * panel. Panels evicted because the cache is full are closed. showDesktopPanel(ModelItem) finds or
 * builds a panel and passes it to showDesktopPanel(DesktopPanel), which swaps it into
 * contentPanel. Closing removes a panel from view and from the cache, and the inspector divider
 * position is remembered across hiding, showing and panel switches.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.welvitro.ready.core.Logging;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Desktop which displays a panel in a single slot,
 * and hides it when another is selected.
 */
public class SinglePanelDesktop extends AbstractSoapUIDesktop
{
	private static final Logger logger = LoggerFactory.getLogger( SinglePanelDesktop.class );

	/**
	 * When an eleventh distinct item is cached, one entry is evicted and its panel is closed by
	 * the removal listener.
	 */
	private static final int MAX_CACHED_PANELS = 10;

	private ReadyApiPanelBuilderRegistry panelBuilderRegistry;
	private DesktopPanel currentPanel;
	private JPanel outerPanel;
	private JPanel contentPanel;
	private JSplitPane splitPane;
	/**
	 * Only SIZE evictions close the panel here. closeDesktopPanel already calls onClose itself
	 * before invalidating, so the explicit invalidation does not close the panel a second time.
	 */
	private Cache<ModelItem, DesktopPanel> panelCache = CacheBuilder.newBuilder().maximumSize( MAX_CACHED_PANELS )
			.removalListener( new RemovalListener<ModelItem, DesktopPanel>()
			{
				@Override
				public void onRemoval( RemovalNotification<ModelItem, DesktopPanel> removal )
				{
					if( removal.getCause() == RemovalCause.SIZE )
					{
						removal.getValue().onClose( false );
					}
				}
			} ).build();

	/**
	 * Set only by hideInspectors so that showInspectors can put the same component back.
	 */
	private JComponent savedInspector;
	/**
	 * Zero means no divider position has been remembered yet.
	 */
	private int inspectorDividerLocation = 0;

	public SinglePanelDesktop( Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry, ClassicModuleGui.DesktopType desktopType )
	{
		super( workspace );
		this.panelBuilderRegistry = panelBuilderRegistry;
		outerPanel = PanelFactory.createRoundedPanelWithBorders();
		// Wraps the existing rounded border in a margin painted with the window background colour,
		// 4 pixels on top and 16 on the other sides.
		outerPanel.setBorder(
				BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( 4, 16, 16, 16, UIManager.getColor( "JFrame.background" ) ), outerPanel.getBorder() ) );
		outerPanel.setLayout( new BorderLayout() );

		contentPanel = PanelFactory.createRoundedPanel();
		contentPanel.setLayout( new BorderLayout() );

		splitPane = UISupport.createHorizontalSplit();
		// The desktop type decides whether content scrolls; a resize weight of 0.7 gives the
		// content side 70% of any extra width.
		splitPane.setLeftComponent( desktopType.needsScrollPane() ? new CommonJScrollPane( contentPanel ) : contentPanel );
		splitPane.setResizeWeight( 0.7f );
		outerPanel.add( splitPane, BorderLayout.CENTER );
	}

	@Override
	public boolean closeDesktopPanel( DesktopPanel desktopPanel )
	{
		// The view is cleared only when the panel being closed is the one on screen; closing a
		// hidden cached panel leaves the display alone.
		if( desktopPanel == currentPanel )
		{
			contentPanel.removeAll();
			contentPanel.repaint();
			currentPanel = null;
		}

		// The cache key is read before onClose runs.
		ModelItem cacheId = desktopPanel.getCacheId();

		try
		{
			desktopPanel.onClose( false );
		}
		catch( Exception e )
		{
			logger.error( "Error closing desktop panel " + desktopPanel, e );
		}
		finally
		{
			// Invalidating in finally drops the panel from the cache even if onClose threw; that
			// exception is only logged, and the method still returns true.
			if( cacheId != null )
			{
				panelCache.invalidate( cacheId );
			}
		}
		return true;
	}

	@Override
	public boolean hasDesktopPanel( ModelItem modelItem )
	{
		// Only the panel on screen counts, compared by identity on its navigator model item;
		// cached but hidden panels return false.
		if( currentPanel != null && currentPanel.getNavigatorModelItem() == modelItem )
		{
			return true;
		}

		return false;
	}

	@Override
	public DesktopPanel showDesktopPanel( ModelItem modelItem )
	{
		if( hasDesktopPanel( modelItem ) )
		{
			// When the item is already shown, it is reselected in the navigator and the same panel
			// is returned without firing any desktop events.
			UISupport.forceSelect( modelItem );
			return currentPanel;
		}

		// May return a panel from the cache, and the created event is fired for it as well.
		DesktopPanel desktopPanel = buildDesktopPanel( modelItem );
		if( desktopPanel != null )
		{
			fireDesktopPanelCreated( desktopPanel );
			showDesktopPanel( desktopPanel );
		}

		return desktopPanel;
	}

	private DesktopPanel buildDesktopPanel( ModelItem modelItem )
	{

		try
		{
			// The finally block restores the cursor on every path, including cache hits and
			// exceptions from the builder.
			UISupport.setHourglassCursor();
			UISupport.itemDisplayed( modelItem );

			// A cache hit returns before the registry is consulted, so each model item gets at
			// most one live panel while it stays cached.
			DesktopPanel desktopPanel = panelCache.getIfPresent( modelItem );
			if( desktopPanel != null )
			{
				return desktopPanel;
			}

			PanelBuilder<ModelItem> panelBuilder = panelBuilderRegistry.getPanelBuilder( modelItem );
			// With no builder, or a builder without a desktop panel, nothing is cached and the
			// caller gets null.
			if( panelBuilder != null && panelBuilder.hasDesktopPanel() )
			{
				desktopPanel = panelBuilder.buildDesktopPanel( modelItem );
			}

			if( desktopPanel != null )
			{
				panelCache.put( modelItem, desktopPanel );
			}
			return desktopPanel;
		}
		finally
		{
			UISupport.resetCursor();
		}
	}

	@Override
	public boolean closeDesktopPanel( ModelItem modelItem )
	{
		// Only panels still in the cache can be closed by model item; otherwise it returns false
		// and nothing changes.
		DesktopPanel desktopPanel = panelCache.getIfPresent( modelItem );
		if( desktopPanel != null )
		{
			closeDesktopPanel( desktopPanel );
			return true;
		}

		return false;
	}

	@Override
	public DesktopPanel[] getDesktopPanels()
	{
		// Lists cached panels only; a panel still on screen after being evicted is not included.
		Collection<DesktopPanel> desktopPanels = panelCache.asMap().values();
		return desktopPanels.toArray( new DesktopPanel[desktopPanels.size()] );
	}

	@Override
	public DesktopPanel getDesktopPanel( ModelItem modelItem )
	{
		// Matches on getModelItem, whereas hasDesktopPanel matches the shown panel's navigator
		// model item.
		for( DesktopPanel desktopPanel : panelCache.asMap().values() )
		{
			if( desktopPanel != null && desktopPanel.getModelItem() == modelItem )
			{
				return desktopPanel;
			}
		}

		return null;
	}

	@Override
	public DesktopPanel showDesktopPanel( DesktopPanel desktopPanel )
	{
		// Switching panels removes the current inspector, and removeInspector first saves the
		// divider position for the next one.
		JComponent rightComponent = currentPanel != null ? ( JComponent )splitPane.getRightComponent() : null;
		if( rightComponent != null )
		{
			removeInspector( null );
		}
		currentPanel = desktopPanel;

		contentPanel.removeAll();
		JComponent component = desktopPanel.getComponent();
		EntryRegistry.registerPanel( desktopPanel.getModelItem(), component );
		contentPanel.add( component, BorderLayout.CENTER );
		contentPanel.revalidate();
		contentPanel.repaint();
		try
		{
			// The shown panel is marked visible and every cached one invisible. Each panel is cast
			// to ModelItemDesktopPanel, and an exception stops the loop and is ignored, so the
			// selected event below still fires.
			for( DesktopPanel desktopPanelItem : getDesktopPanels() )
			{
				( ( ModelItemDesktopPanel )desktopPanelItem ).setDesktopPanelVisible( false );
			}
			( ( ModelItemDesktopPanel )desktopPanel ).setDesktopPanelVisible( true );
		}
		catch( Exception e )
		{ /* failures while toggling panel visibility are ignored */
		}

		fireDesktopPanelSelected( desktopPanel );
		return desktopPanel;
	}

	@Override
	public JComponent getDesktopComponent()
	{
		return outerPanel;
	}

	@Override
	public void transferTo( SoapUIDesktop newDesktop )
	{
		// Collects the cached panels plus the current panel, which may already have been evicted;
		// the set keeps each panel once.
		Set<DesktopPanel> desktopPanels = new HashSet<>( panelCache.asMap().values() );
		ModelItem selectedModelItem = null;
		if( currentPanel != null )
		{
			desktopPanels.add( currentPanel );
			selectedModelItem = currentPanel.getModelItem();
		}

		for( DesktopPanel desktopPanel : desktopPanels )
		{
			try
			{
				ModelItem modelItem = desktopPanel.getModelItem();

				// Each panel is closed here before its item is reopened on the new desktop, so
				// this desktop ends up empty.
				closeDesktopPanel( desktopPanel );

				if( modelItem != null )
				{
					newDesktop.showDesktopPanel( modelItem );
				}
			}
			catch( Throwable e )
			{
				Logging.logError( e );
			}
		}

		// The item that was showing is reselected later on the event queue, after the other
		// desktop has opened the panels.
		if( selectedModelItem != null )
		{
			final ModelItem finalSelectedModelItem = selectedModelItem;
			UISupport.invokeLater( new Runnable()
			{
				@Override
				public void run()
				{
					UISupport.select( finalSelectedModelItem );
				}
			} );
		}
	}

	@Override
	public boolean closeAll()
	{
		// Closes only the panel on screen; other cached panels stay in the cache. It always
		// reports success.
		if( currentPanel != null )
		{
			closeDesktopPanel( currentPanel );
		}
		return true;
	}

	@Override
	public ActionList getActions()
	{
		// Returns an empty action list, so this desktop contributes no actions.
		return new DefaultActionList();
	}

	@Override
	public void minimize( DesktopPanel desktopPanel )
	{
		// Do nothing
	}

	@Override
	public void maximize( DesktopPanel desktopPanel )
	{
		// Do nothing
	}

	@Override
	public void addInspector( String inspectorTitle, String description )
	{
		 //Do Nothing
	}

	@Override
	public void setInspectorContent( String inspectorTitle, JComponent component )
	{
		// Any existing inspector is replaced; a remembered divider position is reapplied.
		splitPane.setRightComponent( component );
		if( inspectorDividerLocation > 0 )
		{
			splitPane.setDividerLocation( inspectorDividerLocation );
		}
		else
		{
			// With no remembered position, the divider goes at six eighths of the width, for
			// example 6 * (800 / 8) = 600. If the pane is not laid out yet (width 0) the value
			// stays 0 and is computed again on the next call.
			inspectorDividerLocation = 6 * ( splitPane.getWidth() / 8 );
			if( inspectorDividerLocation > 0 )
			{
				splitPane.setDividerLocation( inspectorDividerLocation );
			}
		}
	}

	@Override
	public void removeInspector( String inspectorTitle )
	{
		if( areInspectorsVisible() )
		{
			// The position is saved only while an inspector is showing, since otherwise the
			// divider does not reflect an inspector layout.
			inspectorDividerLocation = splitPane.getDividerLocation();
		}
		splitPane.setRightComponent( null );
	}

	@Override
	public void hideInspectors()
	{
		if( areInspectorsVisible() )
		{
			inspectorDividerLocation = splitPane.getDividerLocation();
		}
		// Unlike removeInspector, keeps the component so that showInspectors can restore it with
		// the saved divider position.
		savedInspector = ( JComponent )splitPane.getRightComponent();
		splitPane.setRightComponent( null );
	}

	@Override
	public void showInspectors()
	{
		if( savedInspector != null )
		{
			setInspectorContent( null, savedInspector );
		}
	}

	@Override
	public boolean areInspectorsVisible()
	{
		if( splitPane.getRightComponent() != null )
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean hasInspectors()
	{
		// True when an inspector is showing or one has been kept by hideInspectors.
		if( savedInspector == null && !areInspectorsVisible() )
		{
			return false;
		}
		return true;
	}

	@Override
	public void moduleUIPrefsChanged()
	{
		 //Do Nothing
	}

	@Override
	public boolean isActiveDesktop()
	{
		return true;
	}

	public ReadyApiPanelBuilderRegistry getPanelBuilderRegistry()
	{
		return panelBuilderRegistry;
	}
}
