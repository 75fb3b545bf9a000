/*
 * Passes mouse releases on the preferences Aceptar button to the dialog, which saves every field
 * and closes.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PreferenciasDialog_aceptarBoton_mouseAdapter extends MouseAdapter {
    PreferenciasDialog adaptee;

    PreferenciasDialog_aceptarBoton_mouseAdapter(PreferenciasDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.aceptarBoton_mouseReleased(e);
    }
}
