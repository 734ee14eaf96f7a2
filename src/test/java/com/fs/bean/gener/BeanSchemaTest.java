/*
 * Tests BeanSchema through a small Customer subclass: values stored with setMember are read back
 * through getMember, the JSON and XML writers, JDBC metadata, binding, language lookup and
 * BeanSchemaFacade. Several cases set the system properties PRESERVE_XML_MEMBER and
 * DEFAULT_CONVERTER, and clearGlobals clears both after every test so that one test's setting
 * cannot change the next. Values are compared in the two forms NATIVE and UNICODE to show which
 * writer converts them, and in which direction.
 */
package com.fs.bean.gener;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.bean.util.GlobalBean;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BeanSchemaTest {
    static final String NATIVE = "\u00CA\u00C1\u00AA\u00D2\u00C2"; // Thai in TIS-620
    static final String UNICODE = "\u0E2A\u0E21\u0E0A\u0E32\u0E22";
    static final String[] FIELDS = { "code", "name" };

    /**
     * Gives the tests package-level setters and a getter over BeanSchema's members.
     */
    static class Customer extends BeanSchema {
        void setCode(String code) { setMember("code", code); }
        void setName(String name) { setMember("name", name); }
        String member(String field) { return getMember(field); }
    }

    static Customer customer(String code, String name) {
        Customer bean = new Customer();
        bean.setCode(code);
        bean.setName(name);
        return bean;
    }

    /**
     * Builds a JDK proxy of the interface whose every method returns the map's value for its first
     * argument, so getAttribute and getParameter read from the map; a missing key gives null, and
     * only methods called with at least one argument can be used.
     */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Map<String, String> values) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> values.get(a[0]));
    }

    @AfterEach
    void clearGlobals() {
        System.clearProperty("PRESERVE_XML_MEMBER");
        System.clearProperty("DEFAULT_CONVERTER");
    }

    @Test
    void beanIsWrittenAsJsonAndXml() {
        // With converter 0, both writers are expected to give the NATIVE name in UNICODE form and
        // to write the fields in FIELDS order.
        Customer bean = customer("C001", NATIVE);
        assertEquals("{\"code\":\"C001\",\"name\":\"" + UNICODE + "\"}", bean.jsonData(0, FIELDS));
        assertEquals("<code>C001</code><name>" + UNICODE + "</name>", bean.xmlData(0, FIELDS));
    }

    @Test
    void getMemberReformsConvertsAndEscapes() {
        Customer bean = customer("<a&b>", NATIVE);
        bean.setMember("empty", null);
        // Field names match regardless of case ("CODE" finds code), and the value comes back
        // XML-escaped; a null field name, an unknown field and a field set to null all give "".
        assertEquals("&lt;a&amp;b&gt;", bean.member("CODE"));
        assertEquals(UNICODE, bean.member("name"));
        assertEquals("", bean.member(null));
        assertEquals("", bean.member("absent"));
        assertEquals("", bean.member("empty"));
        // The reform adapter gets the escaped value, the VARCHAR type and the default language EN,
        // and its result replaces the value.
        bean.setReformAdapter(evt -> evt.getValue() + "/" + evt.getType() + "/" + evt.getLanguage());
        assertEquals("&lt;a&amp;b&gt;/" + Types.VARCHAR + "/EN", bean.member("code"));
        // With PRESERVE_XML_MEMBER false, the adapter sees the raw "<a&b>" instead of the escaped
        // form.
        System.setProperty("PRESERVE_XML_MEMBER", "false");
        assertEquals("<a&b>/" + Types.VARCHAR + "/EN", bean.member("code"));
    }

    @Test
    void writersFollowTheConverter() {
        // Here the name is stored as UNICODE: converter 1 turns it into NATIVE in jsonArray and
        // createMapElements, while -1 leaves it as stored; JSON escapes the quote as \" and XML as
        // &quot;, and a field with no value is written as an empty element.
        Customer bean = customer("C\"1", UNICODE);
        assertEquals("[\"C\\\"1\",\"" + NATIVE + "\"]", bean.jsonArray(1, FIELDS));
        assertEquals("{\"code\":\"C\\\"1\",\"name\":\"" + UNICODE + "\"}", bean.jsonData(-1, FIELDS));
        assertEquals("<code>C&quot;1</code><missing></missing>", bean.xmlData(-1, new String[] { "code", "missing" }));
        // The first named field's value becomes the key and the second's the value, so this gives
        // {C"1=NATIVE}.
        assertEquals(Map.of("C\"1", NATIVE), bean.createMapElements(1, "code", "name"));
        assertEquals(Map.of("code", "C\"1", "name", UNICODE), bean.datas());
        // With true, the field names themselves are written as key and value rather than their
        // values.
        assertEquals("{\"code\":\"name\"}", bean.jsonElements(true, "code", "name"));

        bean.setName(NATIVE);
        // With no converter argument, the DEFAULT_CONVERTER property "UNICODE" turns NATIVE into
        // UNICODE, until setDefaultConverter(-1) on the bean overrides it.
        System.setProperty("DEFAULT_CONVERTER", "UNICODE");
        assertEquals("[\"" + UNICODE + "\"]", bean.jsonArray(new String[] { "name" }));
        bean.setDefaultConverter(-1);
        assertEquals("[\"" + NATIVE + "\"]", bean.jsonArray(new String[] { "name" }));

        // The convert interface replaces each field's value; it gets the field, the raw value and
        // the converter number (0 here), and its result is still XML-escaped.
        bean.setConvertInterface(evt -> evt.getField() + "=" + evt.getValue() + "@" + evt.getConverter());
        assertEquals("<code>code=C&quot;1@0</code>", bean.xmlData(0, new String[] { "code" }));
    }

    @Test
    void schemaComesFromJdbcMetaData() throws Exception {
        // The H2 in-memory query yields three columns, CUST_ID, NAME and the computed qty; lookups
        // by name ignore case, and the bean's own metadata reports names in lowercase and counts
        // columns from 1, as JDBC does.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:schema", "sa", "");
             ResultSet rs = con.createStatement().executeQuery("select 1 as CUST_ID, 'x' as NAME, cast(2 as int) + 1 qty")) {
            Customer bean = new Customer();
            bean.addMetaData(rs.getMetaData());
            assertTrue(bean.hasSchema("CUST_ID"));
            assertEquals(Types.VARCHAR, bean.getMeta("name").getType());
            assertEquals(Types.INTEGER, bean.getMeta(2).getType());
            assertEquals(3, bean.getMetaData().getColumnCount());
            assertEquals("cust_id", bean.getMetaData().getColumnName(1));
            assertEquals("INTEGER", bean.getMetaData().getColumnTypeName(3));
        }
    }

    @Test
    void bindSharesOneValueUntilUnbound() {
        // After bind, "CODE" and "alias" share one value, so setting alias changes code; unbind on
        // code empties it while alias keeps C002.
        Customer bean = customer("C001", "x");
        bean.bind("CODE", "alias");
        bean.setMember("alias", "C002");
        assertEquals("C002", bean.member("code"));
        bean.unbind("code");
        assertEquals("", bean.member("code"));
        assertEquals("C002", bean.member("alias"));
    }

    @Test
    void languageComesFromSessionThenRequestOrUser() {
        // The session's default_language gives TH while the request has no fsLanguage parameter; a
        // request parameter overrides it, and obtaining a GlobalBean takes its fsLanguage.
        Customer bean = new Customer();
        HttpSession session = stub(HttpSession.class, Map.of("default_language", "TH"));
        bean.obtain(session, stub(HttpServletRequest.class, Map.of()));
        assertEquals("TH", bean.getDefaultLanguage());
        bean.obtain(session, stub(HttpServletRequest.class, Map.of("fsLanguage", "EN")));
        assertEquals("EN", bean.getDefaultLanguage());

        GlobalBean user = new GlobalBean();
        user.obtain(Map.of("fsLanguage", "JP"));
        bean.obtain(user);
        assertEquals("JP", bean.getDefaultLanguage());
    }

    @Test
    void facadeSharesTheWrappedBean() throws Throwable {
        // The facade wraps this same bean: changes show on both sides, getWrapper gives the bean's
        // class name, and finalize leaves the bean's values in place; a facade over null has no
        // wrapper and is empty.
        Customer bean = customer("C001", "x");
        BeanSchemaFacade facade = new BeanSchemaFacade(bean);
        bean.setCode("C002");
        assertEquals("[\"C002\"]", facade.jsonArray(-1, new String[] { "code" }));
        facade.setMember("code", "C003");
        assertEquals("C003", bean.member("code"));
        assertEquals(Customer.class.getName(), facade.getWrapper());
        assertTrue(facade.toString().endsWith("[" + Customer.class.getName() + "]"));
        facade.finalize();
        assertEquals("C003", bean.member("code"));

        BeanSchemaFacade empty = new BeanSchemaFacade(null);
        assertNull(empty.getWrapper());
        assertTrue(empty.isEmpty());
    }
}
