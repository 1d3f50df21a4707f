/*
 * Orders GenericObject instances by the string field named by label, lexicographically and
 * case-sensitively.
 */
package supportclasses;

import java.util.Comparator;

import run.GenericObject;

public class GoStringComparator implements Comparator<GenericObject>{
	
	String label;
	
	public GoStringComparator(String label){
		
		this.label=label;
		
	}

	public int compare(GenericObject o1, GenericObject o2) {
		
		return o1.getStringValue(label).compareTo(o2.getStringValue(label));
	}

}
