/*
 * Passes mouse releases on the value dialog's Aceptar button to the dialog, which stores the text.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NuevoValorDialog_aceptarBoton_mouseAdapter extends MouseAdapter {
    NuevoValorDialog adaptee;

    NuevoValorDialog_aceptarBoton_mouseAdapter(NuevoValorDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.aceptarBoton_mouseReleased(e);
    }
}
