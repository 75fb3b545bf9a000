/*
 * Forwards clicks on the GC button to the profiler frame, which asks the agent for a collection.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Profiler_gcBoton_actionAdapter implements ActionListener {
  Profiler adaptee;

  Profiler_gcBoton_actionAdapter(Profiler adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.gcBoton_actionPerformed(e);
  }
}
