/*
 * Orders GenericObject instances ascending by the double field named by label, using
 * Double.compareTo, so NaN sorts last.
 */
package supportclasses;

import java.util.Comparator;

import run.GenericObject;

public class GoDoubleComparator implements Comparator<GenericObject>{
	
	String label;
	
	public GoDoubleComparator(String label){
		
		this.label=label;
		
	}

	public int compare(GenericObject o1, GenericObject o2) {
		
		return (Double.valueOf(o1.getDoubleValue(label))).compareTo(Double.valueOf(o2.getDoubleValue(label)));
		
	}

}
