/*
 * Relays mouse releases on the memory tree to VentanaPrincipal.arbol_mouseReleased, where a double
 * click opens a value dialog; other mouse events are ignored.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class VentanaPrincipal_arbol_mouseAdapter extends MouseAdapter {
  VentanaPrincipal adaptee;

  VentanaPrincipal_arbol_mouseAdapter(VentanaPrincipal adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.arbol_mouseReleased(e);
  }
}
