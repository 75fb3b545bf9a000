package renneren;

import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.ClassUnloadEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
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

import java.util.Vector;

/**
 * Manejador de eventos. Este thread es el responsable de recoger los 
 * eventos que se producen en la máquina virtual y distribuírselos
 * a los RennerenEventNotifier que hayan sido agregados.
 */
public class RennerenEventHandler implements Runnable {

    private Vector eventNotifiers = new Vector();

    private Thread thread = new Thread(this, "RennerenEventHandler-Thread");

    public void addEventNotifier(RennerenEventNotifier e) {

	// Notifiers can be added only before start; once the thread runs they are dropped, so the list
	// never changes while run walks it.
	if (thread.isAlive())
	    return; // TODO: Arrojar excepción

	eventNotifiers.add(e);
    }

    public void start() {
	thread.start();
    }

    /**
     * Lógica del hilo lector de eventos en la máquina virtual.
     */
    public void run() {

	// The VM must be set in RennerenEntorno before start, since its queue is taken only once
	// here.
	EventQueue colaEventos = RennerenEntorno.getVirtualMachine().eventQueue();

	if (colaEventos == null)
	    return; // TODO: Arrojar excepción

	while (true) {

	    // remove() blocks until the VM sends an event set. The set is not resumed here, so threads
	    // it suspended stay suspended unless a notifier resumes them.
	    try {

		// eventosNuevos es un conjunto de eventos que pueden o no estar relacionados.
		EventSet eventosNuevos = colaEventos.remove();

		// Traemos un iterador de eventos para ir mirando evento por evento.
		EventIterator iterador = eventosNuevos.eventIterator();
		while (iterador.hasNext()) {
		    Event e = iterador.nextEvent();
		
		    // Every event goes to each notifier in the order they were added, and only the first
		    // matching type below is called.
		    for (int i = 0; i < eventNotifiers.size(); i++) {
			RennerenEventNotifier notifier = 
				(RennerenEventNotifier) eventNotifiers.get(i);

			if (e instanceof VMStartEvent)
			    notifier.vmStartEvent((VMStartEvent) e);
			else if (e instanceof VMDeathEvent)
			    notifier.vmDeathEvent((VMDeathEvent) e);
			else if (e instanceof VMDisconnectEvent)
			    notifier.vmDisconnectEvent((VMDisconnectEvent) e);
			else if (e instanceof ThreadStartEvent)
			    notifier.threadStartEvent((ThreadStartEvent) e);
			else if (e instanceof ThreadDeathEvent)
			    notifier.threadDeathEvent((ThreadDeathEvent) e);
			else if (e instanceof ClassPrepareEvent)
			    notifier.classPrepareEvent((ClassPrepareEvent) e);
			else if (e instanceof ClassUnloadEvent)
			    notifier.classUnloadEvent((ClassUnloadEvent) e);
			else if (e instanceof BreakpointEvent)
			    notifier.breakpointEvent((BreakpointEvent) e);
			else if (e instanceof WatchpointEvent)
			    notifier.fieldWatchEvent((WatchpointEvent) e);
			else if (e instanceof StepEvent)
			    notifier.stepEvent((StepEvent) e);
			else if (e instanceof ExceptionEvent)
			    notifier.exceptionEvent((ExceptionEvent) e);
			else if (e instanceof MethodEntryEvent)
			    notifier.methodEntryEvent((MethodEntryEvent) e);
			else if (e instanceof MethodExitEvent)
			    notifier.methodExitEvent((MethodExitEvent) e);
			else
			    notifier.receivedEvent(e);
		    }
		}
		
	    } catch (InterruptedException ex) {

		// An interrupt from stop() notifies the notifiers and ends the thread.
		for (int i = 0; i < eventNotifiers.size(); i++) {
		    RennerenEventNotifier notifier = 
			    (RennerenEventNotifier) eventNotifiers.get(i);
		    notifier.vmInterrupted();
		}
		return;
	    } catch (VMDisconnectedException ex) {
		// On disconnection the notifiers are told through the same vmInterrupted call, and then
		// the thread ends itself.
		for (int i = 0; i < eventNotifiers.size(); i++) {
		    RennerenEventNotifier notifier = 
			    (RennerenEventNotifier) eventNotifiers.get(i);
		    notifier.vmInterrupted();
		}
		thread.stop();
	    }
	}
    }

    public synchronized void stop() {
	// Interrupting wakes the blocked remove() call in run.
	thread.interrupt();
    }
}
