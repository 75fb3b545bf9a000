package org.pelrizo.event;

import java.util.EventListener;

/**
 * Recibe las pulsaciones de un boton de giro.
 */
public interface CSpinListener extends EventListener {
    public void spinEventPerformed(CSpinEvent event);
}
