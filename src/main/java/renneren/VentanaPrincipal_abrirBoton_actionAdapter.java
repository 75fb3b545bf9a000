/*
 * Forwards each action event from the toolbar open button to
 * VentanaPrincipal.abrirBoton_actionPerformed, which runs the same file-open dialog as the menu
 * item.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VentanaPrincipal_abrirBoton_actionAdapter implements ActionListener {
  VentanaPrincipal adaptee;

  VentanaPrincipal_abrirBoton_actionAdapter(VentanaPrincipal adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.abrirBoton_actionPerformed(e);
  }
}
