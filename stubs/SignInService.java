/*
 * Stand-in for the sign-in and permission web services that ACCESSOR_URL_HANDLER and
 * PERMISSION_URL_HANDLER name; it is not that service. It answers GET requests on localhost, on
 * any path, from a properties file:
 *   KEY.attribute=value                   ?key=KEY              gives <root attribute="value" .../>
 *   KEY.program.PROG.permits=launch,...   ?key=KEY&program=PROG gives <root permits="..." parameters="..."/>
 * and <root/> for what the file does not hold.
 * Run: java stubs/SignInService.java 9080 stubs/accessors.properties
 */
import com.sun.net.httpserver.HttpServer;

import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class SignInService {
    public static void main(String[] args) throws Exception {
        Properties data = new Properties();

        try (Reader in = Files.newBufferedReader(Path.of(args[1]), StandardCharsets.UTF_8)) {
            data.load(in);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                                                                    Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();

            for (String pair : (raw == null) ? new String[0] : raw.split("&")) {
                String[] nv = pair.split("=", 2);
                query.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
                          (nv.length > 1) ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "");
            }

            String program = query.get("program");
            String prefix = query.get("key") + "." + ((program == null) ? "" : "program." + program + ".");
            StringBuilder xml = new StringBuilder("<root");

            for (String name : new TreeSet<String>(data.stringPropertyNames())) {
                String attribute = name.substring(Math.min(prefix.length(), name.length()));

                if ((query.get("key") != null) && name.startsWith(prefix) && (attribute.indexOf('.') < 0)) {
                    xml.append(' ').append(attribute).append("=\"").append(data.getProperty(name)
                        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"))
                       .append('"');
                }
            }

            byte[] body = xml.append("/>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("SignInService listening on http://localhost:" + args[0] + "/");
    }
}
