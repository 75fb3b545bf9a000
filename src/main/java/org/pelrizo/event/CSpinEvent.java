package org.pelrizo.event;

import java.util.EventObject;

/**
 * Pulsacion de una de las flechas de un boton de giro: arriba o abajo.
 */
public class CSpinEvent extends EventObject {

    private boolean up;

    public CSpinEvent(Object source, boolean up) {
        super(source);
        this.up = up;
    }

    public boolean isUp() {
        return up;
    }
}
