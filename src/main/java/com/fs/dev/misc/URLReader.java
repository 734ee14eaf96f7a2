package com.fs.dev.misc;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * URLReader
 * Reads what an address answers.
 */
public class URLReader {
    /**
     * GET the address
     *
     * @param url address
     * @return StringBuffer the body (UTF-8)
     * @exception java.lang.Exception
     */
    public StringBuffer submit(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new StringBuffer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
