// Stand-in for the speech SDK's engine information: names the stand-in and reads model files.
package com.baidu.tts.client;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SynthesizerTool {
    public static String getEngineVersion() {
        return "stand-in";
    }

    public static String getEngineInfo() {
        return "speech stand-in, plays no sound";
    }

    /**
     * The first line of the model file at path, or null where there is none.
     */
    public static String getModelInfo(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
