/*
 * Stand-in for the app's .NET book web service (Service.asmx, namespace http://tempuri.org/),
 * which can't be had here. A small HTTP server on this machine: it reads a plain catalogue file
 * (tab-separated, one book a line, see stubs/catalogue/catalogue.tsv), answers the nine SOAP
 * methods that Soap_functions calls with .NET DataSet replies computed from it, and serves the
 * covers, images and book files that the catalogue names, linked as absolute URLs on its own
 * address.
 */
package stubs.bookservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BookService {

	/** Books that one getBooksUniqueRange call returns at most. */
	public static final int PAGE_SIZE = 10;

	static final String SERVICE_PATH = "/webservice/Service.asmx";
	static final String FILES_PATH = "/files/";

	private final HttpServer server;
	private volatile File folder;
	private volatile List<Map<String, String>> books = new ArrayList<Map<String, String>>();

	private BookService(HttpServer server) {
		this.server = server;
	}

	/** Starts the service on this machine's loopback address; port 0 takes a free one. */
	public static BookService start(int port, File catalogue) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final BookService service = new BookService(server);
		service.load(catalogue);
		server.createContext(SERVICE_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				service.answerSoap(exchange);
			}
		});
		server.createContext(FILES_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				service.answerFile(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "book-service");
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
		return service;
	}

	/** Replaces the catalogue with the one in that file; its links are relative to its folder. */
	public void load(File catalogue) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(catalogue), "UTF-8"));
		try {
			String[] columns = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] values = line.split("\t", -1);
				if (columns == null) {
					columns = values;
					continue;
				}
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i], i < values.length ? values[i] : "");
				}
				rows.add(row);
			}
		} finally {
			reader.close();
		}
		folder = catalogue.getAbsoluteFile().getParentFile();
		books = rows;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The address that Soap_functions takes as its service setting. */
	public String getWsdlUrl() {
		return getAddress() + SERVICE_PATH + "?WSDL";
	}

	public void stop() {
		server.stop(0);
	}

	void answerSoap(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = firstChild(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body");
			Element call = firstChild(body, null);
			Map<String, String> parameters = new HashMap<String, String>();
			for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					parameters.put(node.getLocalName(), node.getTextContent());
				}
			}
			String method = call.getLocalName();
			reply = envelope(method, dataSet(rows(method, parameters)));
		} catch (Exception e) {
			status = 500;
			reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		}
		send(exchange, status, "text/xml; charset=utf-8", reply.getBytes("UTF-8"));
	}

	List<Map<String, String>> rows(String method, Map<String, String> parameters) {
		List<Map<String, String>> catalogue = books;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (method.equals("SearchBooks")) {
			String text = parameters.get("books").toLowerCase();
			for (Map<String, String> book : catalogue) {
				if (book.get("name").toLowerCase().contains(text)) {
					rows.add(bookRow(book));
				}
			}
		} else if (method.equals("getAllBooks") || method.equals("getBooks")) {
			for (Map<String, String> book : window(catalogue, parameters)) {
				rows.add(bookRow(book));
			}
		} else if (method.equals("getBooksByAuthor") || method.equals("getBooksByPublisher")) {
			String column = method.equals("getBooksByAuthor") ? "author" : "publisher";
			String name = parameters.get(method.equals("getBooksByAuthor") ? "a_name" : "p_name");
			for (Map<String, String> book : catalogue) {
				if (book.get(column).equals(name)) {
					rows.add(bookRow(book));
				}
			}
		} else if (method.equals("getBooksUniqueRange")) {
			Set<String> shown = new HashSet<String>(Arrays.asList(parameters.get("rangeString").split(",")));
			for (Map<String, String> book : catalogue) {
				if (rows.size() < PAGE_SIZE && !shown.contains(book.get("bid"))) {
					rows.add(bookRow(book));
				}
			}
		} else if (method.equals("getAuthors") || method.equals("getPublisher")) {
			String column = method.equals("getAuthors") ? "author" : "publisher";
			Map<String, String> images = new LinkedHashMap<String, String>();
			for (Map<String, String> book : catalogue) {
				if (!images.containsKey(book.get(column))) {
					images.put(book.get(column), book.get(column + "_image"));
				}
			}
			List<Map<String, String>> people = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, String> person : images.entrySet()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("_name", person.getKey());
				row.put("_image_url", link(person.getValue()));
				people.add(row);
			}
			rows.addAll(method.equals("getAuthors") ? window(people, parameters) : people);
		} else if (method.equals("getMaxID")) {
			int max = 0;
			for (Map<String, String> book : catalogue) {
				max = Math.max(max, Integer.parseInt(book.get("bid")));
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("MAX_bid", String.valueOf(max));
			rows.add(row);
		} else {
			throw new IllegalArgumentException("Unknown method " + method);
		}
		return rows;
	}

	/** The rows from rangeA up to rangeB, where rangeB is given; all rows otherwise. */
	private static <T> List<T> window(List<T> rows, Map<String, String> parameters) {
		if (!parameters.containsKey("rangeB")) {
			return rows;
		}
		int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(parameters.get("rangeA"))));
		int to = Math.min(rows.size(), Math.max(from, Integer.parseInt(parameters.get("rangeB"))));
		return rows.subList(from, to);
	}

	/** 1-based position of a name among the distinct values of that column, in catalogue order. */
	private static int indexOf(List<Map<String, String>> catalogue, String column, String name) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> book : catalogue) {
			if (!names.contains(book.get(column))) {
				names.add(book.get(column));
			}
		}
		return names.indexOf(name) + 1;
	}

	private Map<String, String> bookRow(Map<String, String> book) {
		List<Map<String, String>> catalogue = books;
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("_name", book.get("publisher"));
		row.put("_image_url", link(book.get("publisher_image")));
		row.put("_name1", book.get("author"));
		row.put("_image_url1", link(book.get("author_image")));
		row.put("_bid", book.get("bid"));
		row.put("_publisher_id", String.valueOf(indexOf(catalogue, "publisher", book.get("publisher"))));
		row.put("_author_id", String.valueOf(indexOf(catalogue, "author", book.get("author"))));
		row.put("_book_img_url", link(book.get("cover")));
		row.put("_name2", book.get("name"));
		row.put("_desc", book.get("description"));
		row.put("_ISBN", book.get("isbn"));
		row.put("_year", book.get("year"));
		row.put("_pages", book.get("pages"));
		row.put("_language", book.get("language"));
		row.put("_size", book.get("size"));
		row.put("_formate", book.get("format"));
		row.put("_download_link_temp", link(book.get("download")));
		row.put("_download_link", link(book.get("download")));
		row.put("_download_count", book.get("download_count"));
		row.put("_Buy_Link", book.get("buy_link"));
		return row;
	}

	/** A file of the catalogue's folder as a URL on this service; a full URL stays as it is. */
	private String link(String path) {
		if (path == null || path.isEmpty() || path.contains("://")) {
			return path;
		}
		return getAddress() + FILES_PATH + path;
	}

	/** The method's result as a .NET DataSet: schema, then diffgram with NewDataSet's rows. */
	private static String dataSet(List<Map<String, String>> rows) {
		StringBuilder xml = new StringBuilder();
		// The schema written here declares only the NewDataSet element and no table or column
		// definitions, unlike the schema that a .NET web service writes ahead of a DataSet's
		// diffgram, which describes each table and its columns.
		xml.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">")
				.append("<xs:element name=\"NewDataSet\"/></xs:schema>")
				.append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
				.append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><NewDataSet xmlns=\"\">");
		for (int i = 0; i < rows.size(); i++) {
			xml.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
			for (Map.Entry<String, String> field : rows.get(i).entrySet()) {
				if (field.getValue() != null) {
					xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
							.append("</").append(field.getKey()).append('>');
				}
			}
			xml.append("</Table>");
		}
		return xml.append("</NewDataSet></diffgr:diffgram>").toString();
	}

	private static String envelope(String method, String result) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	void answerFile(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath().substring(FILES_PATH.length()));
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
			return;
		}
		InputStream in = new FileInputStream(file);
		try {
			exchange.sendResponseHeaders(200, file.length());
			OutputStream out = exchange.getResponseBody();
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			out.close();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		throw new IllegalArgumentException("No " + localName + " in " + parent.getLocalName());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Runs the service by itself: java stubs.bookservice.BookService PORT [CATALOGUE]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File catalogue = new File(args.length > 1 ? args[1] : "stubs/catalogue/catalogue.tsv");
		BookService service = start(port, catalogue);
		System.out.println("Book service at " + service.getWsdlUrl());
	}
}
