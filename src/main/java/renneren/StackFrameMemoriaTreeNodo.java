/*
 * Tree node for one stack frame of a debugged JVM, read through JDI, whose children are built only
 * on demand. It starts with a placeholder child, and expandir replaces it with a node for this,
 * when the frame has a receiver, plus one node per visible local variable, picked by the
 * variable's type: array, other object or primitive.
 */
package renneren;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class StackFrameMemoriaTreeNodo
  extends MemoriaTreeNodo
  implements MemoriaTreeNodoExpansible {

  private boolean
    estaExpandido = false;

  public StackFrameMemoriaTreeNodo(StackFrame f) {

    super(f);
    // The placeholder makes the node a non-leaf, so the tree shows it as expandable before any JDI
    // data is read.
    add(new DefaultMutableTreeNode("info sin calcular"));
  }

  public StackFrame getStackFrame() {
    return (StackFrame)getMirror();
  }

  boolean esExpansible() {
    return true;
}

  boolean esModificable() {
    return false;
  }

  public MemoriaTreeNodo expandir() {

    // Drops the placeholder or an earlier expansion, so each call rebuilds the children from the
    // frame's current values.
    removeAllChildren();
    StackFrame stackFrame = getStackFrame();
    try {
      // thisObject is null for static and native methods, which have no receiver, so no this node
      // is added then.
      ObjectReference objRef = getStackFrame().thisObject();
      if (objRef != null) {
        ObjetoMemoriaTreeNodo thisNodo
          = new ObjetoMemoriaTreeNodo(getStackFrame().location().method().declaringType(),
                                      getStackFrame().thisObject(),
                                      "this");
        add(thisNodo);
      }

      // visibleVariables throws AbsentInformationException when the class has no local variable
      // table, ending the expansion with null.
      Iterator variablesIterador = stackFrame.visibleVariables().iterator();
      if (variablesIterador == null) return this;
      while(variablesIterador.hasNext()) {
        LocalVariable variableLocal = (LocalVariable)variablesIterador.next();
        Type tipo;
        try {
          tipo = variableLocal.type();
        }
        catch(ClassNotLoadedException ex) {
          // A variable whose declared class is not loaded has no Type to build a node from, so it
          // is left out.
          continue;
        }
        if (tipo instanceof ReferenceType) {
          if (tipo instanceof ArrayType) {
            ArrayMemoriaTreeNodo nuevoNodo = new ArrayMemoriaTreeNodo((ArrayType)tipo, (ArrayReference)stackFrame.getValue(variableLocal),variableLocal.name());
            add(nuevoNodo);
            estaExpandido = true;
          } else {
            ObjetoMemoriaTreeNodo nuevoNodo
              = new ObjetoMemoriaTreeNodo((ReferenceType)tipo,
                                          (ObjectReference)getStackFrame().getValue(variableLocal),
                                          variableLocal.name());
            add(nuevoNodo);
            estaExpandido = true;
          }
        } else if (tipo instanceof PrimitiveType){
          PrimitivoMemoriaTreeNodo nuevoNodo
            = new  PrimitivoMemoriaTreeNodo((PrimitiveType)tipo,getStackFrame(), variableLocal);
          add(nuevoNodo);
          estaExpandido = true;
        }
      }
      return this;
    }
    catch (AbsentInformationException ex) {
      ex.printStackTrace();
      // Null tells the caller no children could be read, here from missing debug info and below
      // from a frame made invalid once its thread resumed.
      return null;
    }
    catch (InvalidStackFrameException ex) {
      ex.printStackTrace();
      return null;
    }
  }
  public boolean estaExpandido() {
    return estaExpandido;
  }

  /**
   * Formats as "Class.method :line", for example "renneren.Profiler.conectar :138".
   */
  public String toString() {
    String nombreClase = getStackFrame().location().method().declaringType().name();

    return nombreClase + "." + getStackFrame().location().method().name() + " :"
      + getStackFrame().location().lineNumber();
  }
}
