package org.pelrizo.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.pelrizo.event.CSpinEvent;
import org.pelrizo.event.CSpinListener;

/**
 * Campo de texto numerico con un boton de giro que sube o baja el valor, dentro de minimo..maximo.
 */
public class CSpinEdit extends JPanel implements CSpinListener {

    private JTextField textField = new JTextField();
    private CSpinButton spinButton = new CSpinButton();
    private int minimum = 0;
    private int maximum = 100;
    private int value = 0;

    public CSpinEdit() {
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(spinButton, BorderLayout.EAST);
        // El primero en la lista, para que el valor cambie antes de avisar a los demas listeners
        spinButton.addSpinListener(this);
        setValue(value);
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * Fija el valor, limitado a minimo..maximo, y lo muestra en el campo.
     */
    public void setValue(int value) {
        this.value = Math.max(minimum, Math.min(maximum, value));
        textField.setText("" + this.value);
    }

    /**
     * El numero del campo limitado a minimo..maximo, o el ultimo valor si el texto no es un numero.
     */
    public int getValue() {
        try {
            setValue(Integer.parseInt(textField.getText().trim()));
        } catch (NumberFormatException ex) {
            setValue(value);
        }
        return value;
    }

    public JTextField getTextField() {
        return textField;
    }

    public CSpinButton getSpinButton() {
        return spinButton;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        spinButton.setEnabled(enabled);
    }

    public void spinEventPerformed(CSpinEvent event) {
        setValue(getValue() + (event.isUp() ? 1 : -1));
    }
}
