/*
 * Offers one static helper that returns the whole text of an asset file.
 */
package com.telsanex.pinterclub.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Reads an asset file as UTF-8 text.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so each line gets '\n' back; a file whose last line
                // has no newline gains one.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the open or a read fails, the error is printed and the text read so far is returned,
        // possibly empty.
        return builder.toString();
    }
}
