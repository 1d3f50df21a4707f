/*
 * Zips every file under a folder into one archive while leaving out the configured database, image
 * and document directories. The constructor does all the work. generateFileList walks the tree and
 * fills fileList with entry names relative to SOURCE_FOLDER. zipIt then reopens each file from
 * SOURCE_FOLDER plus that name and copies it into the archive in 1024-byte chunks. With the
 * exclusion flag set, files whose path contains a name from exlfileNamesList are skipped as well.
 */
package supportclasses;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import run.SystemMemory;

public class BackUperWithoutDirs{
	
	ArrayList<String> fileList;
	private String OUTPUT_ZIP_FILE ; 
	private String SOURCE_FOLDER; 
	String db = SystemMemory.programConfig.getStringValue("dbdir");
	String img = SystemMemory.programConfig.getStringValue("goimgdir");
	String doc = SystemMemory.programConfig.getStringValue("docdir");
	boolean activeExclList=false;
	String [] exlfileNamesList = {"config.dat","UM.lib"};
	
	
	public BackUperWithoutDirs(String fileName, String folderToZip, boolean activateExclusionList){
		
		OUTPUT_ZIP_FILE = fileName;

		SOURCE_FOLDER = folderToZip;
		
		activeExclList=activateExclusionList;
		
		fileList = new ArrayList<String>();
		
		generateFileList(new File(SOURCE_FOLDER));
		
		zipIt(OUTPUT_ZIP_FILE);
		
	}
	
	/**
	 * I/O errors are rethrown unchecked, so a caller such as BackUpWorker.doInBackground fails and
	 * its done reports the backup as failed.
	 */
	public void zipIt(String zipFile){


	 	byte[] buffer = new byte[1024];

	 	try(FileOutputStream fos = new FileOutputStream(zipFile);
	   		ZipOutputStream zos = new ZipOutputStream(fos)){
	   		
	   		for(String file : this.fileList){

	    		System.out.println("File Added : " + file);
	    		ZipEntry ze= new ZipEntry(file);
	        	zos.putNextEntry(ze);

	        	try(FileInputStream in =  new FileInputStream(SOURCE_FOLDER + File.separator + file)){
	 
	       		int len;
	       		while ((len = in.read(buffer)) > 0) {
	       			zos.write(buffer, 0, len);
	       		}
	       		in.close();
	        	}

	    	}

	    	zos.closeEntry();
	    	zos.close();

	    	System.out.println("Done");
	    }catch(IOException ex){
	       ex.printStackTrace();   
	       throw new UncheckedIOException(ex);
	    }
	   }

	/**
	 * Skipping is a plain string-prefix test on the absolute path. If the database directory is
	 * /data/db, a sibling such as /data/db2 is skipped too. A skipped directory is not descended
	 * into, so nothing beneath it is listed.
	 */
	public void generateFileList(File node){
		
		//add file only
		if(node.isFile() && !node.getAbsolutePath().startsWith(db) && !node.getAbsolutePath().startsWith(doc) && !node.getAbsolutePath().startsWith(img)){
			if(haveToAddFileControllingExList(node)) fileList.add(generateZipEntry(node.getAbsoluteFile().toString()));
		}

		if(node.isDirectory() && !node.getAbsolutePath().startsWith(db) && !node.getAbsolutePath().startsWith(doc) && !node.getAbsolutePath().startsWith(img)){
			String[] subNote = node.list();
			for(String filename : subNote){
				generateFileList(new File(node, filename));
			}
		}
			
	}

	/**
	 * Matches by substring on the whole path, so /opt/app/config.dat.bak is excluded just like
	 * config.dat itself.
	 */
	private boolean haveToAddFileControllingExList(File node) {
	
		if(!activeExclList)return true;
		else{
			
			String path = node.getAbsoluteFile().toString();
			
			for (String excludedfile: this.exlfileNamesList) {
				if(path.contains(excludedfile))return false;
			}
		  	
		}
		return true;
	}

	private String generateZipEntry(String file){
		// Strips the source folder prefix: source /opt and file /opt/app/a.txt give the entry
		// /app/a.txt.
		return file.substring(SOURCE_FOLDER.length(), file.length());
	}

}
