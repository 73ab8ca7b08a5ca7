/*
 * Prints one message per line: log writes to standard output, err to standard error.
 */
package team.archai.nexus.boot.tool;

/**
 * Description: 控制台输出工具 <br/>
 */
public class Console {

    public static void log(String message) {
        System.out.println(message);
    }

    public static void err(String message) {
        System.err.println(message);
    }
}
