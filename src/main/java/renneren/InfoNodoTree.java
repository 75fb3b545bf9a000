/*
 * Holds a key object with a message; toString returns the message, so any display built on
 * toString shows that text.
 */
package renneren;

public class InfoNodoTree {

	private Object key;
	private String mensaje;
	
	public InfoNodoTree(Object key, String mensaje){
		this.key = key;
		this.mensaje = mensaje;
	}
	
	public Object getKey(){
		return key;
	}
	
	public String getMensaje(){
		return mensaje;
	}
	
	public String toString(){
		return mensaje;
	}
}
