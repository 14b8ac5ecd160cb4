package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the pay shell's log server (it can't be had here): a small HTTP server on
 * 127.0.0.1 that takes the shell's signed upload (data AES-encrypted with the sender's key, the
 * key, the sender, and an MD5 sign over the three), checks the sign, keeps the log text, and
 * answers "OK" encrypted with the sender's key.
 */
public class LogServer {
    public final List<String> logs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to hand to the shell as its log server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            JSONObject body = new JSONObject(new String(PublisherServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String data = body.getString("data");
            String key = body.getString("key");
            if (!PublisherServer.md5(data + key + body.getString("from")).equals(body.getString("sign"))) {
                throw new IllegalArgumentException("sign error");
            }
            logs.add(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
            answer = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, key, "OK".getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    private static byte[] aes(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }
}
