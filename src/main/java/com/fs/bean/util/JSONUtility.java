package com.fs.bean.util;

/**
 * JSONUtility
 */
public class JSONUtility {
    /**
     * escape text for a JSON string
     *
     * @param text String
     * @return String
     */
    public static String parseJSONString(String text) {
        if (text == null)
            return null;

        StringBuilder buf = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            switch (c) {
            case '"': buf.append("\\\""); break;
            case '\\': buf.append("\\\\"); break;
            case '\b': buf.append("\\b"); break;
            case '\f': buf.append("\\f"); break;
            case '\n': buf.append("\\n"); break;
            case '\r': buf.append("\\r"); break;
            case '\t': buf.append("\\t"); break;
            default:
                if (c < 0x20) {
                    buf.append(String.format("\\u%04x", (int) c));
                } else {
                    buf.append(c);
                }
            }
        }

        return buf.toString();
    }
}
