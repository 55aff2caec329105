/*
 * Builds a panel that runs a Jetty server on the given port, with one ProxyServlet for every path.
 * Each recorded exchange appears as a table row, and the request and response of the selected row
 * appear in two tabs. Exchanges reach the table through the shared listener callback: the servlet
 * fires it on a server thread, and TableMonitorListener passes each exchange to the Swing event
 * thread before adding it. The constructor starts the server at once, start and stop can be
 * repeated, and updateState sets the buttons and status label after each of them. release stops
 * the server and removes the table's listener.
 */
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.JettyServer;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.ProxyServlet;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.thread.QueuedThreadPool;

/**
 * The HTTP monitor of a project: a server on a local port that passes each request on (as an HTTP
 * proxy, or to a target endpoint when tunnelling) and lists each exchange, with the request and
 * response of the one selected. Monitor listeners are told of the traffic.
 */
public class SoapMonitor extends JPanel implements Releasable
{
	private static final Logger log = LogManager.getLogger( SoapMonitor.class );

	private final WsdlProject project;
	private final int port;
	private final String target;
	private final String virtualHost;
	private final boolean tunnelSupported;
	/**
	 * Shared with every servlet that start creates, so listeners added here hear each server's
	 * traffic, including listeners added while it runs.
	 */
	private final SoapMonitorListenerCallBack listenerCallBack = new SoapMonitorListenerCallBack();
	/**
	 * Kept in a field so that release can remove the same instance the constructor added.
	 */
	private final MonitorListener tableListener = new TableMonitorListener();
	private final ExchangeTableModel tableModel = new ExchangeTableModel();
	private final JTable table = new JTable( tableModel );
	private final JTextArea requestArea = new JTextArea();
	private final JTextArea responseArea = new JTextArea();
	private final JLabel infoLabel = new JLabel();
	private final StartAction startAction = new StartAction();
	private final StopAction stopAction = new StopAction();
	private final ClearAction clearAction = new ClearAction();
	/**
	 * Null while stopped, and set only after the server has started, so a failed start leaves it
	 * null.
	 */
	private JettyServer server;

	/**
	 * @param port            the local port to listen on
	 * @param target          the endpoint that requests are sent to when tunnelling
	 * @param virtualHost     the host name to listen on, or empty for all of this machine's
	 * @param toolbar         the toolbar that gets the start, stop and clear buttons
	 * @param tunnelSupported whether requests are tunnelled to the target rather than proxied
	 * @param lastRequest     the request shown until the first exchange is selected
	 */
	public SoapMonitor( WsdlProject project, int port, String target, String virtualHost, JXToolBar toolbar,
			boolean tunnelSupported, String lastRequest )
	{
		super( new BorderLayout() );
		this.project = project;
		this.port = port;
		this.target = target;
		this.virtualHost = virtualHost;
		this.tunnelSupported = tunnelSupported;

		// The buttons and status label go on the caller's toolbar, not inside this panel.
		toolbar.addFixed( UISupport.createToolbarButton( startAction ) );
		toolbar.addFixed( UISupport.createToolbarButton( stopAction ) );
		toolbar.addFixed( UISupport.createToolbarButton( clearAction ) );
		toolbar.addRelatedGap();
		toolbar.addFixed( infoLabel );

		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Reacts only once a selection change settles, so dragging across rows does not redraw the
		// areas for each row.
		table.getSelectionModel().addListSelectionListener( e -> {
			if( !e.getValueIsAdjusting() )
				showSelectedExchange();
		} );
		requestArea.setEditable( false );
		responseArea.setEditable( false );
		// With a null last request the area starts empty.
		if( lastRequest != null )
			requestArea.setText( lastRequest );

		JTabbedPane messages = new JTabbedPane();
		messages.addTab( "Request", new JScrollPane( requestArea ) );
		messages.addTab( "Response", new JScrollPane( responseArea ) );
		JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( table ), messages );
		// Extra height is split evenly between the table and the message tabs.
		split.setResizeWeight( 0.5 );
		add( split, BorderLayout.CENTER );

		// The table listener is added before start, so the table sees the first server's exchanges
		// from the beginning.
		listenerCallBack.addMonitorListener( tableListener );
		updateState();
		start();
	}

	public WsdlProject getProject()
	{
		return project;
	}

	public int getPort()
	{
		return port;
	}

	/**
	 * The endpoint requests are tunnelled to, or null when the monitor is a proxy.
	 */
	public String getTunnelTarget()
	{
		// Tunnelling needs both the flag and a target with content; otherwise this returns null,
		// and the servlet then acts as a proxy.
		return tunnelSupported && StringUtils.hasContent( target ) ? target : null;
	}

	/**
	 * Starts the server on the port; does nothing when it runs.
	 */
	public void start()
	{
		// This guard keeps a second start from building another server on the same port while one
		// runs.
		if( isRunning() )
			return;
		try
		{
			// Every start builds a new server; a stopped server is never reused.
			JettyServer newServer = new JettyServer( new QueuedThreadPool() );
			ServerConnector connector = new ServerConnector( newServer );
			connector.setPort( port );
			// With no virtual host the connector's host stays unset, so it listens on all of this
			// machine's interfaces.
			if( StringUtils.hasContent( virtualHost ) )
				connector.setHost( virtualHost );
			newServer.addConnector( connector );
			ServletContextHandler context = new ServletContextHandler();
			context.setContextPath( "/" );
			context.addServlet( new ServletHolder( new ProxyServlet( project, listenerCallBack, getTunnelTarget() ) ), "/*" );
			newServer.setHandler( context );
			newServer.start();
			// Assigned only once start has succeeded, so isRunning stays false when start throws.
			server = newServer;
			log.info( "Started HTTP Monitor on port " + port
					+ ( getTunnelTarget() == null ? " as proxy" : ", tunnelling to " + getTunnelTarget() ) );
		}
		catch( Exception e )
		{
			log.error( "Failed to start HTTP Monitor on port " + port, e );
			// The failure is shown to the user as well as logged; the monitor stays stopped and
			// can be started again.
			UISupport.showErrorMessage( "Failed to start HTTP Monitor on port " + port + ": " + e.getMessage() );
		}
		updateState();
	}

	public void stop()
	{
		// Stopping a monitor that never started or is already stopped does nothing.
		if( server == null )
			return;
		try
		{
			server.stop();
			log.info( "Stopped HTTP Monitor on port " + port );
		}
		catch( Exception e )
		{
			log.error( "Failed to stop HTTP Monitor on port " + port, e );
		}
		// Cleared even when stop threw, so the next start builds a new server.
		server = null;
		updateState();
	}

	public boolean isRunning()
	{
		// Also asks the server itself, so a server that has stopped on its own counts as not
		// running.
		return server != null && server.isRunning();
	}

	public void addSoapMonitorListener( MonitorListener listener )
	{
		if( listener != null )
			listenerCallBack.addMonitorListener( listener );
	}

	public void removeSoapMonitorListener( MonitorListener listener )
	{
		if( listener != null )
			listenerCallBack.removeMonitorListener( listener );
	}

	public int getExchangeCount()
	{
		// Counts the rows the table holds, which leaves out exchanges still queued for the event
		// thread.
		return tableModel.getRowCount();
	}

	public WsdlMonitorMessageExchange getExchangeAt( int index )
	{
		// The index is a model index; one out of range throws IndexOutOfBoundsException from the
		// list.
		return tableModel.exchanges.get( index );
	}

	public void release()
	{
		// Stops the server first, then removes only the table's listener; other registered
		// listeners stay.
		stop();
		listenerCallBack.removeMonitorListener( tableListener );
	}

	private void updateState()
	{
		boolean running = isRunning();
		// Exactly one of Start and Stop is enabled at a time; Clear is enabled in both states.
		startAction.setEnabled( !running );
		stopAction.setEnabled( running );
		infoLabel.setText( running ? "Listening on port " + port : "Stopped" );
	}

	private void showSelectedExchange()
	{
		int row = table.getSelectedRow();
		// With no row selected, as after Clear, the areas are left as they are.
		if( row < 0 )
			return;
		// Converts the view row to a model row, so a sorted or filtered view still shows the right
		// exchange.
		WsdlMonitorMessageExchange exchange = tableModel.exchanges.get( table.convertRowIndexToModel( row ) );
		requestArea.setText( exchange.getRequestMetadata() + "\n" + exchange.getRequestContent() );
		String response = exchange.getResponseContent();
		// When there is no response, the area shows only its metadata, without the text null.
		responseArea.setText( exchange.getResponseMetadata() + "\n" + ( response == null ? "" : response ) );
		// Both areas scroll back to the top for each new selection.
		requestArea.setCaretPosition( 0 );
		responseArea.setCaretPosition( 0 );
	}

	private class TableMonitorListener extends MonitorListenerAdapter
	{
		@Override
		public void onMessageExchange( WsdlMonitorMessageExchange messageExchange )
		{
			// The callback runs on a server thread, so the add is queued onto the event thread,
			// which is where Swing models are changed.
			SwingUtilities.invokeLater( () -> tableModel.addExchange( messageExchange ) );
		}
	}

	private static class ExchangeTableModel extends AbstractTableModel
	{
		private static final String[] COLUMNS = { "Time", "Method", "Target", "Operation", "Status", "Time Taken (ms)" };

		private final List<WsdlMonitorMessageExchange> exchanges = new ArrayList<WsdlMonitorMessageExchange>();
		/**
		 * Shows hours down to milliseconds, for example 14:03:07.250.
		 */
		private final SimpleDateFormat timeFormat = new SimpleDateFormat( "HH:mm:ss.SSS" );

		void addExchange( WsdlMonitorMessageExchange exchange )
		{
			exchanges.add( exchange );
			// Tells the table about only the one row just added at the end.
			fireTableRowsInserted( exchanges.size() - 1, exchanges.size() - 1 );
		}

		void clear()
		{
			exchanges.clear();
			fireTableDataChanged();
		}

		public int getRowCount()
		{
			return exchanges.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		@Override
		public String getColumnName( int column )
		{
			return COLUMNS[column];
		}

		public Object getValueAt( int row, int column )
		{
			WsdlMonitorMessageExchange exchange = exchanges.get( row );
			return switch( column )
			{
				case 0 -> timeFormat.format( new Date( exchange.getTimestamp() ) );
				case 1 -> exchange.getRequestMethod();
				case 2 -> exchange.getEndpoint();
				// Blank until prepare has found an operation.
				case 3 -> exchange.getOperation() == null ? "" : exchange.getOperation().getName();
				// Only exchanges recorded by the proxy servlet carry a status line; any other
				// exchange shows an empty cell.
				case 4 -> exchange instanceof JProxyServletWsdlMonitorMessageExchange proxied
						? String.valueOf( proxied.getResponseStatusLine() ) : "";
				// Column 5, the elapsed milliseconds, returned as a boxed Long.
				default -> exchange.getTimeTaken();
			};
		}
	}

	private class StartAction extends AbstractAction
	{
		StartAction()
		{
			super( "Start" );
			putValue( SHORT_DESCRIPTION, "Starts the HTTP Monitor" );
		}

		public void actionPerformed( ActionEvent e )
		{
			start();
		}
	}

	private class StopAction extends AbstractAction
	{
		StopAction()
		{
			super( "Stop" );
			putValue( SHORT_DESCRIPTION, "Stops the HTTP Monitor" );
		}

		public void actionPerformed( ActionEvent e )
		{
			stop();
		}
	}

	private class ClearAction extends AbstractAction
	{
		ClearAction()
		{
			super( "Clear" );
			putValue( SHORT_DESCRIPTION, "Removes the exchanges listed" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Empties the list and both areas; the server keeps running and new exchanges are
			// still added.
			tableModel.clear();
			requestArea.setText( "" );
			responseArea.setText( "" );
		}
	}
}
