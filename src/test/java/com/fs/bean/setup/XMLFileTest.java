/*
 * Checks XMLFile's command line: -f names the XML to read, -s the file to save to, and -rs makes
 * -f a classpath resource name. The expected output sets LANGUAGE_ENCODING to windows-874 and adds
 * or fills TSO_KEY with TSO, while other elements and attributes keep their values and order.
 */
package com.fs.bean.setup;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLFileTest {
    static final String INPUT = "<config><DATABASE>h2</DATABASE><LANGUAGE_ENCODING>UTF-8</LANGUAGE_ENCODING>"
                                + "<USER name=\"sa\">admin</USER></config>";
    static final String OUTPUT = "<config><DATABASE>h2</DATABASE><LANGUAGE_ENCODING>windows-874</LANGUAGE_ENCODING>"
                                 + "<USER name=\"sa\">admin</USER><TSO_KEY>TSO</TSO_KEY></config>";

    @TempDir
    Path dir;

    String saved(String name) throws Exception {
        String xml = Files.readString(dir.resolve(name));
        // Drops everything up to the end of the XML declaration "?>", so the comparisons see only
        // the elements.
        return xml.substring(xml.indexOf("?>") + 2);
    }

    @Test
    void settingsAreSetAndSavedAsAnotherFile() throws Exception {
        Files.writeString(dir.resolve("in.xml"), INPUT);
        XMLFile.main(new String[] { "-f", dir.resolve("in.xml").toString(), "-s", dir.resolve("out.xml").toString() });
        assertEquals(OUTPUT, saved("out.xml"));

        // Empty elements that already exist are filled in place, not added a second time.
        Files.writeString(dir.resolve("empty.xml"), "<config><LANGUAGE_ENCODING/><TSO_KEY/></config>");
        XMLFile.main(new String[] { "-f", dir.resolve("empty.xml").toString(), "-s", dir.resolve("filled.xml").toString() });
        assertEquals("<config><LANGUAGE_ENCODING>windows-874</LANGUAGE_ENCODING><TSO_KEY>TSO</TSO_KEY></config>", saved("filled.xml"));
    }

    @Test
    void resourceIsOpenedFromTheClasspathOrNotAtAll() throws Exception {
        Files.writeString(dir.resolve("in.xml"), INPUT);
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The context class loader is swapped for one that also searches the temp directory, so
        // "in.xml" resolves as a resource; finally restores the old loader for the other tests.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, loader));
        try {
            XMLFile.main(new String[] { "-rs", "-f", "in.xml", "-s", dir.resolve("res.xml").toString() });
            assertEquals(OUTPUT, saved("res.xml"));

            // An unknown resource gives null, and writing before any document is opened throws
            // "Document do not opened".
            XMLFile missing = new XMLFile();
            assertNull(missing.openResource("missing.xml"));
            Exception error = assertThrows(Exception.class, () -> missing.write(new ByteArrayOutputStream()));
            assertEquals("Document do not opened", error.getMessage());
        } finally {
            thread.setContextClassLoader(loader);
        }
    }
}
