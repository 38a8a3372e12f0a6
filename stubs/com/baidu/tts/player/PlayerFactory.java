/*
 * Stand-in for the speech SDK's player factory (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.player;

import com.baidu.tts.constants.TtsMode;
import com.baidu.tts.model.TtsConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayerFactory {
    private static final PlayerFactory instance = new PlayerFactory();
    private final List<Player> players = new ArrayList<>();

    public static PlayerFactory getInstance() {
        return instance;
    }

    public synchronized Player createPlayer(TtsMode mode, TtsConfig config) {
        Player player = new Player();
        players.add(player);
        return player;
    }

    public synchronized void release() {
        players.clear();
    }
}
