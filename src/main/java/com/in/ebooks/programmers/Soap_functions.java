/*
 * Calls one ebook catalogue SOAP web service through ksoap2, with most public methods each running
 * one remote operation. Each of those builds a request in the shared namespace, posts it to the
 * single endpoint, then follows a fixed two-level path into the response to reach a list of row
 * objects. Book rows are flattened into string maps whose keys the rest of the app reads, with URL
 * fields re-encoded by getUrl and an HTML summary from getBookDetailHTML added last. Exceptions
 * are caught and logged and become an empty or partial list, or 0 for getMaxID. Each call blocks
 * until the service answers.
 */
package com.in.ebooks.programmers;

import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Keeps no per-instance state; all its fields are static, so every instance shares them.
 */
public class Soap_functions {

	/**
	 * Written at the start of getAuthors, getMaxID and getPublisher and read later in the same
	 * call; the other methods pass their operation name as a literal instead.
	 */
	private static String soapMethodName = null;
	/**
	 * Serves both as the namespace of each request element and as the prefix of each SOAPAction,
	 * so changing it changes both; the action is this value with the operation name appended.
	 */
	private static String soapNamespace = "http://tempuri.org/";
	/**
	 * Set together with soapMethodName to namespace plus operation name, then handed to the
	 * transport as the SOAPAction.
	 */
	private static String soapActionUrl = null;
	/**
	 * Every method posts to this one endpoint using the namespace above. The system property
	 * ebooks.serviceWsdlUrl points it elsewhere, such as a service on this machine.
	 */
	private static String serviceWsdlUrl = System.getProperty("ebooks.serviceWsdlUrl", "http://ebook-service.example/webservice/Service.asmx?WSDL");


	/**
	 * Runs the remote SearchBooks operation with the caller's text sent as the parameter named
	 * books, and returns one map per book row. The list is filled row by row, so an exception
	 * partway through returns the books already read, and a null response returns an empty list.
	 * The maps carry the same keys as those from the other book queries.
	 */
	public ArrayList SearchBooks(String filter){

		// Raw list whose elements are HashMap<String, String>, so callers must cast each element.
		ArrayList ar = new ArrayList();

		try {	

			// Turns off HTTP persistent connections for the whole process, not just this request;
			// the setting outlives this call, so later methods that skip this line still run with
			// it.
			System.setProperty("http.keepAlive", "false");

			// The request element is named after the operation in soapNamespace; the parameter
			// added next becomes its child.
			SoapObject request = new SoapObject(soapNamespace, "SearchBooks");

            request.addProperty("books", filter);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			// Makes ksoap2 write the parameter elements in the namespace-qualified form that .NET
			// services bind by; without it the server can see the parameters as missing.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			// With debug on, the transport keeps the raw request and response text for inspection.
			androidHttpTransport.debug = true;

			// Blocks until the service replies; network errors and SOAP faults arrive as
			// exceptions and are handled by the catch below.
			androidHttpTransport.call(soapNamespace + "SearchBooks", envelope);

			// If the service returns a primitive rather than an object, this cast throws and the
			// catch yields an empty list.
			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				// The rows sit two levels down: the second child of the response, then that
				// child's first child. If either level is missing or is not a SoapObject,
				// getProperty or the cast throws and the empty list is returned.
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				// Children that are not SoapObject are skipped, so the list can hold fewer maps
				// than the child count.
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						// Row fields map to different keys: _name becomes p_name, _name1 becomes
						// a_name1 and _name2 becomes name. A field missing from the row yields an
						// empty string, not null.
						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						// URL fields go through getUrl so characters such as spaces are
						// percent-encoded; an empty or unparseable value comes back unchanged.
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						// Must follow all the puts above, because getBookDetailHTML reads p_name,
						// a_name1, ISBN, year, pages, language, size and formate from this same
						// map.
						book.put("BookDetailHTML", getBookDetailHTML(book));
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			// Logs only the exception text at info level; the list built so far is then returned.
			Log.i("SearchBooks() exception",e.toString());
		}
		// Reached after success or after a logged exception, so the result is never null.
		return ar;
	}

	/**
	 * Same request shape and row parsing as SearchBooks, but the operation takes no parameter and
	 * returns every book row the service sends.
	 */
	public ArrayList getAllBooks(){

		ArrayList ar = new ArrayList();

		try {	

			System.setProperty("http.keepAlive", "false");

			SoapObject request = new SoapObject(soapNamespace, "getAllBooks");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapNamespace + "getAllBooks", envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						// Stays last for the same reason as in SearchBooks: the HTML is built from
						// the keys stored above.
						book.put("BookDetailHTML", getBookDetailHTML(book));
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getAllBooks() exception",e.toString());
		}
		return ar;
	}
	
	
	/**
	 * Fetches author rows, passing rangeA and rangeB through unchanged; what the range means is up
	 * to the service. Each map holds only name and image_url, unlike the book maps. Unlike the
	 * book queries, it does not set http.keepAlive itself, though an earlier book query's setting
	 * stays in force.
	 */
	public ArrayList getAuthors(int rangeA, int rangeB){

		// The shared static fields must be set first, because the request and the call below read
		// them instead of literals.
		soapMethodName = "getAuthors";
		soapActionUrl = soapNamespace + "getAuthors";
		
		ArrayList ar = new ArrayList();

		try {

			SoapObject request = new SoapObject(soapNamespace, soapMethodName);
			request.addProperty("rangeA", rangeA);
			request.addProperty("rangeB", rangeB);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapActionUrl, envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						// Here _name maps to the key name, whereas in the book maps _name maps to
						// p_name.
						book.put("name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
	
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getAuthors() exception",e.toString());
		}
		return ar;
	}
	
	
	/**
	 * Builds eight label-and-value lines, each value in bold and ended by a line break, from the
	 * given book map. Every value passes through htmlText, so a key missing from the map prints as
	 * the text null. For example, a p_name of A&B gives Publisher ------: <b>A&amp;B</b><br/>.
	 */
	public String getBookDetailHTML(HashMap<String, String> map)
	{
		String temp = "";
		
		temp += "Publisher ------: " + "<b>" + htmlText(map.get("p_name")) + "</b>" +"<br/>";
		temp += "By-------------: " + "<b>" + htmlText(map.get("a_name1")) + "</b>" +"<br/>";
		temp += "ISBN-----------: " + "<b>" + htmlText(map.get("ISBN")) + "</b>" +"<br/>";
		temp += "Year-----------: " + "<b>" + htmlText(map.get("year")) + "</b>" +"<br/>";
		temp += "Pages---------: " + "<b>" + htmlText(map.get("pages")) + "</b>" +"<br/>";		
		temp += "Language------: " + "<b>" + htmlText(map.get("language")) + "</b>" +"<br/>";
		temp += "File size-------: " + "<b>" + htmlText(map.get("size")) + "</b>" +"<br/>";
		temp += "File format----: " + "<b>" + htmlText(map.get("formate")) + "</b>" +"<br/>";
		
		return temp;
	}
	
	/**
	 * String.valueOf turns null into the text null instead of throwing; htmlEncode then escapes
	 * characters such as <, > and & so row values cannot add tags to the summary.
	 */
	private static String htmlText(String value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	
	/**
	 * Book query with two integer range parameters sent as rangeA and rangeB; rows are parsed
	 * exactly as in SearchBooks, HTML summary included.
	 */
	public ArrayList getBooks(int rangeA, int rangeB){

		ArrayList ar = new ArrayList();

		try {	

			System.setProperty("http.keepAlive", "false");

			SoapObject request = new SoapObject(soapNamespace, "getBooks");
			request.addProperty("rangeA", rangeA);
			request.addProperty("rangeB", rangeB);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapNamespace + "getBooks", envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						// pid is stored before bid here, unlike SearchBooks; HashMap keeps no
						// insertion order, so the resulting maps are the same.
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						book.put("BookDetailHTML", getBookDetailHTML(book));
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getBooks() exception",e.toString());
		}
		return ar;
	}
	
	
	/**
	 * Sends the author name as a_name and parses the matching book rows the same way as the other
	 * book queries.
	 */
	public ArrayList getBooksByAuthor(String a_name){

		ArrayList ar = new ArrayList();

		try {	

			System.setProperty("http.keepAlive", "false");

			SoapObject request = new SoapObject(soapNamespace, "getBooksByAuthor");
			request.addProperty("a_name", a_name);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapNamespace + "getBooksByAuthor", envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						book.put("BookDetailHTML", getBookDetailHTML(book));
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getBooksByAuthor() exception",e.toString());
		}
		return ar;

	}
	
	
	/**
	 * Same as getBooksByAuthor, but the filter is the publisher name sent as p_name.
	 */
	public ArrayList getBooksByPublisher(String p_name){

		ArrayList ar = new ArrayList();

		try {	

			System.setProperty("http.keepAlive", "false");

			SoapObject request = new SoapObject(soapNamespace, "getBooksByPublisher");
			request.addProperty("p_name", p_name);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapNamespace + "getBooksByPublisher", envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();		
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						book.put("BookDetailHTML", getBookDetailHTML(book));
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getBooksByPublisher() exception",e.toString());
		}
		return ar;

	}
	
	
	/**
	 * Sends a single rangeString parameter whose format the service defines, parses book rows as
	 * the other queries do, and also records each returned bid in Splash.bid_string.
	 */
	public ArrayList getBooksUniqueRange(String rangeString){

		ArrayList ar = new ArrayList();

		try {	

			System.setProperty("http.keepAlive", "false");

			SoapObject request = new SoapObject(soapNamespace, "getBooksUniqueRange");
			request.addProperty("rangeString", rangeString);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapNamespace + "getBooksUniqueRange", envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						book.put("p_name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("p_image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
						book.put("a_name1", productDetail.getPropertySafelyAsString("_name1", "").toString());
						book.put("a_image_url1", productDetail.getPropertySafelyAsString("_image_url1", "").toString());
						book.put("pid", productDetail.getPropertySafelyAsString("_publisher_id", "").toString());
						book.put("bid", productDetail.getPropertySafelyAsString("_bid", "").toString());
						book.put("aid", productDetail.getPropertySafelyAsString("_author_id", "").toString());
						book.put("book_img_url", getUrl(productDetail.getPropertySafelyAsString("_book_img_url", "").toString()));
						book.put("name", productDetail.getPropertySafelyAsString("_name2", "").toString());
						book.put("desc", productDetail.getPropertySafelyAsString("_desc", "").toString());
						book.put("ISBN", productDetail.getPropertySafelyAsString("_ISBN", "").toString());
						book.put("year", productDetail.getPropertySafelyAsString("_year", "").toString());
						book.put("pages", productDetail.getPropertySafelyAsString("_pages", "").toString());						
						book.put("language", productDetail.getPropertySafelyAsString("_language", "").toString());
						book.put("size", productDetail.getPropertySafelyAsString("_size", "").toString());
						book.put("formate", productDetail.getPropertySafelyAsString("_formate", "").toString());
						book.put("download_link_temp", getUrl(productDetail.getPropertySafelyAsString("_download_link_temp", "").toString()));
						book.put("download_link", getUrl(productDetail.getPropertySafelyAsString("_download_link", "").toString()));
						book.put("download_count", productDetail.getPropertySafelyAsString("_download_count", "").toString());
						book.put("Buy_Link", productDetail.getPropertySafelyAsString("_Buy_Link", "").toString());
						book.put("BookDetailHTML", getBookDetailHTML(book));
						
						// Appends a comma and then the row's bid, so two rows with bids 7 and 9
						// add ,7,9. This runs before ar.add, so appended ids remain even if a
						// later row throws and a partial list is returned. A missing _bid appends
						// a lone comma.
						Splash.bid_string += "," + productDetail.getPropertySafelyAsString("_bid", "").toString();
						
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getBooksUniqueRange() exception",e.toString());
		}
		return ar;

	}

	/**
	 * Normalises a URL string by parsing it with URL and rebuilding it through the seven-argument
	 * URI constructor, which percent-encodes characters that are illegal in each component. For
	 * example, a path written as /my book.pdf comes back as /my%20book.pdf.
	 */
	public String getUrl(String u){

		try{

			URL url = new URL(u);
			// getPort gives -1 when the string names no port, and URI treats -1 as no port, so the
			// rebuilt string adds no port of its own.
			URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),    url.getPort(), url.getPath(), url.getQuery(), url.getRef());
			url = uri.toURL();

			return url.toString();

		}
		catch(Exception e)
		{
			// Any failure, such as an empty string, a missing protocol or characters URI still
			// rejects, returns the input unchanged.
			Log.i("getUrl Exception ", e.toString());
			return u;
		}
	}
	
	
	/**
	 * Asks the service for its highest book id and returns it as an int. Every row is read and
	 * each overwrites maxid, so the last row's value wins. A null response, any exception, or a
	 * value that is not a number or falls outside int range gives 0.
	 */
	public int getMaxID(){

		soapMethodName = "getMaxID";
		soapActionUrl = soapNamespace + "getMaxID";
		
		// Starts as "0" so a response with no rows parses to 0 rather than throwing.
		String maxid = "0";

		try {

			SoapObject request = new SoapObject(soapNamespace, soapMethodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapActionUrl, envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				// A null result returns 0 directly, without reaching the parse.
				return 0 ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						// This field is read without the underscore prefix that the book fields
						// use.
						maxid = productDetail.getPropertySafelyAsString("MAX_bid", "").toString();
					}
				}
			}
			// An empty or missing MAX_bid leaves "", which fails to parse and so yields 0 below.
			return Integer.valueOf(maxid);
		}
		catch(Exception e){
			Log.i("getMaxID() exception",e.toString());
		}
		// Reached only after an exception; a successful parse returns earlier.
		return 0;
	}
	
	
	/**
	 * Fetches all publisher rows with no parameters into maps holding only name and image_url,
	 * like getAuthors. Like getAuthors, it goes through the shared static name fields and leaves
	 * http.keepAlive as it is.
	 */
	public ArrayList getPublisher(){

		soapMethodName = "getPublisher";
		soapActionUrl = soapNamespace + "getPublisher";

		ArrayList ar = new ArrayList();

		try {

			SoapObject request = new SoapObject(soapNamespace, soapMethodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					serviceWsdlUrl);
			androidHttpTransport.debug = true;

			androidHttpTransport.call(soapActionUrl, envelope);

			SoapObject resSoap = (SoapObject) envelope.getResponse();
			if(resSoap == null){
				return ar ;
			}
			else
			{
				SoapObject ns=(SoapObject) resSoap.getProperty(1);
				SoapObject NDS = (SoapObject) ns.getProperty(0);
				for(int i=0; i < NDS.getPropertyCount();i++)
				{
					Object mNDS = NDS.getProperty(i);
					if (mNDS instanceof SoapObject)
					{
						SoapObject productDetail = (SoapObject) mNDS;
						HashMap<String, String> book = new HashMap<String, String>();

						// As in getAuthors, _name maps to the key name here, not p_name.
						book.put("name", productDetail.getPropertySafelyAsString("_name", "").toString());
						book.put("image_url", productDetail.getPropertySafelyAsString("_image_url", "").toString());
	
						ar.add(book);
					}
				}
			}

		}
		catch(Exception e){
			Log.i("getPublisher() exception",e.toString());
		}
		return ar;
	}
	
}
