/*
 * Listens only on loopback and serves every path. A missing query or phoneNo counts as the empty
 * number, and the last phoneNo pair wins.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the verification (sign-in) server, which can't be had here. Answers "1" to a
 * request whose phoneNo is one of the numbers it was started with, "0" to any other.
 * Run by hand: java stubs/VerifyServer.java PORT NUMBER...
 */
public class VerifyServer {

    public static HttpServer start(int port, String... numbers) throws IOException {
        List<String> registered = Arrays.asList(numbers);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String phoneNo = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("phoneNo=")) {
                    phoneNo = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
            byte[] answer = (registered.contains(phoneNo) ? "1" : "0").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("VerifyServer on 127.0.0.1:" + args[0] + " for " + (args.length - 1) + " number(s)");
    }
}
