/*
 * Listener that passes every action event straight on to stopBoton_actionPerformed of the
 * VentanaPrincipal it was built with.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Adaptadores de eventos para la clase.
class VentanaPrincipal_stopBoton_actionAdapter
  implements ActionListener {
  VentanaPrincipal adaptee;

  VentanaPrincipal_stopBoton_actionAdapter(VentanaPrincipal adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.stopBoton_actionPerformed(e);
  }
}
