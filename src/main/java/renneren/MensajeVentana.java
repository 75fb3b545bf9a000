/*
 * Shows a message in a dialog that is sized to the text, with one button that closes it. The
 * constructor builds the layout through jbInit. A separate adapter class passes a mouse release on
 * the button back to aceptarBoton_mouseReleased, which disposes the dialog. Every component has
 * absolute bounds, so the sizes are worked out by hand from the label's preferred size.
 */
package renneren;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MensajeVentana extends JDialog {
    JPanel panel1 = new JPanel();
    JLabel jLabel1;
    JButton aceptarBoton = new JButton();

    String mensaje;

    /**
     * If jbInit throws, the stack trace is printed and the constructor still returns, possibly
     * with a half-built dialog.
     */
    public MensajeVentana( Frame frame, String title, boolean modal, String mensaje ) {
        super( frame, title, modal );
        this.mensaje = mensaje;
        try {
            jbInit();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public MensajeVentana( String mensaje ) {
        this( null, "", false, mensaje );
    }

    private void jbInit() throws Exception {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setResizable( false );

        jLabel1 = new JLabel( mensaje );
        // The font must be set before the preferred width is read on the next line.
        jLabel1.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
        // The width is the text width plus 40. Since the label sits at x = 20, this leaves 20
        // pixels on each side: a 200-pixel message gives a 240-pixel dialog. The height is fixed
        // at 142.
        setSize( new Dimension( jLabel1.getPreferredSize().width + 40, 142 ) );

        Dimension frameSize = getSize();

        // The clamped size is used only to work out the centred position below.
        if ( frameSize.height > screenSize.height ) {
            frameSize.height = screenSize.height;
        }

        if ( frameSize.width > screenSize.width ) {
            frameSize.width = screenSize.width;
        }

        // Centring example: on a screen 1920 wide, a 240-wide dialog gets x = (1920 - 240) / 2 =
        // 840.
        setLocation( ( screenSize.width - frameSize.width ) / 2,
            ( screenSize.height - frameSize.height ) / 2 );
        getContentPane().setLayout( null );

        panel1.setLayout( null );
        // Centres the 106-pixel button horizontally: a 240-wide dialog gives x = 120 - 53 = 67.
        aceptarBoton.setBounds( new Rectangle( getSize().width / 2 - 53, 81, 106, 26 ) );
        aceptarBoton.setText( "Aceptar" );
        aceptarBoton.addMouseListener( new MensajeVentana_aceptarBoton_mouseAdapter( this ) );

        jLabel1.setBounds( new Rectangle( 20, 21, jLabel1.getPreferredSize().width,
            jLabel1.getPreferredSize().height ) );

        panel1.setBounds( new Rectangle( 0, 0, jLabel1.getPreferredSize().width + 40, 142 ) );
        getContentPane().add( panel1, null );
        panel1.add( jLabel1, null );
        panel1.add( aceptarBoton, null );
        jLabel1.setHorizontalTextPosition( SwingConstants.CENTER );
    }

    /**
     * Any mouse release on the button closes the dialog and frees its window resources.
     */
    void aceptarBoton_mouseReleased( MouseEvent e ) {
        dispose();
    }
}
