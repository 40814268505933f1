/*
 * Stand-in for the kSOAP2 library's SoapSerializationEnvelope: writes a SOAP 1.1 request for one
 * SoapObject and reads the reply's body into nested SoapObjects.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	public static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

	/** With dotNet set, the method's parameters are written in the method's own namespace. */
	public boolean dotNet;

	final int version;
	SoapObject bodyOut;
	SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first child of the method's reply element: the method's result. */
	public Object getResponse() {
		if (bodyIn == null || bodyIn.getPropertyCount() == 0) {
			return null;
		}
		return bodyIn.getProperty(0);
	}

	/** The request document for bodyOut. */
	public String writeRequest() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENVELOPE_NAMESPACE).append("\"><soap:Body>");
		if (dotNet) {
			xml.append('<').append(bodyOut.name).append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
		} else {
			xml.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		}
		for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
			String name = bodyOut.propertyNames.get(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(bodyOut.getProperty(i))))
					.append("</").append(name).append('>');
		}
		xml.append(dotNet ? "</" : "</n0:").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** Reads the reply's Body: its first element becomes bodyIn. */
	public void readResponse(Element envelope) {
		for (Element part : children(envelope)) {
			if ("Body".equals(part.getLocalName())) {
				List<Element> replies = children(part);
				bodyIn = replies.isEmpty() ? null : toSoapObject(replies.get(0));
			}
		}
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child : children(element)) {
			if (children(child).isEmpty()) {
				soapObject.addProperty(child.getLocalName(), child.getTextContent());
			} else {
				soapObject.addProperty(child.getLocalName(), toSoapObject(child));
			}
		}
		return soapObject;
	}

	private static List<Element> children(Element element) {
		List<Element> elements = new ArrayList<Element>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elements.add((Element) node);
			}
		}
		return elements;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
