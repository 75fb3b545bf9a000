/*
 * Forwards clicks on the connect button to the profiler frame, which opens or reopens its
 * connection.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Profiler_conectarBoton_actionAdapter implements ActionListener {
  Profiler adaptee;

  Profiler_conectarBoton_actionAdapter(Profiler adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.conectarBoton_actionPerformed(e);
  }
}
