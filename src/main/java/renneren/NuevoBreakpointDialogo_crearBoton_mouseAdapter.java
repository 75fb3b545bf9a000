/*
 * Passes mouse releases on the breakpoint dialog's crear button to the dialog, which validates the
 * line and hides itself.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NuevoBreakpointDialogo_crearBoton_mouseAdapter extends MouseAdapter {
    NuevoBreakpointDialogo adaptee;

    NuevoBreakpointDialogo_crearBoton_mouseAdapter(NuevoBreakpointDialogo adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.crearBoton_mouseReleased(e);
    }
}
