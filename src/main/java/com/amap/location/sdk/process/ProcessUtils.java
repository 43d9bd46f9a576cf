/*
 * Runs commands through a spawned sh process to learn the current uid from /proc/self/cgroup and
 * to list, from ps output, the process names that belong to that uid's app user. getUid caches a
 * successfully parsed uid in a static field, and getAppProcesses builds a ps user name from it.
 * Both pass their command text to runShellCommand, which writes it to the shell's stdin and reads
 * stdout until end of stream.
 */
package com.amap.location.sdk.process;

import android.text.TextUtils;

import com.amap.location.support.log.ALLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtils {
    /**
     * Stays null until a numeric uid is parsed, so every failed parse returns 0 and is retried on
     * the next call.
     */
    private static Integer cachedUid;

    public static int getUid() {
        if (cachedUid != null) {
            return cachedUid;
        }
        String cgroup = runShellCommand("cat /proc/self/cgroup");
        if (TextUtils.isEmpty(cgroup)) {
            return 0;
        }
        // The uid text runs from four characters past the last "uid" (skipping the separator after
        // it) up to the last "/pid", or to the end of the text when "/pid" is missing; e.g. a line
        // ending "uid_10123/pid_4567" yields "10123".
        int lastIndexOfUid = cgroup.lastIndexOf("uid");
        int lastIndexOfPid = cgroup.lastIndexOf("/pid");
        if (lastIndexOfUid < 0) {
            return 0;
        }
        if (lastIndexOfPid <= 0) {
            lastIndexOfPid = cgroup.length();
        }
        String uid = cgroup.substring(lastIndexOfUid + 4, lastIndexOfPid);
        try {
            // Line breaks are removed before the digit test, so cat's trailing newline still
            // parses; any other non-digit character makes the method return 0.
            uid = uid.replaceAll("\n", "");
            if (isNumeric(uid)) {
                cachedUid = Integer.valueOf(uid);
                return cachedUid;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return 0;
    }

    /**
     * Reads in 512-byte chunks until read returns 0 or less, decoding each chunk with the default
     * charset; a read error stops the loop and keeps the text gathered so far.
     */
    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        int readCount;
        do {
            try {
                readCount = inputStream.read(buffer);
                if (readCount > 0) {
                    sb.append(new String(buffer, 0, readCount));
                }
            } catch (Exception e) {
                ALLog.d(e);
                break;
            }
        } while (readCount > 0);
        return sb.toString();
    }

    private static String runShellCommand(String command) {
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream in = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            // The command plus a newline goes to the shell's stdin, and closing the stream ends
            // sh's input so it exits and its stdout reaches end of stream, which is what lets
            // readStream return.
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            os.close();
            String result = readStream(in);
            // Waits for the shell to exit only after its output has been fully drained.
            process.waitFor();
            return result;

        } catch (Exception e) {
            //ignore
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only when something in the try throws; both callers treat null like empty output
        // through TextUtils.isEmpty.
        return null;
    }

    public static List<String> getAppProcesses() {
        int uid = getUid();
        // The ps user name is built from uid minus 10000; e.g. uid 10123 gives "u0_a123".
        String userId = String.format("u0_a%d", uid - 10000);

        String output = runShellCommand("ps");
        // Stays null when ps gave no output, so callers must handle null as well as an empty list.
        List<String> list = null; // 存放进程名列表
        if (!TextUtils.isEmpty(output)) {
            String[] rows = output.split("\n");
            if (rows != null && rows.length > 0) {
                int row = 0;
                list = new ArrayList<String>();
                while (row < rows.length) {
                    // Rows match on a plain substring test against the whole row, and only names
                    // containing "com." are kept.
                    if (rows[row].contains(userId)) {
                        // uid所在的行，取最后一个空格之后的内容作为进程名
                        int lastIndex = rows[row].lastIndexOf(" ");
                        String process = rows[row].substring(lastIndex > 0 ? lastIndex + 1 : 0, rows[row].length());
                        if (process.contains("com.")) {
                            list.add(process);
                        }
                    }
                    row++;
                }
            }
        }
        return list;
    }

    /**
     * Accepts only non-empty strings made entirely of Character.isDigit characters, so signs and
     * spaces fail; a digit string too long for an int still throws in Integer.valueOf, which
     * getUid catches.
     */
    private static boolean isNumeric(String str) {
        if (null == str || 0 == str.length()) {
            return false;
        }
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }
}
