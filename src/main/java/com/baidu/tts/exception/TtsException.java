/*
 * Extends Throwable directly rather than Exception and adds no members.
 */
package com.baidu.tts.exception;

public class TtsException extends Throwable {
}
