/*
 * Listener that forwards each action event it receives, unchanged, to
 * compilarMenuItem_actionPerformed on the VentanaPrincipal given to its constructor.
 */
package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adaptadores de eventos para la clase.
class VentanaPrincipal_compilarMenuItem_actionAdapter
  implements ActionListener
{
  VentanaPrincipal adaptee;

  VentanaPrincipal_compilarMenuItem_actionAdapter(VentanaPrincipal adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.compilarMenuItem_actionPerformed(e);
  }
}
