package com.zendarel.data.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the analytics SDK's log collector (MiguDataBuildConfig.URL), which cannot be reached:
 * a local HTTP server the SDK is pointed at with the manifest meta-data com.migudata.ServerUrl
 * (http://127.0.0.1:PORT). POST /datasdk/log/game takes a gzipped JSON batch {"log":[record,...]}; every
 * record is kept in memory (getRecords) and appended as one line to its file. GET /datasdk/info/info
 * answers {"serverTime": ms}. Run: main [port (default 18091)] [file (default target/log-collector.jsonl)].
 */
public class LogCollectorServer {
    public static final int DEFAULT_PORT = 18091;
    private final int mPort;
    private final File mFile;
    private final List<String> mRecords = new ArrayList<>();
    private HttpServer mServer;

    public LogCollectorServer(int port, File file) {
        mPort = port;
        mFile = file;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : "target/log-collector.jsonl");
        final LogCollectorServer server = new LogCollectorServer(port, file);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("log collector on http://127.0.0.1:" + port + ", records in " + file.getAbsolutePath());
    }

    public synchronized void start() throws IOException {
        if (mServer != null) {
            return;
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mPort), 0);
        mServer.createContext("/datasdk/log/game", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                receive(exchange);
            }
        });
        mServer.createContext("/datasdk/info/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, "{\"serverTime\":" + System.currentTimeMillis() + "}");
            }
        });
        mServer.start();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** The records received so far, each one JSON object as sent. */
    public List<String> getRecords() {
        synchronized (mRecords) {
            return new ArrayList<>(mRecords);
        }
    }

    public File getFile() {
        return mFile;
    }

    private void receive(HttpExchange exchange) throws IOException {
        List<String> records = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                records = splitBatch(new String(readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                records = null;
            }
        }
        if (records == null || records.isEmpty()) {
            answer(exchange, 400, "{\"code\":1}");
            return;
        }
        synchronized (mRecords) {
            mRecords.addAll(records);
            File dir = mFile.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (Writer w = new OutputStreamWriter(new FileOutputStream(mFile, true), StandardCharsets.UTF_8)) {
                for (String r : records) {
                    w.write(r);
                    w.write('\n');
                }
            }
        }
        answer(exchange, 200, "{\"code\":0,\"count\":" + records.size() + "}");
    }

    /** The objects of the array under "log" in {"log":[{...},...]}, or null when the text is not such a batch. */
    static List<String> splitBatch(String body) {
        String head = body.replaceAll("\\s", "");
        if (!head.startsWith("{\"log\":[")) {
            return null;
        }
        List<String> out = new ArrayList<>();
        int start = body.indexOf('[') + 1, depth = 0, from = -1;
        boolean inString = false;
        for (int i = start; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth++ == 0) {
                    from = i;
                }
            } else if (c == '}') {
                if (--depth == 0) {
                    out.add(body.substring(from, i + 1));
                }
            } else if (c == ']' && depth == 0) {
                return out;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
