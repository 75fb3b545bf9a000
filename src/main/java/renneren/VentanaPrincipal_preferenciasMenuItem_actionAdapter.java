/*
 * Listener that forwards each action event it receives, unchanged, to
 * preferenciasMenuItem_actionPerformed on the VentanaPrincipal given to its constructor.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adaptadores de eventos para la clase.
class VentanaPrincipal_preferenciasMenuItem_actionAdapter
  implements ActionListener {
  VentanaPrincipal adaptee;
  VentanaPrincipal_preferenciasMenuItem_actionAdapter(VentanaPrincipal adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.preferenciasMenuItem_actionPerformed(e);
  }
}
