// Stand-in for the speech SDK's engine modes.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
