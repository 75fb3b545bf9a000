/*
 * Listener that passes every action event straight on to stepOutBoton_actionPerformed of the
 * VentanaPrincipal it was built with.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adaptadores de eventos para la clase.
class VentanaPrincipal_stepOutBoton_actionAdapter
  implements ActionListener {
  VentanaPrincipal adaptee;

  VentanaPrincipal_stepOutBoton_actionAdapter(VentanaPrincipal adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.stepOutBoton_actionPerformed(e);
  }
}
