/*
 * Waits in the background for a new PDF to appear in a download folder, reads the last text line
 * of its first page to get a document number and a date, and can open the file. The constructor
 * takes a snapshot of the folder's files, and run polls once a second for up to 120 rounds.
 * getDocNumber and getDate block on join until polling ends and return null if no file was parsed.
 */
package ralsazo.elcomdocnabirioext;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.Desktop;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class TakeAdEPDFThread extends Thread
{
	private String downloadPath;
	/**
	 * Size of the folder snapshot; a scan looks for new files only once the listing has grown past
	 * it.
	 */
	private int firstCount;
	List<File> filelist;
	private boolean openFile;
	public String docNumber;
	
	public static void main(String args[])
	{
		
	}
	
	public String getDocNumber()
	{
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return docNumber;
	}
	

    public TakeAdEPDFThread(String downloadPath, boolean openFile)
    {
    	this.downloadPath=downloadPath;
    	this.openFile=openFile;
    	File downloadDir=new File(this.downloadPath);
		filelist = Arrays.asList(downloadDir.listFiles());
    	firstCount=filelist.size();
    }
    
    int timeout=0;
    boolean found=false;
    /*Thread di apertura del file pdf*/
    public void run()
    {
		while (timeout<120 && !found)
		{
			File tempControl = new File(downloadPath);
			List<File> newfilelist = Arrays.asList(tempControl.listFiles());
			if (newfilelist.size()>firstCount)
			{
				for (File newFile : newfilelist)
				{
					if (!filelist.contains(newFile) && newFile.getName().contains(".pdf") && !newFile.getName().contains("crdownload"))
					{
						// found is set before parsing, so a PDF that fails to parse still ends the
						// polling; unfinished downloads with "crdownload" in the name are passed
						// over.
						found=true;
						PdfReader reader = null;
						try
						{						
							reader = new PdfReader(newFile.getAbsolutePath());
							
							String textFromPage = PdfTextExtractor.getTextFromPage(reader, 1);
							StringTokenizer st=new StringTokenizer(textFromPage,"\n",false);
							
							int righe=st.countTokens();
							for (int i=0;i<righe-1;i++)
								st.nextToken();
							String ultimalinea=st.nextToken();
							// The last 24 characters are taken as the date part and the rest as
							// the number part; a last line shorter than that throws here and is
							// caught below.
							String numberPart=ultimalinea.substring(0, ultimalinea.length()-24);
							String datePart=ultimalinea.substring(ultimalinea.length()-24);
							docNumber=numberPart.substring(13).replace('/', ' ');
							date=datePart.substring(5).replace(':', '-');
							
							if (openFile)
								Desktop.getDesktop().open(newFile);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							if (reader!=null)
								reader.close();
						}
					}
				}
			}
			timeout++;
			try
			{
				TimeUnit.SECONDS.sleep(1);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}	
    }

      
	public String getDate() {
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 
		return date;
	}
	private String date;
	
	
}
