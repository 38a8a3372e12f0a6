/*
 * Stand-in for the speech SDK's request (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.model;

public class SpeechRequest {
    private final String text;

    public SpeechRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
