/*
 * Passes mouse releases on the message dialog's button to that dialog's handler, which closes it.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MensajeVentana_aceptarBoton_mouseAdapter extends MouseAdapter {
    MensajeVentana adaptee;

    MensajeVentana_aceptarBoton_mouseAdapter(MensajeVentana adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.aceptarBoton_mouseReleased(e);
    }
}
