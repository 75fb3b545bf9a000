package renneren;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Clase para definir un nodo que representa vectores de objetos.
 * Cuando se expanden, se expanden los valores que se introduzcan en
 * el array.
 */
public class ArrayMemoriaTreeNodo extends MemoriaTreeNodo 
	implements MemoriaTreeNodoExpansible {
    /**
     * Set by the first expansion and never cleared, so the elements are read from the VM only
     * once.
     */
    private boolean estaExpandido = false;
    private String nombre;
    private ArrayType tipo;

    /**
     * Constructor
     * @param tipo Tipo de Array del que va a ser el nodo
     * @param referencia referencia al array de la máquina virtual
     * @param nombre nombre del campo en Java.
     */
    public ArrayMemoriaTreeNodo(ArrayType tipo, ArrayReference referencia, 
	    			String nombre) {
	super(referencia);
	this.tipo = tipo;
	this.nombre = nombre;
	if (nombre == null)
	    this.nombre = "*sin nombre*";
	// Placeholder child so the tree shows this node as expandable before its elements are read;
	// expandir removes it.
	add(new DefaultMutableTreeNode("info sin calcular"));
    }

    /**
     * Devuelve cierto, porque siempre es expansible
     */
    public boolean esExpansible() { return true; }
    
    /**
     * Devuelve falso, porque los array no se pueden modificar
     * aquí en el renneren.
     */
     public boolean esModificable() { return false; }

    /**
     * @return Referencia al array en la máquina virtual de Java.
     */
    public ArrayReference getArrayReference() {
	return (ArrayReference) getMirror();
    }

    /**
     * @return cierto, si el nodo se ha expandido alguna vez
     */
    public boolean estaExpandido() { return estaExpandido; }

    /**
     * Este método se llama cuando el nodo se va a expandir.
     * Debe llenarse el contenido con objetos que sean instancia de
     * renneren.MemoriaTreeNodo -- tales como
     * renneren.PrimitivoMemoriaTreeNodo;
     * renneren.ArrayMemoriaTreeNodo;
     * renneren.ObjetoMemoriaTreeNodo;
     */
    public MemoriaTreeNodo expandir() 
	throws IncompatibleThreadStateException {

	// Later calls return the node as it is, so changes made to the array in the VM afterwards are
	// not shown.
	if (estaExpandido)
	    return this;

	removeAllChildren();

	for (int i = 0; i < getArrayReference().length(); i++) {
	    Value valor = getArrayReference().getValue(i);

	    // Null elements get no child, but later children keep their real index in the label, so
	    // [0] and [2] can appear with [1] missing.
	    if (valor == null)
		continue;
	    if (valor instanceof ObjectReference) {
		if (valor instanceof ArrayReference) { // sub-vectores
		    ArrayMemoriaTreeNodo nuevoNodo = 
			new ArrayMemoriaTreeNodo((ArrayType) valor.type(),
				(ArrayReference) valor,
				"[" + i + "]");
		    add(nuevoNodo);
		} else { // objetos completos
		    // The component type must be loaded in the VM; if it is not, that element is skipped
		    // rather than ending the whole expansion.
		    try {
			ObjetoMemoriaTreeNodo nuevoNodo =
			    new ObjetoMemoriaTreeNodo((ReferenceType)
				((ArrayType)getArrayReference().type())
				.componentType(), 
				(ObjectReference) valor, 
				"[" + i + "]");
			add(nuevoNodo);
		    } catch (ClassNotLoadedException cnle) {
			continue;
		    }
		}			
	    } else if (valor.type() instanceof PrimitiveType) { // valores
		// Primitive children are built from the array and the index, not from the value read here.
		PrimitivoMemoriaTreeNodo nuevoNodo =
		    new PrimitivoMemoriaTreeNodo((PrimitiveType) 
				valor.type(), getArrayReference(), i);
		add(nuevoNodo);
	    }
	}
	estaExpandido = true;
	return this;
    }

    /**
     * Describe el nodo
     * @return un String
     */
    public String toString() {
        return "" + tipo.name() + " " + nombre;
    }
}
