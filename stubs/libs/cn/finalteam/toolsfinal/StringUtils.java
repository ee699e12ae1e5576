// Stand-in for the toolsfinal library (not served here): string checks.
package cn.finalteam.toolsfinal;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
