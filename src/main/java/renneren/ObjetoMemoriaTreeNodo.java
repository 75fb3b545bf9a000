/*
 * A tree node for a non-array object in a debugged JVM, read through JDI. Children are built
 * lazily. A placeholder child is added when the reference is non-null, so the tree shows the node
 * as expandable. expandir replaces the placeholder with one child per field of the object's
 * runtime class: array, object or primitive nodes. estaExpandido stops the children from being
 * built twice. setObjectReference resets the flag and the placeholder, so the next expandir
 * rebuilds the children from the new object.
 */
package renneren;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ObjetoMemoriaTreeNodo extends MemoriaTreeNodo
    implements MemoriaTreeNodoExpansible {

    private boolean estaExpandido = false;
    private ObjectReference objectReference;
    private String nombre = "";

    public ObjetoMemoriaTreeNodo(ReferenceType tipo,
        ObjectReference contenido, String nombre) {
        super (tipo);
        // Array types must be wrapped in ArrayMemoriaTreeNodo, as expandir does for array fields.
        if (tipo instanceof ArrayType)
            throw new IllegalArgumentException("no se admiten ArrayType");
        objectReference = contenido;
        this.nombre = nombre;
        // A null reference gets no placeholder, so the node shows no children and cannot be
        // expanded.
        if (contenido != null)
            add(new DefaultMutableTreeNode("info sin calcular"));
    }

    /**
     * Reuses the node for another object. The old children and the expanded state are dropped so
     * they are rebuilt on demand.
     */
    public void setObjectReference(ObjectReference o) {
        objectReference = o;
        this.removeAllChildren();
        if (o!=null) add(new DefaultMutableTreeNode("info sin calcular"));
        estaExpandido = false;
    }

// implementación de MemoriaTreeNodoExpansible
    public boolean esExpansible() {
        return true;
    }

    public boolean esModificable() {
        return false;
    }

    public boolean estaExpandido() {
        return estaExpandido;
    }

    public ReferenceType getReferenceType() {
        return (ReferenceType) getMirror();
    }

    /**
     * Returns this on every path, whether or not children were built.
     */
    public MemoriaTreeNodo expandir() throws IncompatibleThreadStateException {
        if (estaExpandido)
            return this; // no puede expandirse dos veces
        if (objectReference == null) return this;
        this.removeAllChildren();

        // The fields are those of the object's own class, which may be a subclass of the declared
        // type; allFields includes inherited fields as well as declared ones.
        Iterator fieldsIterador = objectReference.referenceType().allFields().iterator();
        if (fieldsIterador == null) return this;

        MemoriaTreeNodo nuevoNodo = null;
        Field f;
        Type t;
        while (fieldsIterador.hasNext()) {
            f = (Field) fieldsIterador.next();
            try {
                t = f.type();
            } catch (ClassNotLoadedException ex) {
                // A field whose declared type's class is not loaded in the target is left out of
                // the children.
                continue;
            }
            if (t instanceof ReferenceType) {
                if (t instanceof ArrayType) {
                    // A null array field gives a child node holding a null reference.
                    nuevoNodo = new ArrayMemoriaTreeNodo((ArrayType) t,
                        (ArrayReference) objectReference.getValue(f), f.name());
                    add(nuevoNodo);
                }
                else {
                    // A null field value gives a child with no placeholder, which cannot be
                    // expanded.
                    nuevoNodo = new ObjetoMemoriaTreeNodo((ReferenceType) t,
                        (ObjectReference) objectReference.getValue(f), f.name());
                    add(nuevoNodo);
                }
            }
            else if (t instanceof PrimitiveType) {
                // The primitive child keeps this object and the Field, so it reads and writes the
                // value live.
                nuevoNodo = new PrimitivoMemoriaTreeNodo((PrimitiveType) t,
                    objectReference, f);
                add(nuevoNodo);
            }
        }
        // Set only after a full build. The early returns for a null reference leave the flag
        // false, so a later call can try again.
        estaExpandido = true;
        return this;
    }

    public Value getValue () {
        if (objectReference == null) return null;
        else return objectReference;
    }

    public String toString() {
        // A non-null reference is appended after " = "; for a null reference the text ends with
        // the name.
        return getReferenceType().name() + " " + this.nombre +
            ((objectReference == null) ? "" : " = " + objectReference);
    }
}
