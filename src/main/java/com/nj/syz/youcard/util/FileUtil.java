/*
 * Reads a whole text file from the app's assets into one string.
 */
package com.nj.syz.youcard.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 操作文件的工具类
 */
public class FileUtil {

    /**
     * 读取Assets里文件
     */
    public String readAsset(Context context, String name) {

        // readLine drops line terminators, so lines are joined with no separator: "a\nb" becomes
        // "ab". On an IOException, such as a missing asset, whatever was read so far is returned,
        // possibly an empty string.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            AssetManager assetManager = context.getAssets();

            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(name)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        return stringBuilder.toString();
    }

}
