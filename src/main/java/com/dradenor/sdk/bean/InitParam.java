package com.dradenor.sdk.bean;

/**
 * What a game gives GameSdk.init. serverUrl is the address of the game's server.
 */
public class InitParam {
    public String gameId;
    public String channelId;
    public boolean showOtherLogin;
    public String serverUrl;
}
