/*
 * Records each program connection in a per-license log file on an FTP server, on its own thread.
 * uploadFile logs in, switches to workingdir and, if that succeeded, looks for a file named after
 * the license IdentificationCode. When the license "lock" flag is set it looks for "trial"
 * instead. A missing file is created with the createFirstLogString summary followed by a
 * createConnString block. An existing file is downloaded, extended with a new connection block and
 * stored back under the same name. run prints and drops any IOException.
 */
package supportclasses;

import functions.DataConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import run.SystemMemory;

public class ExHN extends Thread {


	/**
	 * Host comes from the exhn.host system property when set, otherwise from the fallback default.
	 */
	private static final String HOSTNAME = System.getProperty("exhn.host", "ftp.backend.example");
	private static final String USER = "FTP_USER_PLACEHOLDER";
	private static final String PASSWORD  = "FTP_PASSWORD_PLACEHOLDER";
	
	String workingdir;
	/**
	 * Free text appended to each connection block after the system information.
	 */
	String message ;

	 public ExHN(String wd, String message) {
		
		 workingdir = wd;
		 
		 this.message = message;

	    }
	 
	 public void run(){
		 try {
			uploadFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
	 }
	 
	 public void uploadFile() throws IOException
	    {
	        FTPClient ftp = new FTPClient();
	        ftp.connect(HOSTNAME);
	        ftp.login(USER, PASSWORD);
	        ftp.enterLocalPassiveMode();
	        ftp.changeWorkingDirectory(workingdir);

	        // getReplyCode returns the reply to the latest command, changeWorkingDirectory, so a
	        // failed change of directory skips the whole lookup and upload.
	        int reply = ftp.getReplyCode();

	        if(FTPReply.isPositiveCompletion(reply))
	        {
	            FTPFile[] files;
	            FTPFile myFile = null;
	            
	            // lock false searches for the license code and lock true for the shared "trial"
	            // file; the two branches differ only in the name matched.
	            if(!SystemMemory.licenseConfig.getBooleanValue("lock")){
	            	
	            	 files = ftp.listFiles();
		            	//Cerco il nome con il codice licenza/attivazione;
		                for(FTPFile fip : files){
		                	
		                	if(fip.getName().equals(SystemMemory.licenseConfig.getStringValue("IdentificationCode"))){
		                		
		                		myFile = fip;
		                		
		                	}
		                }	
	            }
	            else{
	            	
	            	 files = ftp.listFiles();
		                for(FTPFile fip : files){
		                	
		                	if(fip.getName().equals("trial")){
		                		
		                		myFile = fip;
		                		
		                	}
		                }	
	            	
	            }
	            

               

	            //SE LA CONNESSIONE E' AVVENUTA PER LA PRIMA VOLTA CON QUESTO CODICE LICENZA...
	            if(myFile==null){
	            	
	            	// The same lock flag picks the name the new file is stored under.
	            	if(!SystemMemory.licenseConfig.getBooleanValue("lock")){
	            		
	            	
		            	createFirstConnectionFile(ftp, false);
	            		
	            	}
	            	else{
	            		
	            		createFirstConnectionFile(ftp, true);
	            	}
	    		
	            	
	            }
	            else{

	            	// The remote file is read whole into memory and the new block is appended
	            	// after it, so each connection grows the file by one block.
	            	ByteArrayOutputStream fos = new ByteArrayOutputStream();
	            	ftp.retrieveFile(myFile.getName(), fos);
	           
	                fos.flush();
	                fos.write(createConnString().getBytes());
	                fos.flush();


	            				                     
	                ByteArrayInputStream in = new ByteArrayInputStream(fos.toByteArray());
	              
					// storeFile replaces the remote file with the old content plus the new block.
					ftp.storeFile(myFile.getName(), in);
	                
	            	
	            }
	          
	           
	        }

	        // Reached only when no IOException was thrown above.
	        ftp.logout();
	        ftp.disconnect();
	    }

	 /**
	  * Builds one connection block: timestamp, edition and version, and the current user's name
	  * and e-mail. It then adds JVM, OS, OS user and screen size, followed by message and a dashed
	  * separator line. Each line starts with a newline and a space.
	  */
	 private String createConnString(){
		 
			String text = "";
		 
			text+= "\n ";
			text += "DATA ORA CONNESSIONE: "+DataConverter.actualDashDateHourSeconds();
			text += "\n ";
			text += "VERSIONE: "+SystemMemory.licenseConfig.getStringValue("equipment")+" "+SystemMemory.licenseConfig.getStringValue("version");
			text += "\n ";
			text += "UTENTE: "+SystemMemory.actualUser().getUserName();
			text += "\n ";
			text += "EMAIL: "+SystemMemory.actualUser().getMailAddress();
			text += "\n ";
			text += "INFO SYS: Java:"+SystemMemory.sysInfo.getJvmversion()+" - "+SystemMemory.sysInfo.os+" "+SystemMemory.sysInfo.osversion+" "+SystemMemory.sysInfo.username+" "+SystemMemory.sysInfo.screenresolution.width+"x"+SystemMemory.sysInfo.screenresolution.height;
			text += "\n ";
			text += message;
			text += " \n"	;
			
			text += "--------------------------------------------------------------";
			
			return text;
		 
	 }
	 
	 /**
	  * License summary written only when the remote file is first created: license code, holder
	  * names, edition and version, city, module list and activation time from "FromDate".
	  */
	 private String createFirstLogString(){
		 
		 String text = "";
		 
		 text+= "\n ";
		 text+= "IDLICENZA: "+ SystemMemory.licenseConfig.getStringValue("IdentificationCode");
		 text += "\n ";
		 text += "INTESTAZIONE: "+SystemMemory.licenseConfig.getStringValue("salername")+" "+SystemMemory.licenseConfig.getStringValue("ssurname")+" "+SystemMemory.licenseConfig.getStringValue("sname");
		 text += "\n ";
		 text += "VERSIONE: "+SystemMemory.licenseConfig.getStringValue("equipment")+" "+SystemMemory.licenseConfig.getStringValue("version");
		 text += "\n ";
		 text += "CITTA': "+SystemMemory.licenseConfig.getStringValue("salercity");
		 text += "\n ";
		 text += SystemMemory.licenseConfig.getStringValue("modules");
		 text += "\n ";
		 
		 text += "ATTIVATO DA: "+DataConverter.convertDateHourFromLong(SystemMemory.licenseConfig.getLongValue("FromDate"));
		 text += "\n ";
		 text += "--------------------------------------------------------------";
		 text += "\n ";	
		 return text;
	 }
	 
	 private boolean createFirstConnectionFile(FTPClient ftp, boolean trial) throws IOException{
		 
		 String strcompl = createFirstLogString() + createConnString();
		 
			// getBytes encodes with the platform default charset.
			byte [] fb = strcompl.getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(fb);
            
            // Returns storeFile's success flag, which uploadFile does not check.
            if(trial)return ftp.storeFile("trial", in);
            else{
            	
            	System.out.println("CREATED FILE"+SystemMemory.licenseConfig.getStringValue("IdentificationCode"));
            	return ftp.storeFile(SystemMemory.licenseConfig.getStringValue("IdentificationCode"), in);
            	
            }
            
		 
	 }
}
