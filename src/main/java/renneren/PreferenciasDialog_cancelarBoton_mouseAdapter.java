/*
 * Passes mouse releases on the preferences Cancelar button to the dialog, which closes without
 * saving any field.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PreferenciasDialog_cancelarBoton_mouseAdapter extends MouseAdapter {
    PreferenciasDialog adaptee;

    PreferenciasDialog_cancelarBoton_mouseAdapter(PreferenciasDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void mouseReleased(MouseEvent e) {
        adaptee.cancelarBoton_mouseReleased(e);
    }
}
