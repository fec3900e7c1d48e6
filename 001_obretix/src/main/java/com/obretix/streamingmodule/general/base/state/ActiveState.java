/*
 * Three-state switch whose constants print as their short text rather than their enum name, and
 * which parses text back without regard to case, falling back to UNKNOWN.
 */
package com.obretix.streamingmodule.general.base.state;

import java.util.ArrayList;
import java.util.List;

public enum ActiveState {
    UNKNOWN("unknown"),
    ENABLED("on"),
    DISABLED("off");

    private final String text;

    ActiveState(String text) {
        this.text = text;
    }

    /**
     * For example, fromText("OFF") gives DISABLED; unmatched text or null gives UNKNOWN.
     */
    public static ActiveState fromText(String text) {
        for (ActiveState e : ActiveState.values()) {
            if (e.text.equalsIgnoreCase(text)) {
                return e;
            }
        }
        return UNKNOWN;
    }

    public static List<String> toList() {
        List<String> list = new ArrayList<>();
        for (ActiveState state : ActiveState.values()) {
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
