/*
 * A leaf tree node for a primitive value in a debugged JVM, read and written live through JDI.
 * Each constructor fixes where the value lives: a local variable in a stack frame, a field of an
 * object, or an array element. getValue and setValue choose the matching JDI call from the two
 * flags set there. The node is never expandable and is always modifiable.
 */
package renneren;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

public class PrimitivoMemoriaTreeNodo extends MemoriaTreeNodo
    implements MemoriaTreeNodoModificable {

    private boolean esLocalVariable = false;
    /**
     * With both flags false, the value is the field of objectReference.
     */
    private boolean esElementoDeArray = false;
    private int array_index;
    private StackFrame stackFrame = null;
    private LocalVariable localVariable = null;
    private ObjectReference objectReference = null;
    private ArrayReference arrayPadre;
    private Field field = null;

    private String nombre;

    public PrimitivoMemoriaTreeNodo (PrimitiveType p, StackFrame st,
        LocalVariable v) {
        super(p);
        stackFrame = st;
        localVariable = v;
        esLocalVariable = true;
        nombre = localVariable.name();
    }

    public PrimitivoMemoriaTreeNodo (PrimitiveType p, ObjectReference padre,
        Field f) {
        super(p);
        objectReference = padre;
        field = f;
        esLocalVariable = false;
        nombre = f.name();
    }

    public PrimitivoMemoriaTreeNodo (PrimitiveType p, ArrayReference padre,
        int index) {
        super(p);
        arrayPadre = padre;
        array_index = index;
        esLocalVariable = false;
        esElementoDeArray = true;
        // Index 3 gives the name "[3]".
        nombre = "[" + index + "]";
    }

    public boolean esExpansible() {
        return false;
    }

    public boolean esModificable() {
        return true;
    }

    public PrimitiveType getPrimitiveType() {
        return (PrimitiveType) getMirror();
    }

    /**
     * Reads the target on every call and never caches the value.
     */
    public Value getValue() {
        if (esLocalVariable) return stackFrame.getValue(localVariable);
        if (esElementoDeArray)
            return arrayPadre.getValue(array_index);
        return objectReference.getValue(field);
    }

    /**
     * ClassNotLoadedException and InvalidTypeException from JDI pass through to the caller, for
     * example when v does not fit the primitive type.
     */
    public void setValue(Value v) throws ClassNotLoadedException,
        InvalidTypeException {
        if (esLocalVariable) stackFrame.setValue(localVariable, v);
        else if (esElementoDeArray) arrayPadre.setValue(array_index, v);
        else objectReference.setValue(field, v);
    }

    public String toString() {
        // Calls getValue, so every rendering of the node queries the target VM.
        return getPrimitiveType() + " " + nombre + " = " + getValue();
    }

}
