/*
 * Builds a small A6 PDF receipt off the event thread from strings the caller has already formatted
 * and from a list of lines. Each line prints its name, quantity and VAT-inclusive unit price. The
 * total, payment data and lottery code are printed as received.
 */
package ralsazo.elcomdocnabirioext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.SwingWorker;

import run.GenericObject;
import run.SystemMemory;

/**
 * Scrive nella docdir la ricevuta (PDF) del documento commerciale emesso on line.
 */
public class CommercialDocumentRendererWorker extends SwingWorker<Void,Void>{
	private String total,number,date,paymentType,payed,lottery;
	private ArrayList<GenericObject> lines;

	public CommercialDocumentRendererWorker(String total,String number,String date,String paymentType,String payed,ArrayList<GenericObject> lines,String lottery){
		this.total=total;
		this.number=number;
		this.date=date;
		this.paymentType=paymentType;
		this.payed=payed;
		this.lines=lines;
		this.lottery=lottery;
	}

	@Override
	protected Void doInBackground() throws Exception{
		// Characters other than letters, digits, dot, dash and underscore become "_", so number
		// "12/34" gives DocumentoCommerciale_12_34.pdf in docdir.
		File f=new File(SystemMemory.programConfig.getStringValue("docdir"),"DocumentoCommerciale_"+number.trim().replaceAll("[^A-Za-z0-9_.-]","_")+".pdf");
		Document d=new Document(PageSize.A6,20,20,20,20);
		PdfWriter.getInstance(d,new FileOutputStream(f));
		d.open();
		Font b=new Font(Font.FontFamily.HELVETICA,9,Font.BOLD),n=new Font(Font.FontFamily.HELVETICA,8);
		d.add(new Paragraph("DOCUMENTO COMMERCIALE di vendita o prestazione",b));
		d.add(new Paragraph("Documento n. "+number+" del "+date,n));
		// Italian format for quantities, so 1.5 prints as "1,5".
		NumberFormat q=NumberFormat.getInstance(Locale.ITALY);
		for(GenericObject ob:lines){
			// Unit price with VAT, rounded to cents: 10 at Vat 0.22 gives 12.2, printed as
			// "12,20".
			double price=Math.round(ob.getDoubleValue("UnitPrice")*(1+ob.getDoubleValue("Vat"))*100)/100.0;
			d.add(new Paragraph(ob.getStringValue("ProductName")+"  "+q.format(ob.getDoubleValue("Quantity"))+" x "+String.format(Locale.ITALY,"%.2f",price),n));
		}
		d.add(new Paragraph("TOTALE COMPLESSIVO "+total,b));
		d.add(new Paragraph("Pagamento: "+paymentType+" - Pagato: "+payed,n));
		d.add(new Paragraph("Codice lotteria: "+lottery,n));
		d.close();
		return null;
	}

	@Override
	protected void done(){
		// get rethrows, wrapped in an ExecutionException, whatever doInBackground threw, so the
		// failure is printed here.
		try{
			get();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
