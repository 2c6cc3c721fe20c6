/*
 * Stand-in for the game's pay sign server (a game's server, not rebuilt). On 127.0.0.1:8080 it
 * answers GET .../ucSign?<text> with "<MD5 hex of the text before "||">&<its account id>".
 * Run alone: java stubs/signserver/SignServer.java
 * It reads the request line from a plain socket: the query carries '|', which stricter HTTP
 * servers refuse.
 */
package signserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SignServer implements Runnable {
    public static final int PORT = 8080;

    private final ServerSocket serverSocket;
    private final String accountId = UUID.randomUUID().toString().replace("-", "");

    public SignServer() throws IOException {
        serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        SignServer server = new SignServer();
        System.out.println("sign server on 127.0.0.1:" + PORT + ", account id " + server.getAccountId());
        server.run();
    }

    /** Serves on a daemon thread until close. */
    public SignServer start() {
        Thread thread = new Thread(this, "sign-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "";
        int query = target.indexOf('?');
        String status = "200 OK";
        String body;
        if (parts.length > 1 && parts[0].equals("GET") && query >= 0
                && target.substring(0, query).endsWith("/ucSign")) {
            String text = target.substring(query + 1);
            int end = text.indexOf("||");
            body = md5Hex(end >= 0 ? text.substring(0, end) : text) + "&" + accountId;
        } else {
            status = "404 Not Found";
            body = "not found";
        }
        System.out.println("sign server: " + requestLine + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
