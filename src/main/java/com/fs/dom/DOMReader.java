package com.fs.dom;

import java.io.InputStream;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOMReader
 * Parses XML (JAXP) and keeps the document.
 */
public class DOMReader {
    //~ Instance variables ===================================================

    protected Document document = null; // loaded document
    //~ Methods ==============================================================

    /**
     * root element's attributes
     *
     * @return Map, empty when nothing is loaded
     */
    public Map<String, String> getRootAttributes() {
        Map<String, String> result = new LinkedHashMap<String, String>();

        if ((document != null) && (document.getDocumentElement() != null)) {
            NamedNodeMap attributes = document.getDocumentElement().getAttributes();

            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                result.put(attribute.getNodeName(), attribute.getNodeValue());
            }
        }

        return result;
    }

    /**
     * parse stream
     *
     * @param in XML stream
     * @return Document
     * @exception java.lang.Exception
     */
    public Document loadXML(InputStream in) throws Exception {
        return parse(new InputSource(in));
    }

    /**
     * parse text
     *
     * @param xml XML text
     * @return Document
     * @exception java.lang.Exception
     */
    public Document loadXML(String xml) throws Exception {
        return parse(new InputSource(new StringReader(xml)));
    }

    private Document parse(InputSource source) throws Exception {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);

        return document;
    }
}
