// Stand-in for the speech SDK's synthesizer: a device that plays no sound. It keeps its context,
// listener and params, tells the listener of each text it speaks and logs it. The speech finishes
// on the next turn of the main loop, unless it is paused or released first.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";

    private static final String TAG = "SpeechSynthesizer";
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private Context context;
    private SpeechSynthesizerListener listener;
    private final Map<String, String> params = new HashMap<>();
    private String state = "released";
    private String speaking;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (speaking != null && !state.equals("paused") && !state.equals("released")) {
                String text = speaking;
                speaking = null;
                listener.onSpeechFinish(text);
            }
        }
    };

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** The stand-in signs in nowhere: the app id and keys are not used. */
    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public int initTts(TtsMode mode) {
        setState("ready " + mode);
        return 0;
    }

    /** The stand-in speaks no English apart: the model files are not read. */
    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return 0;
    }

    public int speak(String text) {
        if (context == null || state.equals("released")) {
            return -1;
        }
        listener.onSynthesizeStart(text);
        listener.onSpeechStart(text);
        Log.i(TAG, "speak volume=" + params.get(PARAM_VOLUME) + " speed=" + params.get(PARAM_SPEED)
                + " pitch=" + params.get(PARAM_PITCH) + ": " + text);
        speaking = text;
        handler.post(finish);
        return 0;
    }

    public int pause() {
        setState("paused");
        return 0;
    }

    public int resume() {
        setState("resumed");
        handler.post(finish);
        return 0;
    }

    public void release() {
        setState("released");
        context = null;
        listener = null;
    }

    private void setState(String state) {
        this.state = state;
        Log.i(TAG, state);
    }
}
