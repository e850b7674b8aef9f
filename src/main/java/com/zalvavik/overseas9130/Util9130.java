/*
 * Switches debug logging on or off. Log writes to logcat under a fixed tag only while DEBUG is
 * true, and initDebug sets DEBUG from the joint_debug.config asset.
 */
package com.zalvavik.overseas9130;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Util9130 {
    public static boolean DEBUG = false;// 测试状态

    private static final String TAG = "ExampleStudio";

    // 根据是否开启debug输出Log
    public static void Log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Returns early once DEBUG is true. Otherwise any first line, even an empty one, switches
     * DEBUG on, so a file holding only a newline enables logging while a zero-byte file does not.
     * A missing asset throws IOException and leaves DEBUG false.
     */
    public static void initDebug(Context ctx) {
        //根据asset目录下的joint_debug.config文件是否有内容判断是否需要输出debug信息
        //联调模式
        if(DEBUG)
        {
            Log( "=====Joint Debug  is  True======");
            return;
        }

        try {
            InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets()
                    .open("joint_debug.config"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = bufReader.readLine();
            if (line != null) {
                DEBUG = true;
            }
            bufReader.close();
            inputReader.close();

        }catch (IOException e) {
            DEBUG = false;
        }finally {
            Log( "=====Joint Debug  ==  "+DEBUG);
        }
    }


}
