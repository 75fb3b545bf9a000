/*
 * Passes the dialog's window-closed event to the dialog, which resets its stored value to null.
 */
package renneren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NuevoValorDialog_this_windowAdapter extends WindowAdapter {
    NuevoValorDialog adaptee;

    NuevoValorDialog_this_windowAdapter(NuevoValorDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosed(WindowEvent e) {
        adaptee.this_windowClosed(e);
    }
}
