/*
 * Checked exception carrying one of the integer codes below with its text, so callers can tell
 * kinds of failure apart; the text also becomes the exception's message.
 */
package renneren;

public class RennerenManagerException extends Exception
{
	
	public static final int COMPILACION_EXCEPTION = 1;
	public static final int INDICE_FICHERO_NO_VALIDO = 2;
	public static final int FICHERO_NO_ABIERTO = 3;
	public static final int FICHERO_MAIN_NO_ESTABLECIDO = 4;
	public static final int IMPOSIBLE_COMENZAR_DEPURACION = 5;
	public static final int OPERACION_ILEGAL_AHORA = 6;
	public static final int NUEVO_VALOR_NO_VALIDO = 7;
	public static final int BREAKPOINT_ERROR = 8;
	public static final int EXCEPTION_IO_GRAVE = 99;
	
	private int codigo;
	/**
	 * Holds the same text passed to the superclass, so getMensaje and getMessage return the same
	 * value.
	 */
	private String mensaje;
	
	public RennerenManagerException(int codigo, String mensaje)
	{
		super(mensaje);
		this.codigo = codigo;
		this.mensaje = mensaje;
	}
	
	public int getCodigo()
	{
		return codigo;
	}
	
	public String getMensaje()
	{
		return mensaje;		
	}

}
