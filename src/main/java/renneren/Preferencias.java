package renneren;

import java.io.File;

/**
 * Global settings held in static fields; PreferenciasDialog reads and overwrites them.
 */
public class Preferencias {
    public static String CLASS_PATH = "";
    public static String PACKAGE_MAIN = "";
    /**
     * The JDK that runs the program: java.home is the JDK itself since JDK 9.
     */
    public static String JDK_HOME = System.getProperty( "java.home" );
    public static String PARAMETROS = "";
    public static File DIRECTORIO_ACTUAL = null;
    public static boolean PROFILING = false;

    public Preferencias() {
    }
}
