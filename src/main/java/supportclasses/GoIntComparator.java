/*
 * Orders GenericObject instances ascending by the int field named by label, using
 * Integer.compareTo.
 */
package supportclasses;

import java.util.Comparator;

import run.GenericObject;

public class GoIntComparator implements Comparator<GenericObject>{
	
	String label;
	
	public GoIntComparator(String label){
		
		this.label=label;
		
	}

	public int compare(GenericObject o1, GenericObject o2) {
		
		return (Integer.valueOf(o1.getIntValue(label))).compareTo(Integer.valueOf(o2.getIntValue(label)));
		
	}

}
