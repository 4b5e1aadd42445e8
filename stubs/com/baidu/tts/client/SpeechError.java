// Stand-in for the speech SDK's error record.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
