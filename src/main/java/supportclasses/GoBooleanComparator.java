/*
 * Orders GenericObject instances by the boolean field named by label, with false before true.
 */
package supportclasses;

import java.util.Comparator;

import run.GenericObject;

public class GoBooleanComparator implements Comparator<GenericObject>{
	
	String label;
	
	public GoBooleanComparator(String label){
		
		this.label=label;
		
	}

	public int compare(GenericObject o1, GenericObject o2) {
		
		return (Boolean.valueOf(o1.getBooleanValue(label))).compareTo(Boolean.valueOf(o2.getBooleanValue(label)));
		
	}

}
