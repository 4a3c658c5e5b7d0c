package com.brivador.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the request that a KVMap describes and answers the handler with LOAD_OK and the
 * reply's bytes, or with LOAD_ERR when the server can't be reached or the reply isn't 200.
 */
public class LoadData {
    public static final int LOAD_OK = -2;
    public static final int LOAD_ERR = -1;

    public LoadData(final Context ctx) {
    }

    /**
     * @param body the bytes to post; null posts the map's http_data
     * @param sync true runs on the calling thread, false on a background thread
     */
    public void load(final Handler handler, final KVMap map, final byte[] body, final boolean sync) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final Message msg = Message.obtain(handler, LOAD_ERR);
                try {
                    final Map<String, String> m = map.getMap();
                    final HttpURLConnection conn = (HttpURLConnection) new URL(m.get("http_url")).openConnection();
                    conn.setRequestProperty("cmdType", m.get("cmdType"));
                    if ("3".equals(m.get("http_type"))) {
                        conn.setDoOutput(true);
                        final OutputStream os = conn.getOutputStream();
                        os.write(body != null ? body : m.get("http_data").getBytes("utf-8"));
                        os.close();
                    }
                    if (conn.getResponseCode() == 200) {
                        final InputStream in = conn.getInputStream();
                        final ByteArrayOutputStream out = new ByteArrayOutputStream();
                        final byte[] buf = new byte[1024];
                        for (int n; (n = in.read(buf)) > 0; )
                            out.write(buf, 0, n);
                        in.close();
                        msg.what = LOAD_OK;
                        msg.obj = out.toByteArray();
                    }
                    conn.disconnect();
                } catch (final Exception e) {
                    Print.logException(e);
                }
                if (handler != null)
                    handler.sendMessage(msg);
            }
        };
        if (sync)
            task.run();
        else
            new Thread(task).start();
    }
}
