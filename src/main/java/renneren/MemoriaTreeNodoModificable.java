package renneren;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Value;

/**
 * Modificable
 * Para modificar (setValue) los nodos
 */
public interface MemoriaTreeNodoModificable {
    /**
     * cambiarValor passes a mirror built from the user's text. The exceptions signal a type
     * mismatch.
     */
    void setValue(Value valor) throws ClassNotLoadedException, InvalidTypeException;
}
