package renneren;

import com.sun.jdi.request.ClassPrepareRequest;

import java.util.Vector;

class BreakpointSpec {

	// Patrón de clases donde se quieren poner puntos de ruptura
    public String classPattern;
    
    // Colocar puntos de ruptura en estas lineas.
    public Vector numLineas = new Vector();
    
    // Petición de preparación de clase asociada a este patrón
    public ClassPrepareRequest prepareRequest = null;

    BreakpointSpec(String classpattern, int linea) {
	classPattern = classpattern;
	numLineas.add(new Integer(linea)); 
    }

    void setPrepareRequest(ClassPrepareRequest r) {
	prepareRequest = r;
    }

    /**
     * Keeps numLineas ascending with no duplicates: with 10 and 30 present, adding 20 inserts it
     * at index 1, giving 10, 20, 30; adding 30 again does nothing.
     */
    void addLinea(int linea) {
	if (numLineas.indexOf(new Integer(linea)) == -1) {

	    for (int i = 0; i < numLineas.size(); i++) {
		int num = ((Integer) numLineas.elementAt(i)).intValue();

		if (num > linea) {
		    numLineas.add(i, new Integer(linea));
		    return;
		}
	    }
	    numLineas.add(new Integer(linea));
	}
    }
}
