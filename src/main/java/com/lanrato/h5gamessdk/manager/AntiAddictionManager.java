/*
 * Keeps one process-wide boolean, written through setEnterGame on the single shared instance.
 */
package com.lanrato.h5gamessdk.manager;

/**
 * Keeps whether the player has entered the game.
 */
public class AntiAddictionManager {
    private AntiAddictionManager(){

    }
    private static AntiAddictionManager instance;
    /**
     * Builds the instance on the first call, and every later call returns that same object.
     */
    public static AntiAddictionManager getInstance(){
        if(instance == null){
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    private boolean enterGame;

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }
}
