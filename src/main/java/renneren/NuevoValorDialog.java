/*
 * Collects a new value as free text. Aceptar stores the field text and hides the dialog, and the
 * caller then reads it with getValor. A window listener clears the value when the dialog is
 * closed, so null means no value is available. windowClosed is delivered once the dialog is
 * disposed, so after disposal getValor returns null even if Aceptar was pressed earlier.
 */
package renneren;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NuevoValorDialog extends JDialog {
    JPanel panel1 = new JPanel();
    JButton aceptarBoton = new JButton();
    JLabel jLabel1 = new JLabel();
    JTextField valorField = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Stays null until Aceptar is pressed. A blank field gives an empty string, which differs from
     * null.
     */
    private String valor;

    public NuevoValorDialog( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );
        try {
            jbInit();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public String getValor() {
        return valor;
    }

    public NuevoValorDialog() {
        this( null, "", false );
    }

    private void jbInit() throws Exception {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize( new Dimension( 401, 149 ) );

        Dimension frameSize = getSize();

        if ( frameSize.height > screenSize.height ) {
            frameSize.height = screenSize.height;
        }

        if ( frameSize.width > screenSize.width ) {
            frameSize.width = screenSize.width;
        }

        setLocation( ( screenSize.width - frameSize.width ) / 2,
            ( screenSize.height - frameSize.height ) / 2 );
        // Registers the listener that resets valor to null when the window is closed.
        this.addWindowListener( new NuevoValorDialog_this_windowAdapter( this ) );
        getContentPane().setLayout( borderLayout1 );
        panel1.setLayout( null );
        aceptarBoton.setBounds( new Rectangle( 261, 82, 121, 28 ) );
        aceptarBoton.setText( "Aceptar" );
        aceptarBoton.addMouseListener( new NuevoValorDialog_aceptarBoton_mouseAdapter( this ) );
        jLabel1.setText( "nuevo valor:" );
        jLabel1.setBounds( new Rectangle( 55, 46, 87, 15 ) );
        valorField.setText( "" );
        valorField.setBounds( new Rectangle( 131, 41, 251, 24 ) );
        getContentPane().add( panel1, BorderLayout.CENTER );
        panel1.add( jLabel1, null );
        panel1.add( valorField, null );
        panel1.add( aceptarBoton, null );
    }

    void aceptarBoton_mouseReleased( MouseEvent e ) {
        // Stores the text as typed, with no conversion or trimming.
        valor = valorField.getText();
        // Hides rather than disposes the dialog, so the listener does not clear valor here.
        setVisible( false );
    }

    void this_windowClosed( WindowEvent e ) {
        valor = null;
    }
}
