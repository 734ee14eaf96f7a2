package com.fs.bean.util;

/**
 * BeanUtility
 * XML escaping and the conversion between Thai native (TIS-620) and Unicode text.
 */
public class BeanUtility {
    //~ Static fields/initializers ===========================================

    private static final int THAI_OFFSET = 0x0D60; // U+0E01 - 0xA1

    //~ Methods ==============================================================

    /**
     * convert native to unicode
     *
     * @param text native text
     * @return String
     */
    public static String nativeToUnicode(String text) {
        return shift(text, 0x00A1, 0x00FB, THAI_OFFSET);
    }

    /**
     * escape XML characters
     *
     * @param text String
     * @return String
     */
    public static String preserveXML(String text) {
        if (text == null)
            return null;

        StringBuilder buf = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            switch (c) {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&apos;"); break;
            default: buf.append(c);
            }
        }

        return buf.toString();
    }

    /**
     * move the characters from low to high by offset
     */
    private static String shift(String text, int low, int high, int offset) {
        if (text == null)
            return null;

        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] >= low) && (chars[i] <= high)) {
                chars[i] = (char) (chars[i] + offset);
            }
        }

        return new String(chars);
    }

    /**
     * convert unicode to native
     *
     * @param text unicode text
     * @return String
     */
    public static String unicodeToNative(String text) {
        return shift(text, 0x0E01, 0x0E5B, -THAI_OFFSET);
    }
}
