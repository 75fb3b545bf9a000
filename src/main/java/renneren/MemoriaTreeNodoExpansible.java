package renneren;

import com.sun.jdi.IncompatibleThreadStateException;

/**
 * Expansible
 * 
 */
public interface MemoriaTreeNodoExpansible {
    /** Indica si el nodo esta ya expandido */
    boolean estaExpandido();
    /** Expande el nodo (busca el valor correspondiente) */
    MemoriaTreeNodo expandir() throws IncompatibleThreadStateException;
}
