/*
 * Orders GenericObject instances ascending by the long field named by label, using Long.compareTo.
 */
package supportclasses;

import java.util.Comparator;

import run.GenericObject;

public class GoLongComparator implements Comparator<GenericObject> {
	
	String label;

		public GoLongComparator(String label){
			
			this.label=label;
			
		}
	
	public int compare(GenericObject o1, GenericObject o2) {
		
		return (Long.valueOf(o1.getLongValue(label))).compareTo(Long.valueOf(o2.getLongValue(label)));
	}

}
