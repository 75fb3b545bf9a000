/*
 * Edits the program-wide settings held in Preferencias static fields. jbInit places the fields at
 * fixed positions and then fills them from Preferencias, so the dialog shows the values current
 * when it was built. Aceptar copies all five values back into Preferencias and disposes the
 * dialog. Cancelar disposes it without writing, so any edits are lost. Each button reaches its
 * handler through its own mouse-release adapter class.
 */
package renneren;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PreferenciasDialog extends JDialog {
    JPanel panel1 = new JPanel();
    JButton aceptarBoton = new JButton();
    JButton cancelarBoton = new JButton();
    JLabel jLabel1 = new JLabel();
    JTextField packageField = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField classpathField = new JTextField();
    JLabel jLabel3 = new JLabel();
    JTextField jdkField = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField parametrosField = new JTextField();
    JCheckBox profilingCheckBox = new JCheckBox();

    /**
     * If jbInit throws, the stack trace is printed and the dialog may be partly built and not
     * filled from Preferencias.
     */
    public PreferenciasDialog( Frame frame, String title, boolean modal ) {
        super( frame, title, modal );
        try {
            jbInit();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public PreferenciasDialog() {
        this( null, "", false );
    }

    private void jbInit() throws Exception {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses a fixed 347x225 size. On a 1366x768 screen it is centred at x = (1366 - 347) / 2 =
        // 509 and y = (768 - 225) / 2 = 271.
        setSize( new Dimension( 347, 225 ) );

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
        aceptarBoton.setBounds( new Rectangle( 228, 171, 81, 25 ) );
        aceptarBoton.setPreferredSize( new Dimension( 81, 26 ) );
        aceptarBoton.setText( "Aceptar" );
        aceptarBoton.addMouseListener( new PreferenciasDialog_aceptarBoton_mouseAdapter( this ) );
        cancelarBoton.setBounds( new Rectangle( 135, 171, 89, 25 ) );
        cancelarBoton.setText( "Cancelar" );
        cancelarBoton.addMouseListener( new PreferenciasDialog_cancelarBoton_mouseAdapter( this ) );
        // jLabel1 captions the classpath field and jLabel2 the package field; the pairing follows
        // their bounds, not their names.
        jLabel1.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        jLabel1.setToolTipText( "" );
        jLabel1.setText( "classpath:" );
        jLabel1.setBounds( new Rectangle( 53, 54, 59, 16 ) );
        packageField.setAlignmentX( (float) 0.5 );
        packageField.setAlignmentY( (float) 0.5 );
        packageField.setBounds( new Rectangle( 120, 22, 191, 20 ) );
        packageField.setText( "" );
        jLabel2.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        jLabel2.setText( "package main:" );
        jLabel2.setBounds( new Rectangle( 28, 26, 85, 16 ) );
        classpathField.setText( "" );
        setResizable( false );
        setTitle( "Preferencias" );
        jLabel3.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        jLabel3.setText( "JDK Home:" );
        jLabel3.setBounds( new Rectangle( 49, 83, 67, 15 ) );
        classpathField.setBounds( new Rectangle( 120, 50, 191, 20 ) );
        jdkField.setText( "" );
        jdkField.setPreferredSize( new Dimension( 6, 21 ) );
        jdkField.setBounds( new Rectangle( 120, 78, 191, 20 ) );
        jLabel4.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        jLabel4.setText( "parametros:" );
        jLabel4.setBounds( new Rectangle( 44, 107, 72, 19 ) );
        parametrosField.setText( "" );
        parametrosField.setBounds( new Rectangle( 120, 105, 191, 20 ) );
        profilingCheckBox.setActionCommand( "Profiler (jtiproff.dll requerida)" );
        profilingCheckBox.setText( "Profiler (jtiproff.dll requerida)" );
        profilingCheckBox.setVerticalAlignment( SwingConstants.TOP );
        profilingCheckBox.setBounds( new Rectangle( 90, 131, 252, 24 ) );
        getContentPane().add( panel1 );
        panel1.add( packageField, null );
        panel1.add( jLabel2, null );
        panel1.add( classpathField, null );
        panel1.add( jLabel1, null );
        panel1.add( jdkField, null );
        panel1.add( jLabel3, null );
        panel1.add( parametrosField, null );
        panel1.add( jLabel4, null );
        panel1.add( profilingCheckBox, null );
        panel1.add( aceptarBoton, null );
        panel1.add( cancelarBoton, null );

        // Preferencias is read only once, here, so changes made to it while the dialog is open are
        // not shown.
        packageField.setText( Preferencias.PACKAGE_MAIN );
        classpathField.setText( Preferencias.CLASS_PATH );
        // Unless it was set earlier, JDK_HOME holds the java.home system property.
        jdkField.setText( Preferencias.JDK_HOME );
        parametrosField.setText( Preferencias.PARAMETROS );
        profilingCheckBox.setSelected( Preferencias.PROFILING );

    }

    void aceptarBoton_mouseReleased( MouseEvent e ) {
        // Every field is stored as typed, without trimming or validation; an empty field stores an
        // empty string.
        Preferencias.CLASS_PATH = classpathField.getText();
        Preferencias.PACKAGE_MAIN = packageField.getText();
        Preferencias.JDK_HOME = jdkField.getText();
        Preferencias.PARAMETROS = parametrosField.getText();
        // The check box state becomes the global profiling flag.
        Preferencias.PROFILING = profilingCheckBox.isSelected();
        dispose();
    }

    /**
     * Writes nothing, so the static settings keep the values they had before the dialog opened.
     */
    void cancelarBoton_mouseReleased( MouseEvent e ) {
        dispose();
    }
}
