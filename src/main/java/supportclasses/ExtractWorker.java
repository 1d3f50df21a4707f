/*
 * Restores a backup off the event thread, reversing BackUpWorker. It unpacks the chosen archive
 * into SystemMemory.servicePath, then unpacks the three inner zips into the configured database,
 * image and document directories and deletes those inner zips. done closes the waiting window,
 * then reports a failure, or shows a notice and calls System.exit(0).
 */
package supportclasses;

import java.io.File;

import javax.swing.SwingWorker;

import run.SystemMemory;

public class ExtractWorker extends SwingWorker<Void, Void> {

	String backupDir;
	WaitWindowThread wait ;

	public ExtractWorker( String backupDir) {

		this.backupDir = backupDir;
		
	}

	@Override
	protected Void doInBackground() throws Exception {
		
		wait = new WaitWindowThread("waitrestoreinprogress");
		
		Thread t = new Thread(wait);
		
		t.start();
		
		t.join();

		new Extracter(backupDir, SystemMemory.servicePath);
		
		
		// Reads the inner archives from servicePath, so the extraction above has to run first.
		new Extracter(SystemMemory.servicePath + "dbdirectory.zip", SystemMemory.programConfig.getStringValue("dbdir"));
		new Extracter(SystemMemory.servicePath + "imgdirectory.zip",SystemMemory.programConfig.getStringValue("goimgdir"));
		new Extracter(SystemMemory.servicePath + "docdirectory.zip",SystemMemory.programConfig.getStringValue("docdir"));
		
		
		File f1 = new File(SystemMemory.servicePath + "dbdirectory.zip");
		File f2 = new File(SystemMemory.servicePath + "imgdirectory.zip");
		File f3 = new File(SystemMemory.servicePath + "docdirectory.zip");
		
		f1.delete();
		f2.delete();
		f3.delete();
		

		return null;
	}

	@Override
	public void done() {

		
        // Disposed before get, so the waiting window closes on both success and failure.
        wait.dispose();
		try {
			get();
		} catch (Exception e) {
			e.printStackTrace();
			new NabirioDialog("restorefailed", "commons" , NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
			return;
		}

		 new NabirioDialog("systemclosemsgafterrestore", "commons" , NabirioDialog.OK_DIALOG, SystemMemory.imgSet.getImageIcon("warning.png"));
		
       
	    System.exit(0);

	}

}
