package renneren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adaptadores de eventos para la clase.
class VentanaPrincipal_nuevoBreakpointMenuItem_actionAdapter
  implements ActionListener
{
  VentanaPrincipal adaptee;

  VentanaPrincipal_nuevoBreakpointMenuItem_actionAdapter(VentanaPrincipal adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    // Forwards every new breakpoint menu event unchanged to the window's handler.
    adaptee.nuevoBreakpointMenuItem_actionPerformed(e);
  }
}
