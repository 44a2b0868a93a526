package cn.briroza.mdl.util;

/**
 * The API server's clock: the device clock corrected by the offset that the server's last
 * response reported. No offset until one is seen.
 */
public class ServerTime {
    private static volatile long offset;

    public static long now() {
        return System.currentTimeMillis() + offset;
    }

    /** Takes a response's Date header in milliseconds, 0 when it has none. */
    public static void update(long serverMillis) {
        if (serverMillis != 0) {
            offset = serverMillis - System.currentTimeMillis();
        }
    }
}
