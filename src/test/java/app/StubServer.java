/*
 * Launches the server as a child JVM from the same Java installation. Its classpath is the stub's
 * compiled classes plus the list in classpath.txt. It passes the server settings as -D options and
 * gives it two free ports, one for HTTP and one for socket.io. The first output line confirms that
 * the server started. Up to five launches are tried, each on new ports. The two addresses are then
 * published as spades.server and spades.socket. Peer reads spades.socket. The static process makes
 * each later call in the same JVM return at once.
 */
package app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the stand-in game server (stubs/server) as its own process on 127.0.0.1; it ends when the tests end. */
public final class StubServer {

    private static Process process;

    /**
     * synchronized together with the null check means concurrent callers start only one process.
     */
    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        String cp = "stubs/server/target/classes" + File.pathSeparator
                + new String(Files.readAllBytes(Paths.get("stubs/server/target/classpath.txt"))).trim();
        int http, io;
        BufferedReader out;
        // another process may take a free port before the server binds it: the server then starts again on others
        for (int tries = 1; ; tries++) {
            http = freePort();
            io = freePort();
            // Each server.* value is the test JVM's property of the same name, or the default
            // shown when it is unset. For example, running with -Dserver.hands=3 passes 3. Error
            // output is merged into standard output, so an error printed at startup becomes the
            // line that is checked.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dserver.delay=50", "-Dserver.box=3000", "-cp", cp,
                    "-Dserver.turn=" + System.getProperty("server.turn", "15000"), "-Dserver.hands=" + System.getProperty("server.hands", "10"),
                    "-Dserver.promo=" + System.getProperty("server.promo", "Limited Stock"),
                    "-Dserver.maintenance=" + System.getProperty("server.maintenance", "-1"), "-Dserver.week=" + System.getProperty("server.week", "0"),
                    "-Dserver.version=" + System.getProperty("server.version", "7.2"), "-Dserver.forceUpdate=" + System.getProperty("server.forceUpdate", "false"),
                    "server.GameServer", String.valueOf(http), String.valueOf(io)).redirectErrorStream(true).start();
            out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // This blocks until the child prints a line, or returns null if it exits without
            // printing one.
            String line = out.readLine();
            if (line != null && line.startsWith("game server stand-in")) {
                break;
            }
            // The failed child is killed before the next try. After the fifth failure, the last
            // line read (possibly null) goes into the exception.
            process.destroy();
            if (tries == 5) {
                throw new IllegalStateException("stand-in server did not start: " + line);
            }
        }
        BufferedReader log = out;
        // The rest of the output is read and discarded so the child never stalls on a full pipe.
        // The thread is a daemon so it does not keep the test JVM alive.
        Thread drain = new Thread(() -> log.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("spades.server", "http://127.0.0.1:" + http);
        System.setProperty("spades.socket", "http://127.0.0.1:" + io);
    }

    /**
     * Binding port 0 makes the operating system pick a free port. The socket is closed at once so
     * the server can bind that port.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
