/*
 * Hosts a main content component above a tabbed pane of inspectors inside a vertical split. When
 * collapsible, it also shows a header strip of tab titles at the bottom, which stands in for the
 * hidden tabs. Each added inspector is wrapped in a RequestInspectorEntry kept in a map keyed by
 * the inspector, and that map drives activation, lookup and release. Clicking a header item
 * expands the tabs through selectTab and restores the saved divider position. A click reported
 * with the already selected index from any other source collapses back to the header and saves the
 * divider first. Expanding or collapsing the Assertions or a log tab records an analytics action
 * tagged with the request type.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;
import com.welvitro.soapui.ui.components.tabbedpane.TabbedPaneEventsListener;
import com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeader;
import com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeaderItem;
import com.welvitro.soapui.ui.components.tabbedpane.header.TabbedPanelHeaderType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import org.apache.commons.lang3.StringUtils;

/**
 * A panel for inspectors, with tabs for switching between panels. This implementation uses a tabbed pane
 * and a split panel, and can collapse the tabs into a header.
 *
 */
public class RequestJInspectorPanelPro extends SBPanel implements JInspectorPanel, TabbedPaneEventsListener, PropertyChangeListener
{
   private final static String collapsedPanelName = "collapsed-inspector-panel";
   private static final String requestTypeKey = "RequestType";
   /**
    * Sentinel meaning no divider position has been saved yet, checked before restoring one.
    */
   private static final int noDividerLocation = -1;
   /**
    * A resize weight of 1.0 gives all extra space to the top content component when the split is
    * resized.
    */
   private static final float fullResizeWeight = 1.0f;

   /**
    * Proportional divider location: 0.25 puts the divider a quarter of the way down the split.
    */
   private float defaultDividerRatio = 0.25f;
   private final JSplitPane verticalSplit;
   /**
    * Captured by collapseToHeader before the tabs are hidden and restored by selectTab when they
    * reappear.
    */
   private int savedDividerLocation = noDividerLocation;
   private SBTabbedPane tabbedPane;
   private TabbedPanelHeader tabHeader;
   /**
    * A HashMap, so getInspectors order and which active entry getCurrentInspector finds are
    * unspecified.
    */
   private final Map<Inspector, RequestInspectorEntry> entries = new HashMap<>();
   private String requestType;
   private final boolean collapsible;

   public RequestJInspectorPanelPro( JComponent panel, String requestType, boolean collapsible )
   {
      super( new BorderLayout() );
      setBorder( null );
      this.requestType = requestType;
      this.collapsible = collapsible;
      this.verticalSplit = UISupport.createVerticalSplit();
      // The tabbed pane and header must exist before they are placed into the split and this panel
      // below.
      initTabs();
      initHeader();
      verticalSplit.setTopComponent( panel );
      verticalSplit.setBottomComponent( tabbedPane );
      verticalSplit.setResizeWeight( fullResizeWeight );
      if( collapsible )
         add( tabHeader, BorderLayout.SOUTH );
      add( verticalSplit );
      // Collapsible panels start collapsed without recording an analytics action; the divider
      // position at this point becomes the saved one.
      if( collapsible )
         collapseToHeader( false );
   }

   public RequestJInspectorPanelPro( JComponent panel, String requestType )
   {
      this( panel, requestType, false );
   }

   public RequestJInspectorPanelPro( JComponent panel, boolean collapsible )
   {
      this( panel, "", collapsible );
   }

   @Deprecated
   public RequestJInspectorPanelPro( JComponent panel )
   {
      this( panel, "" );
   }

   @Override
   public <T extends Inspector> T addInspector( T inspector )
   {
      // The title is appended both as a tab and as a header item, so header index i and tab index
      // i name the same inspector while both are only appended; selectTab relies on this when
      // mapping a header click to a tab.
      RequestInspectorEntry entry = new RequestInspectorEntry( inspector );
      entries.put( inspector, entry );
      tabbedPane.add( inspector.getTitle(), entry );
      UISupport.setFocusOnTab( tabbedPane );

      TabbedPanelHeaderItem tabItem = tabHeader.addItem( inspector.getTitle() );
      // For an assertions panel, the header item's component is registered as an opener under the
      // model item id plus "_AssertionsPanel".
      if( inspector.getComponent() instanceof AssertionsPanel )
      {
         final AssertionsPanel assertionsPanel = ( AssertionsPanel )inspector.getComponent();
         EntryRegistry.registerOpener( assertionsPanel.getAssertable().getModelItem().getId() + "_AssertionsPanel",
                                       tabItem.getComponent() );
      }

      return inspector;
   }

   @Override
   public <T extends Inspector> T addLazyInspector( T inspector )
   {
      // Nothing is deferred here; lazy inspectors are added exactly like ordinary ones.
      return addInspector( inspector );
   }

   @Override
   public JComponent getComponent()
   {
      return this;
   }

   @Override
   public void activate( Inspector inspector )
   {
      // A known entry is activated only if it is not already active; an unknown inspector, null
      // included, deactivates every active entry instead.
      RequestInspectorEntry entry = entries.get( inspector );
      if( entry != null )
      {
         if( entry.isActive() )
         {
            return;
         }
         entry.activate();
      }
      else
      {
         deactivate();
      }
   }

   @Override
   public void setCurrentInspector( String inspectorId )
   {
   }

   public void setDividerLocation( int location )
   {
      verticalSplit.setDividerLocation( location );
   }

   public int getDividerLocation()
   {
      return verticalSplit.getDividerLocation();
   }

   @Override
   public void setResizeWeight( double resizeWeight )
   {
      verticalSplit.setResizeWeight( resizeWeight );
   }

   public List<Inspector> getInspectors()
   {
      return new ArrayList<>( entries.keySet() );
   }

   @Override
   public Inspector getCurrentInspector()
   {
      // Returns null when no entry is active; if several are active, which one is returned is not
      // defined.
      Optional<RequestInspectorEntry> optional = entries.values().stream()
            .filter( RequestInspectorEntry::isActive ).findAny();

      return optional.isPresent() ? optional.get().getInspector() : null;
   }

   @Override
   public void deactivate()
   {
      entries.values().stream()
            .filter( RequestInspectorEntry::isActive )
            .forEach( RequestInspectorEntry::deactivate );
   }

   @Override
   public void removeInspector( Inspector inspector )
   {
      // The entry is deactivated and released before its tab is removed; revalidate and repaint
      // then refresh the layout.
      final RequestInspectorEntry entry = entries.remove( inspector );
      entry.deactivate();
      entry.release();
      tabbedPane.remove(entry);
      tabbedPane.revalidate();
      tabbedPane.repaint();
   }

   @Override
   public void setContentComponent( JComponent comp )
   {
      verticalSplit.setTopComponent( comp );
   }

   @Override
   public Inspector getInspector( String inspectorId )
   {
      // Returns null when no inspector has the given id.
      return entries.keySet().stream()
            .filter( i -> i.getInspectorId().equals( inspectorId ) )
            .findAny().orElse( null );
   }

   public Inspector getInspectorByTitle( String inspectorTitle )
   {
      return entries.keySet().stream()
            .filter( i -> i.getTitle().equals( inspectorTitle ) )
            .findAny().orElse( null );
   }

   public void setInspectorVisible( Inspector inspector, boolean visible )
   {
      RequestInspectorEntry entry = entries.get( inspector );
      if( entry != null )
      {
         // Hiding deactivates first, so a hidden entry does not remain the current inspector.
         if( !visible )
         {
            entry.deactivate();
         }
         entry.setVisible( visible );
      }
   }

   public void setResetDividerLocation()
   {
      // Uses the ratio overload, so the position scales with the split's height, e.g. 0.25 of 800
      // pixels is 200.
      verticalSplit.setDividerLocation( defaultDividerRatio );
   }

   @Override
   public void setDefaultDividerLocation( float defaultDividerLocation )
   {
      defaultDividerRatio = defaultDividerLocation;
      setResetDividerLocation();
   }

   @Override
   public void release()
   {
      // Entries are released before the map and UI are cleared, and the header is detached from
      // this listener last.
      entries.values().forEach( RequestInspectorEntry::release );
      entries.clear();
      tabbedPane.removeAll();
      verticalSplit.removeAll();
      tabHeader.setTabbedPaneEventsListener( null );
   }

   @Override
   public void onTabItemClick( Object source, int index )
   {
      // Clicks are ignored when the panel is not collapsible or when no item was hit (index -1).
      if( !collapsible || index == -1 )
      {
         return;
      }
      if( source instanceof TabbedPanelHeader )
      {
         selectTab( index );
      }
      else
      {
         if( tabbedPane.getSelectedIndex() == index )
         {
            collapseToHeader( true );
         }
      }
   }

   public Component getContentComponent()
   {
      return verticalSplit.getTopComponent();
   }

   @Override
   public void propertyChange( PropertyChangeEvent propertyChangeEvent )
   {
   }

   private ReadyApiActions resolveActions( boolean expand, String tabName )
   {
      // A null result means no analytics action, and trackAction skips it.
      if( StringUtils.isBlank( tabName ) )
         return null;
      // "Assertions" must match exactly, while any title containing "Log", such as "HTTP Log",
      // maps to the request log actions.
      if( "Assertions".equals( tabName ) )
      {
         return expand ? ReadyApiActions.EXPAND_ASSERTIONS_INSPECTOR : ReadyApiActions.COLLAPSE_ASSERTIONS_INSPECTOR;
      }
      else if( tabName.contains( "Log" ) )
      {
         return expand ? ReadyApiActions.EXPAND_REQUEST_LOG_INSPECTOR : ReadyApiActions.COLLAPSE_REQUEST_LOG_INSPECTOR;
      }

      return null;
   }

   private void trackAction( ReadyApiActions action )
   {
      if( action == null )
         return;

      // The request type is sent under the "RequestType" key; the two-argument constructors pass
      // an empty string.
      Analytics.trackAction( action, requestTypeKey, requestType );
   }

   /**
    * Expands from the header: selects the tab, swaps the header for the tabs, re-enables the
    * divider, restores any saved position, then records the expand action using the header item's
    * title.
    */
   private void selectTab( int index )
   {
      tabbedPane.setSelectedIndex( index );
      tabHeader.setVisible( false );
      tabbedPane.setVisible( true );
      verticalSplit.setEnabled( true );
      if( savedDividerLocation != noDividerLocation )
         verticalSplit.setDividerLocation( savedDividerLocation );

      trackAction( resolveActions( true, tabHeader.getItemTitle( index ) ) );
   }

   private void collapseToHeader( boolean track )
   {
      // Saved before hiding, because resetToPreferredSizes below moves the divider.
      savedDividerLocation = verticalSplit.getDividerLocation();
      tabbedPane.setVisible( false );
      verticalSplit.setEnabled( false );
      verticalSplit.resetToPreferredSizes();
      tabHeader.setVisible( true );

      if( track )
      {
         int idx = tabbedPane.getSelectedIndex();
         // Records the collapse action using the title of the tab that was selected when
         // collapsing.
         trackAction( resolveActions( false, tabbedPane.getTitleAt( idx ) ) );
      }
   }

   private void initTabs()
   {
      tabbedPane = new SBTabbedPane( TabbedPaneType.REGULAR, 1, 1 );
      // Clicking the same tab twice restores the divider saved on the first click and clears the
      // selection. A click on a different tab saves the divider once and moves it to 60% of the
      // height.
      tabbedPane.addMouseListener( new MouseAdapter()
      {
         int lastClickedIndex = -1;
         int savedDividerOnClick = RequestJInspectorPanelPro.noDividerLocation;

         @Override
         public void mouseClicked( MouseEvent e )
         {
            // Trace: with lastClickedIndex -1, clicking tab 0 saves a divider at, say, 500 and
            // moves it to 0.6. Clicking tab 0 again matches, restores 500, clears the selection
            // and resets the saved value.
            if( lastClickedIndex == tabbedPane.getSelectedIndex() )
            {
               if( savedDividerOnClick != RequestJInspectorPanelPro.noDividerLocation )
               {
                  verticalSplit.setDividerLocation( savedDividerOnClick );
               }
               clearTabSelection();
               savedDividerOnClick = RequestJInspectorPanelPro.noDividerLocation;
            }
            else
            {
               if( savedDividerOnClick == RequestJInspectorPanelPro.noDividerLocation )
               {
                  savedDividerOnClick = verticalSplit.getDividerLocation();
               }
               verticalSplit.setDividerLocation( 0.6 );
            }
            // Read after a possible clearTabSelection, so it reflects the cleared selection rather
            // than the clicked tab.
            lastClickedIndex = tabbedPane.getSelectedIndex();
         }
      } );
   }

   private void initHeader()
   {
      tabHeader = new TabbedPanelHeader( TabbedPanelHeaderType.TOP );
      tabHeader.setTabbedPaneEventsListener( this );
      tabHeader.setName( collapsedPanelName );
   }

   @Override
   public void clearTabSelection()
   {
      tabbedPane.getModel().clearSelection();
   }
}
