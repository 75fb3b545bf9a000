package renneren;

import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.ClassUnloadEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.event.WatchpointEvent;

/**
 * Receptor de los eventos que RennerenEventHandler recoge de la maquina virtual.
 */
public interface RennerenEventNotifier {
	public void vmStartEvent(VMStartEvent e);
	public void vmDeathEvent(VMDeathEvent e);
	public void vmDisconnectEvent(VMDisconnectEvent e);
	public void threadStartEvent(ThreadStartEvent e);
	public void threadDeathEvent(ThreadDeathEvent e);
	public void classPrepareEvent(ClassPrepareEvent e);
	public void classUnloadEvent(ClassUnloadEvent e);
	public void breakpointEvent(BreakpointEvent e);
	public void fieldWatchEvent(WatchpointEvent e);
	public void stepEvent(StepEvent e);
	public void exceptionEvent(ExceptionEvent e);
	public void methodEntryEvent(MethodEntryEvent e);
	public void methodExitEvent(MethodExitEvent e);
	/** La lectura de eventos se interrumpio o la maquina virtual se desconecto */
	public void vmInterrupted();
	/** Eventos que ninguno de los metodos anteriores recoge */
	public void receivedEvent(Event event);
}
