/*
 * Stand-in for the speech SDK's event (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.model;

import com.baidu.tts.api.engine.TtsError;

public class TtsEvent {
    public enum Type {
        START, END, ERROR
    }

    private final Type type;
    private final String text;
    private final TtsError error;

    private TtsEvent(Type type, String text, TtsError error) {
        this.type = type;
        this.text = text;
        this.error = error;
    }

    public static TtsEvent start(SpeechRequest request) {
        return new TtsEvent(Type.START, request.getText(), null);
    }

    public static TtsEvent end(SpeechRequest request) {
        return new TtsEvent(Type.END, request.getText(), null);
    }

    public static TtsEvent fromError(TtsError error) {
        return new TtsEvent(Type.ERROR, null, error);
    }

    @Override
    public String toString() {
        return type + " " + (error == null ? text : error);
    }
}
