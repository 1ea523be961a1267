// Stand-in for the app maker's backend, which can't be had here. It serves the files of a data
// folder (version.json, news.json and the images that news.json names) and appends each launch
// report's query to launches.log in that folder.
// Run: java stubs/server/backend/BackendStub.java DATA_FOLDER [PORT]   (port 8765 by default)
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class BackendStub {
    public static HttpServer start(final File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(data, name);
            byte[] body = new byte[0];
            int status = 200;
            if (name.equals("launch")) {
                Files.writeString(new File(data, "launches.log").toPath(), exchange.getRequestURI().getQuery() + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(new File(args[0]), port);
        System.out.println("Backend stand-in serving " + args[0] + " on http://127.0.0.1:" + port + "/");
    }
}
