package cn.buding.common.util;

/**
 * Stand-in for the cn.buding.common library's string helpers (served by no registry).
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
