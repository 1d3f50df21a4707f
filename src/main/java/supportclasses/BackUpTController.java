/*
 * Runs on its own thread to decide whether a backup reminder is due. It reads the "Long0"
 * timestamp of SystemMemory.lastbackup and adds the interval from getInterval. Once the current
 * time is past that point, it asks the user and, on OK, forwards a GenBackUpFileCommand to the
 * system window's mediator. With no record yet it stores one stamped now, so the first run only
 * starts the countdown.
 */
package supportclasses;

import constructionsystem.commands.GenBackUpFileCommand;

import java.awt.Component;
import java.util.GregorianCalendar;

import run.GenericObject;
import run.SystemMemory;

public class BackUpTController extends Thread {
	
	private Component component;
	
	public BackUpTController(Component comp){
		
		this.component=comp;
		
	}
	
	/**
	 * Converts the "backupinterval" setting to milliseconds. "giorno" means one day; any other
	 * value has only its first character parsed as a day count. So "7" gives 7 × 86,400,000 =
	 * 604,800,000 ms, and at most 9 days can be expressed. A non-digit first character throws
	 * NumberFormatException.
	 */
	private long getInterval(){
		
		int intinterval=1;
		String stringconfigsavedinterval =  SystemMemory.programConfig.getStringValue("backupinterval");
		if (!(stringconfigsavedinterval.equals("giorno"))) {
			intinterval = Integer.parseInt(stringconfigsavedinterval.charAt(0)+"");
		}
		long oneDay = 1000 * 60 * 60 * 24;
		return intinterval*oneDay;
		
	}
	
	@Override
	public void run(){
		
		GenericObject ob = SystemMemory.lastbackup;
		GregorianCalendar gc = new GregorianCalendar();
        if(ob!=null)  {
             
	        GregorianCalendar lastbackupdate = new GregorianCalendar();
	    	     
			lastbackupdate.setTimeInMillis(ob.getLongValue("Long0"));
			Long diff = getInterval();
			Long prevbackup = lastbackupdate.getTimeInMillis()+diff;
			
		
		   //SE DOPO il prevbackup...
	       if((gc.getTimeInMillis() - prevbackup) > 0){
	    	   
	    	   int choose = new NabirioDialog("backuptimewarningmessage", "commons" , NabirioDialog.OK_CANCEL_DIALOG, SystemMemory.imgSet.getImageIcon("backup.png")).choose;
	    	   if(choose == NabirioDialog.OK_CHOOSE) SystemMemory.INSTANCE.getSystemWindow().mediator().forwardCommand(new GenBackUpFileCommand(component, false));
	    	   
	       }
	        
		}
       else{
    	   
    	   ob = SystemMemory.INSTANCE.getDB("SystemIntServiceDB").getPrototypeObject().clone();
   		
   		   ob.setStringValue("IdentificationCode","lastbackupdate");
   		   
   		   ob.setLongValue("Long0", gc.getTimeInMillis());
   		
   		   ob.addToDB();
   		
   		   SystemMemory.lastbackup = ob;
    	   
       }
	}

}
