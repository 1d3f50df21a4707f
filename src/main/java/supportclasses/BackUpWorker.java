/*
 * Builds a full backup archive off the event thread. doInBackground first zips the database, image
 * and document directories into three intermediate archives. It then zips the install directory's
 * parent, leaving out those three directories, into the chosen backup folder, and deletes the
 * intermediate archives from SystemMemory.servicePath. done reports the outcome and, on success,
 * writes the current time into the last-backup record that BackUpTController reads.
 */
package supportclasses;

import central.ModWindowsRegistry;

import functions.DataConverter;

import java.io.File;
import java.util.GregorianCalendar;

import javax.swing.SwingWorker;

import run.GenericObject;
import run.SystemMemory;

public class BackUpWorker extends SwingWorker<Void, Void> {

	String backupDir;
	WaitWindowThread wait ;
	boolean cloneForTransfer=false;

	public BackUpWorker( String backupDir, boolean cloneToTransfer) {

		this.backupDir = backupDir;
		this.cloneForTransfer = cloneToTransfer;
		
	}

	@Override
	protected Void doInBackground() throws Exception {
		
		wait = new WaitWindowThread("waitbackupinprogress");
		
		Thread t = new Thread(wait);
		
		t.start();
		
		// Blocks until the waiting-window thread's run returns; archiving starts only after that.
		t.join();

		new BackUper("dbdirectory.zip", SystemMemory.programConfig.getStringValue("dbdir"));
		new BackUper("imgdirectory.zip",SystemMemory.programConfig.getStringValue("goimgdir"));
		new BackUper("docdirectory.zip",SystemMemory.programConfig.getStringValue("docdir"));
		
		
		File installDir = new File (SystemMemory.programConfig.getStringValue("installdir"));
		String parentPath = installDir.getParent();
		
		String filename = "";
		
		// Archive name is a base name from the registry plus the current dash-separated date and
		// hour. A transfer clone uses a separate base name and also turns on the exclusion list in
		// BackUperWithoutDirs.
		if(!cloneForTransfer) filename = ModWindowsRegistry.getBackUpFileName() +"-"+DataConverter.actualDashDateHour(); 
		else filename = ModWindowsRegistry.getTransferDataFileName() +"-"+DataConverter.actualDashDateHour(); 
		new BackUperWithoutDirs(backupDir + File.separator + filename, parentPath, cloneForTransfer);
		
		File f1 = new File(SystemMemory.servicePath + "dbdirectory.zip");
		File f2 = new File(SystemMemory.servicePath + "imgdirectory.zip");
		File f3 = new File(SystemMemory.servicePath + "docdirectory.zip");
		

		// Reached only when every archive step succeeded; an exception above leaves the
		// intermediate zips in place.
		f1.delete();
		f2.delete();
		f3.delete();

		return null;
	}

	@Override
	public void done() {

		// get rethrows any exception from doInBackground, so failures end here and the last-backup
		// time stays unchanged.
		try {
			get();
		} catch (Exception e) {
			e.printStackTrace();
			wait.dispose();
			new NabirioDialog("backupfailed", "commons" , NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
			return;
		}
		
		GenericObject ob = SystemMemory.lastbackup;
		GregorianCalendar gc = new GregorianCalendar();
        if(ob!=null) {
        	
        	// "Long0" is the field BackUpTController adds the interval to when deciding on the
        	// next reminder.
        	ob.setLongValue("Long0", gc.getTimeInMillis());
        	ob.saveModifyToDB();
        	
        }
        else{
        	
        	ob = SystemMemory.INSTANCE.getDB("SystemIntServiceDB").getPrototypeObject().clone();
        	ob.setStringValue("IdentificationCode","lastbackupdate");
        	ob.setLongValue("Long0", gc.getTimeInMillis());
    		ob.addToDB();
   	   
        	
        }
		wait.dispose();

		new NabirioDialog("backupsuccessfull", "commons" , NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("ok.png"));

	}

}
