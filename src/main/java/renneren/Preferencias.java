package renneren;

import java.io.File;

/**
 * Global settings held in static fields; PreferenciasDialog reads and overwrites them.
 */
public class Preferencias {
    public static String CLASS_PATH = "";
    public static String PACKAGE_MAIN = "";
    /**
     * Parent of java.home, so ".../jdk/jre" gives ".../jdk".
     */
    public static String JDK_HOME = new File( System.getProperty( "java.home" ) ).getParent();
    public static String PARAMETROS = "";
    public static File DIRECTORIO_ACTUAL = null;
    public static boolean PROFILING = false;

    public Preferencias() {
    }
}
