/*
 * Passes each action event from the Abrir menu item to
 * VentanaPrincipal.abrirMenuItem_actionPerformed, which picks a .java file and hands it to the
 * manager.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VentanaPrincipal_abrirMenuItem_actionAdapter implements ActionListener {
  VentanaPrincipal adaptee;

  VentanaPrincipal_abrirMenuItem_actionAdapter(VentanaPrincipal adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.abrirMenuItem_actionPerformed(e);
  }
}
