/*
 * Stand-in for the speech SDK's player (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.player;

/**
 * No audio device here: a player plays nothing.
 */
public class Player {
}
