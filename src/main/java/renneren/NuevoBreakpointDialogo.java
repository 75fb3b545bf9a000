/*
 * Asks for a class name and a line number for a new breakpoint. The caller reads getNombreClase
 * and getNumeroDeLinea once the dialog is hidden. The crear button hides the dialog only when the
 * line field parses as an integer; otherwise it shows a modal error and the dialog stays open for
 * another try. Components sit at absolute positions inside a panel that fills the content pane.
 */
package renneren;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NuevoBreakpointDialogo extends JDialog {
    JPanel panel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JTextField claseField = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField lineaField = new JTextField();
    JButton crearBoton = new JButton();
    /**
     * Stays -1 until crear accepts a number, so -1 means no line number was accepted.
     */
    private int numLinea = -1;
    BorderLayout borderLayout1 = new BorderLayout();

    public NuevoBreakpointDialogo( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );
        try {
            jbInit();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public NuevoBreakpointDialogo() {
        this( null, "", false );
    }

    private void jbInit() throws Exception {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses a fixed 429x192 size, which is then centred on the screen.
        setSize( new Dimension( 429, 192 ) );

        Dimension frameSize = getSize();

        if ( frameSize.height > screenSize.height ) {
            frameSize.height = screenSize.height;
        }

        if ( frameSize.width > screenSize.width ) {
            frameSize.width = screenSize.width;
        }

        setLocation( ( screenSize.width - frameSize.width ) / 2,
            ( screenSize.height - frameSize.height ) / 2 );
        panel1.setLayout( null );
        getContentPane().setLayout( borderLayout1 );
        jLabel1.setText( "nombre clase (entero):" );
        jLabel1.setBounds( new Rectangle( 44, 46, 131, 16 ) );
        claseField.setText( "" );
        claseField.setBounds( new Rectangle( 177, 37, 198, 25 ) );
        setTitle( "Nuevo Breakpoint" );
        jLabel2.setText( "numero de linea:" );
        jLabel2.setBounds( new Rectangle( 79, 78, 98, 16 ) );
        lineaField.setText( "" );
        lineaField.setBounds( new Rectangle( 178, 71, 44, 25 ) );
        crearBoton.setBounds( new Rectangle( 228, 130, 104, 26 ) );
        crearBoton.setText( "crear" );
        crearBoton.addMouseListener( new NuevoBreakpointDialogo_crearBoton_mouseAdapter( this ) );
        getContentPane().add( panel1, BorderLayout.CENTER );
        panel1.add( claseField, null );
        panel1.add( jLabel1, null );
        panel1.add( jLabel2, null );
        panel1.add( lineaField, null );
        panel1.add( crearBoton, null );
    }

    /**
     * Returns the field text exactly as typed, without validation; it may be empty.
     */
    public String getNombreClase() {
        return claseField.getText();
    }

    public int getNumeroDeLinea() {
        return numLinea;
    }

    void crearBoton_mouseReleased( MouseEvent e ) {
        try {
            // Integer.valueOf accepts an optional sign, so "-3" parses. Empty text, or text with
            // spaces such as "12 ", throws NumberFormatException.
            numLinea = Integer.valueOf( lineaField.getText() ).intValue();
            // Hides the dialog instead of disposing it, so the caller can still read both values
            // afterwards.
            setVisible( false );
        }
        catch ( NumberFormatException ex ) {
            // The error dialog is modal, so it blocks until it is dismissed. numLinea keeps its
            // previous value.
            new MensajeVentana( (Frame)getParent(), "Error", true,
                "Debe insertar un número en el número de línea" ).setVisible( true );
        }
    }
}
