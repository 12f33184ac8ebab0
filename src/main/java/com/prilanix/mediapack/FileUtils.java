/*
 * Reads a whole text file into one string or overwrites a file with a string, using java.io
 * readers and writers; the Context parameters are not used.
 */
package com.prilanix.mediapack;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    public static String readFile(Context context, File fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line;
            // readLine strips line terminators, so the lines are joined with no separator; for
            // example, a file holding "1", a newline and "0" reads back as "10".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
        }
        // Reached on any IOException, including a missing file, so callers must handle null.
        return null;
    }

    public static boolean writeFile(Context context, File fileName, String content) {
        FileWriter writer;
        try {
            // FileWriter opened without the append flag truncates the file, so content replaces
            // whatever was there.
            writer = new FileWriter(fileName);
            writer.append(content);
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Failure is reported only through the false return and the printed stack trace.
            return false;
        }
    }


}
