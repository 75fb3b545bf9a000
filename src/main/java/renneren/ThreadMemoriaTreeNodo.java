/*
 * Tree node for one thread of a debugged JVM, read through JDI; it starts with a placeholder, and
 * expandir swaps that for one lazily expanded node per stack frame.
 */
package renneren;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;

import javax.swing.tree.DefaultMutableTreeNode;

public class ThreadMemoriaTreeNodo
  extends MemoriaTreeNodo
  implements MemoriaTreeNodoExpansible {

  private boolean
    estaExpandido = false;

  public ThreadMemoriaTreeNodo(ThreadReference t) {

    super(t);
    add(new DefaultMutableTreeNode("info sin calcular"));
  }

  public ThreadReference getThreadReference() {
    return (ThreadReference)getMirror();
  }

  boolean esExpansible() {
    return true;
}

  boolean esModificable() {
    return false;
  }

  public MemoriaTreeNodo expandir() throws IncompatibleThreadStateException {

    removeAllChildren();
    ThreadReference thread = getThreadReference();
    // frameCount and frame need the thread suspended, or they throw
    // IncompatibleThreadStateException to the caller; index 0 is the top frame, so children run
    // from the current call outward.
    for(int i = 0; i < thread.frameCount() ; i ++) {
      StackFrame frame = thread.frame(i);
      StackFrameMemoriaTreeNodo nuevoNodo = new StackFrameMemoriaTreeNodo(frame);
      add(nuevoNodo);
    }
    estaExpandido = true;
    return this;
  }
  public boolean estaExpandido() {
    return estaExpandido;
  }

  public String toString() {

    return getThreadReference().name();
  }
}
