/*
 * Two stacked arrow buttons. Each click is turned by the arrow's ActionListener into a CSpinEvent,
 * with up set to true or false, and that event is sent synchronously to every registered
 * CSpinListener in Vector order.
 */
package org.pelrizo.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.pelrizo.event.CSpinEvent;
import org.pelrizo.event.CSpinListener;

/**
 * Boton de giro: una flecha arriba y una abajo. Cada pulsacion manda un CSpinEvent a cada
 * listener, en el orden en que se agregaron.
 */
public class CSpinButton extends JPanel {

    private Vector listeners = new Vector();
    BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

    public CSpinButton() {
        setLayout(new GridLayout(2, 1));
        // The up arrow is added first, so getComponent(0) is up and getComponent(1) is down.
        add(upButton);
        add(downButton);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSpinEvent(true);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSpinEvent(false);
            }
        });
    }

    /**
     * There is no check for null or duplicates, so a listener added twice gets each event twice.
     */
    public void addSpinListener(CSpinListener l) {
        listeners.add(l);
    }

    private void fireSpinEvent(boolean up) {
        // All listeners of a single click receive the same event object.
        CSpinEvent event = new CSpinEvent(this, up);
        for (int i = 0; i < listeners.size(); i++)
            ((CSpinListener) listeners.elementAt(i)).spinEventPerformed(event);
    }

    /**
     * JPanel.setEnabled does not reach child components, so both arrows are switched explicitly.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }
}
