package com.galdalia.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the internet hosts that Conn, SysTimeUtil and LocalMatchVS reach (www.baidu.com,
 * open.matchvs.com with the MatchVS rank store, stats.example), which cannot be reached: a local
 * HTTP server the JVM sends them to as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), so requests arrive here with their full URL. GET /wc4/getItemRank.do
 * answers {"code":0,"data":{"result":[{"userid":id,"value":score,"rank":n},...]}}, best score first,
 * the first "top" rows (default 10), or only the row of "userID" when that is given.
 * GET /wc4/setItemValue.do?userID=..&value=.. keeps the value as that user's score (in memory).
 * Every other request (the network check, the time read) answers 200; every answer has a Date header.
 * Plain sockets, not com.sun.net.httpserver: that server rejects "GET http://www.baidu.com" (an empty
 * path, as SysTimeUtil sends it through a proxy) with a 404 that has no Date header.
 * Run: main [port (default 18092)] [userid:score ...] (scores to start with).
 */
public class ConnServer {
    public static final int DEFAULT_PORT = 18092;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private final int mPort;
    private final Map<Integer, Integer> mScores = new HashMap<>();
    private ServerSocket mServer;
    private Thread mAccept;

    public ConnServer(int port) {
        mPort = port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final ConnServer server = new ConnServer(port);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split(":");
            server.setScore(Integer.parseInt(pair[0]), Integer.parseInt(pair[1]));
        }
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("hosts stand-in on http://127.0.0.1:" + port
                + " (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    public synchronized void start() throws IOException {
        if (mServer != null) {
            return;
        }
        final ServerSocket server = new ServerSocket(mPort, 50, InetAddress.getLoopbackAddress());
        mServer = server;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread serve = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "conn-server");
                        serve.setDaemon(true);
                        serve.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "conn-server-accept");
        accept.setDaemon(true);
        accept.start();
        mAccept = accept;
    }

    public synchronized void stop() {
        if (mServer != null) {
            try {
                mServer.close();
                // The port refuses only once the accept thread has left accept().
                mAccept.join();
            } catch (IOException e) {
                // already closed
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mServer = null;
        }
    }

    /** Keeps value as the score of userId, replacing any earlier one. */
    public void setScore(int userId, int value) {
        synchronized (mScores) {
            mScores.put(userId, value);
        }
    }

    /** The scores kept so far, by user id. */
    public Map<Integer, Integer> getScores() {
        synchronized (mScores) {
            return new HashMap<>(mScores);
        }
    }

    /** The rank reply: the row of user alone when user is given, else the first top rows. */
    String rank(Integer user, int top) {
        List<Map.Entry<Integer, Integer>> rows;
        synchronized (mScores) {
            rows = new ArrayList<>(mScores.entrySet());
        }
        rows.sort((a, b) -> a.getValue().equals(b.getValue()) ? Integer.compare(a.getKey(), b.getKey())
                : Integer.compare(b.getValue(), a.getValue()));
        StringBuilder json = new StringBuilder("{\"code\":0,\"data\":{\"result\":[");
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            Map.Entry<Integer, Integer> row = rows.get(i);
            if (user != null ? !user.equals(row.getKey()) : count >= top) {
                continue;
            }
            if (count++ > 0) {
                json.append(',');
            }
            json.append("{\"userid\":").append(row.getKey()).append(",\"value\":").append(row.getValue())
                    .append(",\"rank\":").append(i + 1).append('}');
        }
        return json.append("]}}").toString();
    }

    /** One request per connection. A connection that sends nothing (Conn.isNet) is just closed. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            int length = 0;
            for (String header; (header = readLine(in)) != null && !header.isEmpty(); ) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            in.readNBytes(length);
            int code = 200;
            String body;
            try {
                // "GET http://host/path?query HTTP/1.1" through a proxy, "GET /path?query HTTP/1.1" directly
                URI uri = URI.create(requestLine.split(" ")[1]);
                Map<String, String> query = query(uri.getRawQuery());
                String path = uri.getPath() == null ? "" : uri.getPath();
                if (path.equals("/wc4/getItemRank.do")) {
                    String user = query.get("userID");
                    String top = query.get("top");
                    body = rank(user == null ? null : Integer.valueOf(user), top == null ? 10 : Integer.parseInt(top));
                } else if (path.equals("/wc4/setItemValue.do")) {
                    setScore(Integer.parseInt(query.get("userID")), Integer.parseInt(query.get("value")));
                    body = "{\"code\":0}";
                } else {
                    body = "{\"code\":0}";
                }
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                code = 400;
                body = "{\"code\":1}";
            }
            answer(s.getOutputStream(), code, body);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    out.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static void answer(OutputStream out, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Bad Request") + "\r\n"
                + "Date: " + DATE.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\n"
                + "Content-Type: application/json\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
