/*
 * Forwards each action event from the Cerrar menu item to
 * VentanaPrincipal.cerrarMenuItem_actionPerformed, which asks the manager to remove the selected
 * file.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VentanaPrincipal_cerrarMenuItem_actionAdapter implements ActionListener {
  VentanaPrincipal adaptee;

  VentanaPrincipal_cerrarMenuItem_actionAdapter(VentanaPrincipal adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cerrarMenuItem_actionPerformed(e);
  }
}
