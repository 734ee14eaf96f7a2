/*
 * Tests AccessorBean's sign-in and permission checks against a SignInService process started once
 * for the class, which serves accessor K1 (user alice, language TH, permits for P1 and P2) from a
 * temporary properties file. ACCESSOR_URL_HANDLER and PERMISSION_URL_HANDLER point the bean at
 * that service, VALID_KICKOUT and VALID_ACCESSOR switch checks off, and clearGlobals clears all
 * four after each test. Other cases take the accessor from TheSession or permissions from a
 * MenuTree.
 */
package com.fs.bean.util;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.bean.BeanException;
import com.fs.bean.SessionException;
import com.fs.bean.menu.MenuItem;
import com.fs.bean.menu.MenuTree;
import com.fs.dev.servlet.TheSession;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs against the sign-in stand-in of stubs/, started as the README starts it. */
class AccessorBeanTest {
    static Process service;
    static String url;

    @BeforeAll
    static void startService(@TempDir Path dir) throws Exception {
        Path data = Files.writeString(dir.resolve("accessors.properties"),
            "K1.fsUser=alice\nK1.fsLanguage=TH\nK1.program.P1.permits=launch,retrieve\nK1.program.P2.permits=retrieve\n");
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed at once so the service
        // can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the source file with the same java launcher as this JVM, or "java" from the path;
        // the relative path requires the project root as working directory.
        service = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "stubs/SignInService.java",
                                     String.valueOf(port), data.toString()).inheritIO().start();
        url = "http://localhost:" + port + "/";
        // Tries up to 300 times, 100 ms apart (about 30 seconds), to connect; the first connection
        // that succeeds ends the setup, and running out fails the whole class.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception ex) {
                Thread.sleep(100);
            }
        }
        fail("sign-in stand-in did not start");
    }

    @AfterAll
    static void stopService() {
        service.destroy();
    }

    @AfterEach
    void clearGlobals() {
        for (String name : new String[] { "ACCESSOR_URL_HANDLER", "PERMISSION_URL_HANDLER", "VALID_KICKOUT", "VALID_ACCESSOR" }) {
            System.clearProperty(name);
        }
    }

    /**
     * Builds an accessor from a key and request-style variables such as fsExpired or fsGuest.
     */
    static AccessorBean accessor(String key, Map<String, String> vars) {
        AccessorBean bean = new AccessorBean();
        bean.setFsKey(key);
        bean.obtain(vars);
        return bean;
    }

    @Test
    void commandPrintsTheValidatedAccessor() {
        System.setProperty("ACCESSOR_URL_HANDLER", url + "authenticate");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is captured so that main's output can be compared, and it is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            AccessorBean.main(new String[] { "K1" });
        } finally {
            System.setOut(out);
        }
        // The validated accessor is expected as one XML element holding fsKey and the attributes
        // the service gave for K1.
        assertEquals("<root fsKey=\"K1\" fsLanguage=\"TH\" fsUser=\"alice\"/>", buf.toString().trim());
    }

    @Test
    void accessorRules() throws Exception {
        System.setProperty("ACCESSOR_URL_HANDLER", url + "authenticate");
        // The service knows nothing of K9 and answers <root/>, which is expected to give error
        // -4011.
        assertEquals(-4011, assertThrows(BeanException.class, accessor("K9", Map.of())::validate).getErrorCode());

        // A non-empty fsExpired gives a SessionException -4010 with that text as its message; with
        // VALID_KICKOUT false and an empty fsExpired, validation passes and fills in the user from
        // the service.
        SessionException expired = assertThrows(SessionException.class, accessor("K1", Map.of("fsExpired", "Kicked out"))::validate);
        assertEquals(-4010, expired.getErrorCode());
        assertEquals("Kicked out", expired.getMessage());
        System.setProperty("VALID_KICKOUT", "false");
        AccessorBean kept = accessor("K1", Map.of("fsExpired", ""));
        kept.validate();
        assertEquals("alice", kept.getFsUser());

        // Without a handler, a guest accessor validates, and with VALID_ACCESSOR false so does an
        // unknown key with no variables.
        System.clearProperty("ACCESSOR_URL_HANDLER");
        accessor("K9", Map.of("fsGuest", "guest")).validate();
        System.setProperty("VALID_ACCESSOR", "false");
        accessor("K9", Map.of()).validate();
    }

    @Test
    void accessorIsTakenFromTheSessionOrFromEachHandler() throws Exception {
        // An accessor already in TheSession under the key is used with no handler set, giving bob.
        AccessBean signedIn = new AccessBean();
        signedIn.obtain(Map.of("fsKey", "S1", "fsUser", "bob"));
        TheSession.addAccessor(signedIn);
        AccessorBean bean = accessor("S1", Map.of());
        bean.validate();
        assertEquals("bob", bean.getFsUser());

        // The handler may list several addresses, separated by commas with spaces around them;
        // here the first one answers for K1.
        System.setProperty("ACCESSOR_URL_HANDLER", url + "authenticate.jsp ,http://localhost:1/authenticate2.jsp");
        bean = accessor("K1", Map.of());
        bean.validate();
        assertEquals("alice", bean.getFsUser());
    }

    @Test
    void launchIsCheckedThroughTheMenuTree() throws Exception {
        // P1 has one launch entry and P2 has separate retrieve and launch entries; the third
        // argument of validate decides whether a failure throws a BeanException or returns false.
        MenuTree tree = new MenuTree();
        tree.addItem(new MenuItem("P1", "mode=edit", "launch"));
        tree.addItem(new MenuItem("P2", null, "retrieve"));
        tree.addItem(new MenuItem("P2", null, "launch"));
        AccessorBean bean = accessor("K1", Map.of());
        bean.setMenuTree(tree);
        assertTrue(bean.validate("P1", true, true));

        // Expected codes: -9009 for P2, -9011 for P3, which is absent from the tree, and -9010
        // once the tree is removed; getPermission("P2", true) merges both P2 entries, and canDo
        // ignores case.
        assertEquals(-9009, assertThrows(BeanException.class, () -> bean.validate("P2", true, true)).getErrorCode());
        assertFalse(bean.validate("P2", true, false));
        PermissionBean merged = bean.getPermission("P2", true);
        assertTrue(merged.canDo("LAUNCH") && merged.canDo("retrieve"));

        assertEquals(-9011, assertThrows(BeanException.class, () -> bean.validate("P3", true, true)).getErrorCode());
        assertFalse(bean.validate("P3", true, false));
        bean.setMenuTree(null);
        assertEquals(-9010, assertThrows(BeanException.class, () -> bean.validate("P1", true, true)).getErrorCode());
        assertFalse(bean.validate("P1", true, false));
    }

    @Test
    void permissionFallsBackToTheServiceAndIsKept() throws Exception {
        // With the service as permission handler and an empty tree, P1 (launch,retrieve) is
        // granted, while P2, holding only retrieve, is refused.
        System.setProperty("PERMISSION_URL_HANDLER", url + "permission");
        AccessorBean bean = accessor("K1", Map.of());
        bean.setMenuTree(new MenuTree());
        assertTrue(bean.validate("P1", false, true));
        assertFalse(bean.validate("P2", false, false));
        PermissionBean kept = bean.getPermission("P1");

        // After the handler moves to port 1 and the tree is removed, getPermission("P1") returns
        // the same object, so permissions fetched earlier stay on the bean; P3 was never fetched
        // and fails.
        System.setProperty("PERMISSION_URL_HANDLER", "http://localhost:1/permission");
        bean.setMenuTree(null);
        assertSame(kept, bean.getPermission("P1"));
        assertTrue(bean.getPermission("P1", true).canDo("retrieve"));
        assertFalse(bean.validate("P3", false, false));
    }
}
