package ralsazo.elcomdocnabirioext;

public class Elcomdocutils {
	/**
	 * "windows" sotto Windows, altrimenti "linux".
	 */
	public static String getOsPrefix(){
		return System.getProperty("os.name").startsWith("Windows")?"windows":"linux";
	}
}
