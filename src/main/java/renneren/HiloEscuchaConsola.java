package renneren;

import java.io.BufferedInputStream;
import java.io.InputStream;

class HiloEscuchaConsola implements Runnable {
	
	private RennerenUserInterface userInterface = null;
	private BufferedInputStream reader = null;
	private Thread t;
	
	HiloEscuchaConsola( RennerenUserInterface userInterface, InputStream reader){
		this.userInterface = userInterface; 
		// The stream must really be a BufferedInputStream, otherwise the constructor throws
		// ClassCastException.
		this.reader = (BufferedInputStream)reader;
		t = new Thread(this, "HiloEscuchaConsola");
		// Empezar la ejecucion
		t.start(); 
	}
	
	public void stop(){
		// Pararlo
		t.stop();
	}
	
	/**
	 * Forwards the stream to the interface in chunks of at most 100 bytes, decoded with the
	 * platform charset. A count of zero forwards nothing, and the end of the stream ends the thread.
	 */
	public void run(){
		try {
			// Bucle hasta el final del flujo
			while(true) 
			{
				byte[] datos = new byte[100];
				int leidos=reader.read(datos);
				if (leidos<0)
					return;
				if (leidos>0)
					userInterface.salidaDeConsola(new String(datos,0,leidos));
			}
		}
		catch (Exception ex) 
		{
			// Any exception, such as a failed read, ends the loop and the thread.
			ex.printStackTrace();
		}
	}
}
