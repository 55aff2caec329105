/*
 * Attaches a Java Debug Interface session to this same VM and drives it from a background event
 * thread. attach reads the JDWP socket address from the VM's launch arguments and connects. It
 * asks to be told when the script class or its nested classes load, and it sets breakpoints on
 * those already loaded. The event loop then sets breakpoints on each class as it loads and keeps
 * the script thread suspended on breakpoint and step events. stepOver, stepInto and resume release
 * that suspended event set, and detach deletes every request and disposes the connection.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.support.UISupport;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Debugs a Groovy script in this program's own Java VM through the Java Debug Interface. The VM
 * must run with the JDWP agent listening on a local socket (for example
 * {@code -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:5005}); the
 * debugger attaches to it there. The script is compiled under a class name of its own for the
 * session, and only the script's thread is ever paused, at the breakpoints set on that class and
 * after each step.
 */
public class ScriptDebugger extends AbstractScriptDebugger
{
	private static final Logger log = LogManager.getLogger( ScriptDebugger.class );
	private static final Pattern JDWP_ADDRESS = Pattern.compile( "(?:-agentlib:jdwp=|-Xrunjdwp:)(.*)" );

	private VirtualMachine vm;
	private String scriptClassName;
	private Thread eventThread;
	/**
	 * The event set holding the script thread suspended, or null when nothing is paused; resuming
	 * it lets the thread run on.
	 */
	private EventSet pausedEventSet;
	private ThreadReference pausedThread;
	/**
	 * Every breakpoint request made in this session, kept so breakpointRemoved can find them by
	 * line and detach can clear them.
	 */
	private final List<BreakpointRequest> breakpointRequests = new ArrayList<BreakpointRequest>();

	/**
	 * The local address the VM's JDWP agent listens on, as {host, port}, or null when the VM runs
	 * without a listening socket agent.
	 */
	public static String[] findJdwpAddress()
	{
		for( String argument : ManagementFactory.getRuntimeMXBean().getInputArguments() )
		{
			Matcher matcher = JDWP_ADDRESS.matcher( argument );
			if( !matcher.matches() )
			{
				continue;
			}
			String options = matcher.group( 1 );
			// Attaching needs an agent that listens as a socket server; a JDWP argument without
			// both options ends the search with null.
			if( !options.contains( "transport=dt_socket" ) || !options.contains( "server=y" ) )
			{
				return null;
			}
			for( String option : options.split( "," ) )
			{
				if( option.startsWith( "address=" ) )
				{
					String address = option.substring( "address=".length() );
					int colon = address.lastIndexOf( ':' );
					String host = colon < 0 ? "localhost" : address.substring( 0, colon );
					String port = colon < 0 ? address : address.substring( colon + 1 );
					return new String[] { host.equals( "*" ) ? "localhost" : host, port };
				}
			}
		}
		return null;
	}

	@Override
	protected synchronized boolean attach( String scriptClassName )
	{
		String[] address = findJdwpAddress();
		if( address == null )
		{
			UISupport.showInfoMessage( "Scripts can be debugged when the program runs with the Java debug agent, "
					+ "e.g. -agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:5005", "Debugging Not Available" );
			return false;
		}

		try
		{
			AttachingConnector connector = null;
			for( AttachingConnector candidate : Bootstrap.virtualMachineManager().attachingConnectors() )
			{
				if( "dt_socket".equals( candidate.transport().name() ) )
				{
					connector = candidate;
					break;
				}
			}
			if( connector == null )
			{
				UISupport.showErrorMessage( "No socket connector for the Java debug interface" );
				return false;
			}
			Map<String, Connector.Argument> arguments = connector.defaultArguments();
			arguments.get( "hostname" ).setValue( address[0] );
			arguments.get( "port" ).setValue( address[1] );
			vm = connector.attach( arguments );
		}
		catch( Exception e )
		{
			log.error( "Failed to attach the script debugger", e );
			UISupport.showErrorMessage( "Failed to start the debugger: " + e.getMessage() );
			return false;
		}

		// Set before any request is made, because isScriptClass matches against it.
		this.scriptClassName = scriptClassName;
		EventRequestManager requestManager = vm.eventRequestManager();
		// One filter for the class itself and one for its nested classes. Each suspends only the
		// loading thread, which the event loop resumes once that class's breakpoints are set.
		for( String filter : new String[] { scriptClassName, scriptClassName + "$*" } )
		{
			ClassPrepareRequest prepareRequest = requestManager.createClassPrepareRequest();
			prepareRequest.addClassFilter( filter );
			prepareRequest.setSuspendPolicy( EventRequest.SUSPEND_EVENT_THREAD );
			prepareRequest.enable();
		}
		// Classes loaded before the attach send no prepare event, so their breakpoints are set
		// here.
		for( ReferenceType type : vm.allClasses() )
		{
			if( isScriptClass( type.name() ) )
			{
				setBreakpoints( type );
			}
		}

		// The loop keeps this local reference, so it still has its VM after detach sets the field
		// to null.
		VirtualMachine attached = vm;
		eventThread = new Thread( () -> runEventLoop( attached ), "Script debugger events" );
		// A daemon thread does not keep the program from exiting.
		eventThread.setDaemon( true );
		eventThread.start();
		return true;
	}

	private boolean isScriptClass( String className )
	{
		return scriptClassName != null && ( className.equals( scriptClassName ) || className.startsWith( scriptClassName + "$" ) );
	}

	private synchronized void setBreakpoints( ReferenceType type )
	{
		for( Integer line : getBreakpointLines() )
		{
			setBreakpoint( type, line );
		}
	}

	private void setBreakpoint( ReferenceType type, int line )
	{
		try
		{
			// A line may map to several code locations, and each one gets its own request; a line
			// with no code yields none.
			for( Location location : type.locationsOfLine( line ) )
			{
				BreakpointRequest request = vm.eventRequestManager().createBreakpointRequest( location );
				request.setSuspendPolicy( EventRequest.SUSPEND_EVENT_THREAD );
				request.enable();
				breakpointRequests.add( request );
			}
		}
		catch( AbsentInformationException e )
		{
			// A class compiled without line tables cannot take line breakpoints, so it is skipped.
			log.debug( "No line information in script class [" + type.name() + "]" );
		}
	}

	@Override
	protected synchronized void breakpointAdded( int line )
	{
		// Before attach or after detach there is no VM to make requests in.
		if( vm == null )
		{
			return;
		}
		for( ReferenceType type : vm.allClasses() )
		{
			if( isScriptClass( type.name() ) )
			{
				setBreakpoint( type, line );
			}
		}
	}

	@Override
	protected synchronized void breakpointRemoved( int line )
	{
		if( vm == null )
		{
			return;
		}
		// Iterates over a copy because matching requests are removed from the list inside the
		// loop.
		for( BreakpointRequest request : new ArrayList<BreakpointRequest>( breakpointRequests ) )
		{
			if( request.location().lineNumber() == line )
			{
				vm.eventRequestManager().deleteEventRequest( request );
				breakpointRequests.remove( request );
			}
		}
	}

	private void runEventLoop( VirtualMachine machine )
	{
		try
		{
			while( true )
			{
				// Blocks until the VM sends the next event set.
				EventSet eventSet = machine.eventQueue().remove();
				boolean paused = false;
				for( Event event : eventSet )
				{
					if( event instanceof ClassPrepareEvent prepareEvent )
					{
						setBreakpoints( prepareEvent.referenceType() );
					}
					else if( event instanceof BreakpointEvent || event instanceof StepEvent )
					{
						paused = pause( eventSet, ( LocatableEvent )event );
					}
					else if( event instanceof VMDisconnectEvent || event instanceof VMDeathEvent )
					{
						// Returns without resuming, since the VM is gone.
						return;
					}
				}
				// Sets that held only prepare events are resumed at once. Breakpoint and step sets
				// stay suspended until resume or a step.
				if( !paused )
				{
					eventSet.resume();
				}
			}
		}
		catch( InterruptedException e )
		{
			// Restores the interrupt flag; detach interrupts this thread to end the loop.
			Thread.currentThread().interrupt();
		}
		catch( VMDisconnectedException e )
		{
			log.debug( "Script debugger disconnected" );
		}
	}

	/**
	 * Keeps the script's thread paused and tells the listeners where it stands.
	 */
	private boolean pause( EventSet eventSet, LocatableEvent event )
	{
		List<StackFrame> stack;
		boolean step = event instanceof StepEvent;
		// Only the state changes run under the lock. The listeners below are called outside it, so
		// they may call step or resume.
		synchronized( this )
		{
			if( step )
			{
				// A step request is made for one step only. Deleting it lets the next step create
				// a new request on the same thread, since JDI allows only one step request per
				// thread.
				vm.eventRequestManager().deleteEventRequest( event.request() );
			}
			pausedEventSet = eventSet;
			pausedThread = event.thread();
			stack = getScriptStack( pausedThread );
		}
		if( step )
		{
			fireStepMade( stack );
		}
		else
		{
			fireStoppedAtBreakpoint( stack );
		}
		return true;
	}

	/**
	 * The frames of the paused thread that belong to the script, innermost first; all frames
	 * when none does.
	 */
	private List<StackFrame> getScriptStack( ThreadReference thread )
	{
		try
		{
			List<StackFrame> frames = thread.frames();
			List<StackFrame> scriptFrames = new ArrayList<StackFrame>();
			for( StackFrame frame : frames )
			{
				if( isScriptClass( frame.location().declaringType().name() ) )
				{
					scriptFrames.add( frame );
				}
			}
			// Falls back to the whole stack, so a listener always sees where the thread stopped.
			return scriptFrames.isEmpty() ? frames : scriptFrames;
		}
		catch( IncompatibleThreadStateException e )
		{
			// A thread that is not suspended has no frames to read, which gives an empty stack.
			return new ArrayList<StackFrame>();
		}
	}

	@Override
	public void stepOver()
	{
		step( StepRequest.STEP_OVER );
	}

	@Override
	public void stepInto()
	{
		step( StepRequest.STEP_INTO );
	}

	private synchronized void step( int depth )
	{
		// Stepping only works while a thread is paused.
		if( vm == null || pausedThread == null )
		{
			return;
		}
		// STEP_LINE stops at the next source line, and the depth chooses between stepping over
		// calls and into them.
		StepRequest request = vm.eventRequestManager().createStepRequest( pausedThread, StepRequest.STEP_LINE, depth );
		request.addClassFilter( scriptClassName + "*" );
		// The count filter makes the request fire for the first matching step only.
		request.addCountFilter( 1 );
		request.setSuspendPolicy( EventRequest.SUSPEND_EVENT_THREAD );
		request.enable();
		// The thread has to run for the step to happen; the step event then pauses it again
		// through the event loop.
		resumePaused();
	}

	@Override
	public synchronized void resume()
	{
		resumePaused();
	}

	private void resumePaused()
	{
		EventSet eventSet = pausedEventSet;
		// The fields are cleared before resuming, so a new pause recorded by the event loop is not
		// wiped out afterwards.
		pausedEventSet = null;
		pausedThread = null;
		if( eventSet != null )
		{
			eventSet.resume();
		}
	}

	@Override
	protected synchronized void detach()
	{
		if( vm == null )
		{
			return;
		}
		try
		{
			// Requests are deleted before the paused thread is resumed, so it cannot stop again on
			// the way out.
			vm.eventRequestManager().deleteEventRequests( new ArrayList<EventRequest>( vm.eventRequestManager().breakpointRequests() ) );
			vm.eventRequestManager().deleteEventRequests( new ArrayList<EventRequest>( vm.eventRequestManager().stepRequests() ) );
			vm.eventRequestManager().deleteEventRequests( new ArrayList<EventRequest>( vm.eventRequestManager().classPrepareRequests() ) );
			resumePaused();
			// dispose lets this VM (the program itself) run on; exit would end it.
			vm.dispose();
		}
		catch( VMDisconnectedException e )
		{
			log.debug( "Script debugger already disconnected" );
		}
		finally
		{
			// Runs even when the VM has already disconnected, so a later attach starts from empty
			// state.
			breakpointRequests.clear();
			vm = null;
			scriptClassName = null;
			if( eventThread != null )
			{
				eventThread.interrupt();
				eventThread = null;
			}
		}
	}
}
