package com.fs.dom;

import java.io.OutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * DOMWriter
 * Writes a document as XML (JAXP Transformer).
 */
public class DOMWriter extends DOMReader {
    //~ Instance variables ===================================================

    private OutputStream out = null; // output stream
    //~ Methods ==============================================================

    public void setOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * write document to the output stream
     *
     * @param doc Document
     * @exception java.lang.Exception
     */
    public void write(Document doc) throws Exception {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        out.flush();
    }
}
