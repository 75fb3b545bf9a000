package renneren;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.InvalidLineNumberException;
import com.sun.jdi.Location;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * Clase para controlar los puntos de ruptura.
 * Recuerda los puntos de ruptura solicitados y los coloca
 * cuando la clase correspondiente se carga.
 */
public class RennerenBreakpointManager {

    // Vector de BreakpointSpecs que contiene todos los BreakPoint que ha 
	// solicitado el usuario.
    private Vector breakpointSolicitados = new Vector();
    
    // Devuelve el índice de un classpattern, -1 si no lo tiene
    private int indexOf(String classpattern) {
	for (int i = 0; i < breakpointSolicitados.size(); i++) {
	    BreakpointSpec spec = 
		(BreakpointSpec) breakpointSolicitados.elementAt(i);
	    // Patterns are compared by exact string equality, so there is at most one spec per
	    // pattern.
	    if (spec.classPattern.equals(classpattern))
		return i;
	}
	return (-1);
    }   
    
    // Añadir breakpoint spec a la lista de breakpoints solicitados 
    // con classpattern y linea
    public void addBreakpointSpec(String classpattern, int linea) {

	int index = indexOf(classpattern);
	if (index != -1) {
	    BreakpointSpec spec = 
		(BreakpointSpec) breakpointSolicitados.elementAt(index);
	    spec.addLinea(linea);
	} else {
	    breakpointSolicitados.add(new BreakpointSpec(classpattern, linea));
	}
    }

    // Para generar un Class Prepare Request para cada una de las
    // BreakpointSpec ya existentes.
    public void generarClassPrepareRequests() {

	// Generar un ClassPrepareRequest para cada BreakpointSpec.
	EventRequestManager eManager = 
	    RennerenEntorno.getVirtualMachine().eventRequestManager();

	// Each call creates and enables a new request for every spec and replaces the one stored in
	// it; nuevaClaseCargada matches only the stored one.
	for (int i = breakpointSolicitados.size() - 1; i >= 0; i--) {
	    BreakpointSpec spec =
		(BreakpointSpec) breakpointSolicitados.elementAt(i);
	    
	    ClassPrepareRequest request = eManager.createClassPrepareRequest();
	    request.addClassFilter(spec.classPattern);
	    // Only the thread that loads the class is suspended when it is prepared.
	    request.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
	    
	    spec.setPrepareRequest(request);
	    
	    request.enable();
	}	
    } 
    
    /**
     * Método invocado al cargar una clase nueva. 
     */
    public void nuevaClaseCargada(ClassPrepareEvent e) 
	throws RennerenManagerException {

	EventRequestManager eManager = 
	    RennerenEntorno.getVirtualMachine().eventRequestManager();
	
	BreakpointSpec spec = null;
	int numLinea = 0;

	try {
	    for (int i = 0; i < breakpointSolicitados.size(); i++) {
		spec = (BreakpointSpec) breakpointSolicitados.elementAt(i);
		// A prepared class is matched to its spec through the request that produced the event, not
		// through the class name.
		if (e.request().equals(spec.prepareRequest)) {
		    Vector lineas = spec.numLineas;
		    for (int j = 0; j  < lineas.size(); j++) {
			numLinea = ((Integer) lineas.elementAt(j)).intValue();
			
			try {
			    Iterator locationIterator = 
				e.referenceType().locationsOfLine(numLinea)
				.iterator();
			    
			    // Only the first location of a line gets a breakpoint; a line with no code gives
			    // an empty list and is skipped without a message.
			    if (locationIterator.hasNext()) {
				Location loc = (Location) locationIterator.next();
				BreakpointRequest rec = 
				    eManager.createBreakpointRequest(loc);
				rec.setSuspendPolicy(
					EventRequest.SUSPEND_EVENT_THREAD);
				rec.enable();
				System.out.println("Creado " + rec);
			    }
			} catch (InvalidLineNumberException ex) {
			    // An invalid line is reported and skipped; the remaining lines of the spec still
			    // get their breakpoints.
			    System.out.println("La linea " + 
					e.referenceType().name() + ": "
					    + numLinea + 
					    " no vale, se ignora");
			}
		    }
		}
	    }
	} catch (AbsentInformationException ex) {
	    // A class without line information ends the whole loop, so no further spec is handled for
	    // this event.
	    ex.printStackTrace();
	}	
    }

    public void borrarSolicitudes() {
	// Clears only the local list; requests already created in the VM are not removed here.
	breakpointSolicitados = new Vector();
    }
}
