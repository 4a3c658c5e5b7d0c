package com.brivador.server;

import com.brivador.app.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the pay server, a billing service that is not rebuilt here: a small HTTP server on
 * 127.0.0.1 at a free port. cmdType 208 answers a pay-page url on itself, 209 an order's state
 * (unpaid unless setOrderState gives QueryOrder.PAID or
 * QueryOrder.SERV_CTRL), 210 keeps an uploaded result; replies to these are
 * encoded with Util.bitOp. Any other request gets the plain pay page.
 */
public class PayServer {
    private final HttpServer mServer;
    private final Map<String, String> mOrderStates = new ConcurrentHashMap<String, String>();
    public final List<String> uploads = new CopyOnWriteArrayList<String>();

    public PayServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                String cmdType = ex.getRequestHeaders().getFirst("cmdType");
                String reply;
                if ("208".equals(cmdType)) {
                    reply = url() + "pay?" + URLEncoder.encode(body, "utf-8");
                } else if ("209".equals(cmdType)) {
                    String state = mOrderStates.get(Util.getMidStr(body, "orderid=\"", "\"&"));
                    reply = state == null ? "unpaid" : state;
                } else if ("210".equals(cmdType)) {
                    uploads.add(body);
                    reply = "ok";
                } else {
                    reply = "<html><body>pay " + ex.getRequestURI().getQuery() + "</body></html>";
                }
                byte[] bytes = reply.getBytes("utf-8");
                if (cmdType != null)
                    bytes = Util.bitOp(bytes);
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        mServer.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toString("utf-8");
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void setOrderState(String orderid, String state) {
        mOrderStates.put(orderid, state);
    }

    public void stop() {
        mServer.stop(0);
    }
}
