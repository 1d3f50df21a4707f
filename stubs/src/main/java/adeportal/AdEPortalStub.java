package adeportal;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in del portale "Fatture e Corrispettivi" dell'Agenzia delle Entrate (ivaservizi.agenziaentrate.gov.it):
 * login, scelta dell'utenza di lavoro e procedura "documenti commerciali on line", che al conferma e stampa
 * risponde con il PDF del documento emesso. Ascolta solo su 127.0.0.1.
 * Impostazioni (system property): adeportal.cf, adeportal.password, adeportal.pin (credenziali accettate),
 * adeportal.piva (partite IVA di "Me stesso", separate da virgola), adeportal.deleghe (utenze delegate all'intermediario).
 */
public class AdEPortalStub {
	static final String DOC="/ser/documenticommercialionline/";
	static final String[] VAT={"4%","5%","10%","22%","Escluse ex art.15","Non soggette","Non imponibili","Esenti","Regime del Margine","Altro non IVA",
			"2%","6%","7,3%","7,5%","7,65%","7,95%","8,3%","8,5%","8,8%","12,3%"};
	static final String JS="<script>function $(i){return document.getElementById(i)}function show(a,b){if(b)$(b).hidden=true;$(a).hidden=false}"
			//invio sincrono: login e scelta utenza hanno effetto prima che il click ritorni, la risposta si mostra sul posto
			+"function post(f,u){var r=new XMLHttpRequest();r.open('POST',u,false);r.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
			+"r.send(new URLSearchParams(new FormData(f)).toString());document.body.innerHTML=new DOMParser().parseFromString(r.responseText,'text/html').body.innerHTML;return false}</script>";
	private static HttpServer server;
	private static final Map<String,String> sessions=new ConcurrentHashMap<>();//cookie -> utenza di lavoro
	private static final List<Map<String,String>> received=Collections.synchronizedList(new ArrayList<>());
	private static int counter;

	/** I documenti confermati: i campi inviati dal modulo (per id) piu' total, number, date, utenza. */
	public static List<Map<String,String>> received(){
		return received;
	}

	/** Avvia il server (porta 0 = una libera) e ne restituisce l'indirizzo base, che finisce con '/'. */
	public static String start(int port) throws IOException{
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		server.createContext("/",AdEPortalStub::handle);
		server.start();
		return "http://127.0.0.1:"+server.getAddress().getPort()+"/";
	}

	public static void stop(){
		server.stop(0);
	}

	public static void main(String[] args) throws IOException{
		System.out.println("Portale AdE (stand-in) su "+start(args.length>0?Integer.parseInt(args[0]):8089));
	}

	static String prop(String k,String def){
		return System.getProperty("adeportal."+k,def);
	}

	static synchronized void handle(HttpExchange x) throws IOException{
		String p=x.getRequestURI().getPath(),c=x.getRequestHeaders().getFirst("Cookie"),tok=null;
		Matcher m=Pattern.compile("(?:^|;\\s*)S=([^;]+)").matcher(c==null?"":c);
		if(m.find())tok=m.group(1);
		String user=tok==null?null:sessions.get(tok);
		Map<String,String> f=form(x);
		if(p.equals("/login")){
			// Login is only a comparison of the three posted fields with the cf, password and pin
			// properties or their defaults. A match opens a session whose working user is the
			// first value of the piva property.
			if(prop("cf","RSRLWX43Y41X667P").equals(f.get("cf"))&&prop("password","Password1").equals(f.get("password"))&&prop("pin","1234567890").equals(f.get("pin"))){
				tok=UUID.randomUUID().toString();
				sessions.put(tok,"Me stesso - "+prop("piva","01234567890").split(",")[0]);
				x.getResponseHeaders().add("Set-Cookie","S="+tok+"; Path=/");
				redirect(x,"/portale/");
			}else
				html(x,403,"<p>Credenziali errate.</p><a href=/>Riprova</a>");
		}else if(user==null){
			if(p.equals("/"))
				html(x,200,"<h1>Accesso</h1><form method=post action=/login onsubmit=\"return post(this,'/login')\">Codice fiscale <input id=cf name=cf> Password <input type=password id=password name=password>"
						+" PIN <input type=password id=pin name=pin> <button id=accedi>Accedi</button></form>");
			else
				redirect(x,"/");
		}else if(p.equals("/"))
			redirect(x,"/portale/");
		else if(p.equals("/portale/")){
			// The chosen user is stored only when the hidden form is posted through Prosegui:
			// ut=int takes the delegation from ut2a, and any other value takes the selected VAT
			// number.
			if(f.containsKey("ut"))
				sessions.put(tok,user=f.get("ut").equals("int")?f.get("ut2a"):"Me stesso - "+f.get("sceltapiva"));
			html(x,200,"<p>Utenza di lavoro: "+user+"</p><form method=post>"
					+"<p><label><input type=radio name=ut value=me id=ut1a1 checked>Me stesso</label> <label><input type=radio name=ut value=int id=ut1a2>Intermediario</label>"
					+" <button type=button id=tipo_ut_button onclick=\"if($('ut1a1').checked){show('s2');show('s4')}else show('s3')\">Conferma</button></p>"
					+"<p id=s2 hidden><select id=sceltapiva name=sceltapiva>"+options(prop("piva","01234567890").split(","))+"</select> <button type=button id=me_submit onclick=\"show('s4')\">Conferma</button></p>"
					+"<p id=s3 hidden><select id=ut2a name=ut2a>"+options(prop("deleghe","11111111111,22222222222").split(","))+"</select> <button type=button id=tipo_incarico_submit onclick=\"show('s4')\">Conferma</button></p>"
					+"<p id=s4 hidden><label><input type=checkbox id=chekc_prosegui onclick=\"$('prosegui').hidden=!this.checked\">Confermo</label>"
					+" <a id=prosegui href=# hidden onclick=\"return post(document.forms[0],'/portale/')\">Prosegui</a></p></form><a href="+DOC+">Documenti commerciali</a>");
		}else if(p.equals(DOC))
			html(x,200,"<p>Utenza di lavoro: "+user+"</p><a href=documento>Genera il tuo documento</a>");
		else if(p.equals(DOC+"documento")){
			if(x.getRequestMethod().equals("POST"))
				pdf(x,f,user);
			else
				html(x,200,"<div id=intro><button type=button onclick=\"show('dati','intro')\">Vai a Dati documento commerciale</button></div>"
						+"<form id=dati method=post hidden><p>Codice lotteria <input id=i2.0 name=i2.0></p>"
						+"<table id=righe><tr><th>Quantit&agrave;<th>Descrizione<th>Prezzo unitario<th>IVA<th>Sconto</table>"
						+"<button type=button data-ng-click=\"vm.aggiungiElemento( true )\" onclick=add()>Aggiungi riga</button>"
						+"<p><span>Totale complessivo</span> <strong id=tot>0,00</strong></p>"
						+"<p>Contanti <input id=i2_4_1 name=i2_4_1> Elettronico <input id=i2_4_2 name=i2_4_2> Non riscosso <input id=i2_4_6 name=i2_4_6></p>"
						+"<button type=button onclick=\"show('b2')\">Vai a Verifica dati</button> <button type=button id=b2 hidden onclick=\"show('b3')\">Vai a Conferma e stampa</button>"
						+" <button class=\"btn btn-primary\" id=b3 hidden>Conferma e stampa</button></form>"
						+"<script>var r=0;function n(v){return parseFloat(v.replace(',','.'))||0}"
						+"function add(){var t=$('righe').insertRow(),h='';for(var c=1;c<=5;c++){var id='i2_2_'+c+'_r'+r;"
						+"h+='<td>'+(c==4?'<select id='+id+' name='+id+'><option value=\"\">Seleziona"+options(VAT)+"</select>':'<input id='+id+' name='+id+'>')}t.innerHTML=h;r++}"
						+"function tot(){var s=0;for(var k=0;k<r;k++)s+=n($('i2_2_1_r'+k).value)*n($('i2_2_3_r'+k).value)-n($('i2_2_5_r'+k).value);$('tot').textContent=s.toFixed(2).replace('.',',')}"
						+"for(var k=0;k<8;k++)add();$('dati').oninput=$('dati').onclick=tot;</script>");
		}else
			html(x,404,"Pagina non trovata");
	}

	/** Emette il documento: totale ricalcolato dalle righe ricevute, numero progressivo, PDF in risposta. */
	static void pdf(HttpExchange x,Map<String,String> f,String user) throws IOException{
		// Numbers come from a counter held in memory, so they restart on each run; the second
		// document confirmed in a run ends in -0002.
		String number="DCW"+new SimpleDateFormat("yyyy").format(new Date())+"/5111-"+String.format("%04d",++counter);
		String date=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		List<String> lines=new ArrayList<>();
		double tot=0;
		for(int r=0;f.containsKey("i2_2_1_r"+r);r++){
			// The total is recomputed from the posted rows as quantity times price minus discount,
			// and the VAT field is ignored; a row of 2 at 3,50 with sconto 1 adds 6.00.
			double q=num(f.get("i2_2_1_r"+r)),pr=num(f.get("i2_2_3_r"+r)),sc=num(f.get("i2_2_5_r"+r));
			if(q==0&&f.get("i2_2_2_r"+r).isEmpty())
				continue;
			tot+=q*pr-sc;
			lines.add(f.get("i2_2_1_r"+r)+" x "+f.get("i2_2_2_r"+r)+"  prezzo "+f.get("i2_2_3_r"+r)+"  IVA "+f.get("i2_2_4_r"+r)+"  sconto "+f.get("i2_2_5_r"+r));
		}
		String total=String.format(Locale.ITALY,"%.2f",tot),pay="";
		for(String[] k:new String[][]{{"i2_4_1","Contanti"},{"i2_4_2","Elettronico"},{"i2_4_6","Non riscosso"}})
			if(!f.getOrDefault(k[0],"").isEmpty())
				pay+=k[1]+" "+f.get(k[0])+"  ";
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		try{
			Document d=new Document();
			PdfWriter.getInstance(d,out);
			d.open();
			d.add(new Paragraph("DOCUMENTO COMMERCIALE di vendita o prestazione - "+user));
			for(String l:lines)
				d.add(new Paragraph(l));
			d.add(new Paragraph("Totale complessivo "+total));
			d.add(new Paragraph("Pagamento: "+pay));
			d.add(new Paragraph("Codice lotteria: "+f.getOrDefault("i2.0","")));
			d.add(new Paragraph("Documento n. "+number+" del "+date));
			d.close();
		}catch(Exception e){
			throw new IOException(e);
		}
		f.put("total",total);
		f.put("number",number);
		f.put("date",date);
		f.put("utenza",user);
		received.add(f);
		x.getResponseHeaders().add("Content-Type","application/pdf");
		x.getResponseHeaders().add("Content-Disposition","attachment; filename=\""+number.replace('/','_')+".pdf\"");
		send(x,200,out.toByteArray());
	}

	static double num(String s){
		return s==null||s.isBlank()?0:Double.parseDouble(s.trim().replace(',','.'));
	}

	static String options(String[] texts){
		String s="";
		for(String t:texts)
			s+="<option>"+t;
		return s;
	}

	static Map<String,String> form(HttpExchange x) throws IOException{
		Map<String,String> m=new LinkedHashMap<>();
		for(String kv:new String(x.getRequestBody().readAllBytes(),StandardCharsets.UTF_8).split("&")){
			int i=kv.indexOf('=');
			if(i>0)
				m.put(URLDecoder.decode(kv.substring(0,i),StandardCharsets.UTF_8),URLDecoder.decode(kv.substring(i+1),StandardCharsets.UTF_8));
		}
		return m;
	}

	static void redirect(HttpExchange x,String to) throws IOException{
		x.getResponseHeaders().add("Location",to);
		send(x,302,new byte[0]);
	}

	static void html(HttpExchange x,int code,String body) throws IOException{
		x.getResponseHeaders().add("Content-Type","text/html; charset=utf-8");
		send(x,code,("<!DOCTYPE html><html><head><title>Fatture e Corrispettivi</title>"+JS+"</head><body>"+body+"</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange x,int code,byte[] b) throws IOException{
		x.sendResponseHeaders(code,b.length==0?-1:b.length);
		x.getResponseBody().write(b);
		x.close();
	}
}
