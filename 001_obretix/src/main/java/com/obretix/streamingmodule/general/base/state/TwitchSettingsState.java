/*
 * Names Twitch settings by short text, parsing case-insensitively with a fallback to UNKNOWN and
 * printing the text rather than the enum name, the same way ActiveState does.
 */
package com.obretix.streamingmodule.general.base.state;

import java.util.ArrayList;
import java.util.List;

public enum TwitchSettingsState {
    UNKNOWN("unknown"),
    TWITCHCHAT("twitchchat"),
    CHATCOMMAND("chatcommand"),
    OWNDROPS("owndrops"),
    COMMANDFILTER("commandfilter"),
    USECHATCOLOR("usechatcolor"),
    /**
     * The text is singular, so fromText("twitchmessage") gives this constant while
     * fromText("twitchmessages") gives UNKNOWN.
     */
    TWITCHMESSAGES("twitchmessage");

    private final String text;

    TwitchSettingsState(String text) {
        this.text = text;
    }

    public static TwitchSettingsState fromText(String text) {
        for (TwitchSettingsState e : TwitchSettingsState.values()) {
            if (e.text.equalsIgnoreCase(text)) {
                return e;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the six texts other than unknown, in declaration order.
     */
    public static List<String> toList() {
        List<String> list = new ArrayList<>();
        for (TwitchSettingsState state : TwitchSettingsState.values()) {
            if (!state.equals(UNKNOWN)) {
                list.add(state.toString());
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return text;
    }
}
