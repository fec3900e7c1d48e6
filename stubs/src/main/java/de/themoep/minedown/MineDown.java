// Stand-in for MineDown (de.themoep.minedown): '&' colour codes and [text](link|suggest_command=…|run_command=…|#colour) to bungee-chat components.
package de.themoep.minedown;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class MineDown {

    public static BaseComponent[] parse(String... lines) {
        // Only & codes and bracket links are read here; MineDown also parses **bold**-style
        // markers and backslash escapes, which this stub leaves as text.
        String s = ChatColor.translateAlternateColorCodes('&', String.join("\n", lines));
        List<BaseComponent> out = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        String format = "";
        int i = 0;
        while (i < s.length()) {
            int close = s.charAt(i) == '[' ? closing(s, i) : -1;
            int end = close > 0 && close + 1 < s.length() && s.charAt(close + 1) == '(' ? s.indexOf(')', close + 2) : -1;
            if (end < 0) {
                plain.append(s.charAt(i++));
                continue;
            }
            format = add(out, format, plain.toString(), null);
            plain.setLength(0);
            add(out, format, s.substring(i + 1, close), s.substring(close + 2, end));
            i = end + 1;
        }
        add(out, format, plain.toString(), null);
        return out.toArray(new BaseComponent[0]);
    }

    /** Index of the ']' that closes the '[' at start, or -1. */
    private static int closing(String s, int start) {
        int depth = 0;
        for (int i = start; i < s.length(); i++) {
            if (s.charAt(i) == '[') depth++;
            else if (s.charAt(i) == ']' && --depth == 0) return i;
        }
        return -1;
    }

    /** Appends text (in the running legacy format) with the given link action; returns the format in effect after it. */
    private static String add(List<BaseComponent> out, String format, String text, String action) {
        if (text.isEmpty()) return format;
        for (BaseComponent c : TextComponent.fromLegacyText(format + text, null)) {
            if (action != null) apply(c, action);
            out.add(c);
        }
        if (action != null) return format;
        for (int i = 0; i < text.length() - 1; i++) {
            if (text.charAt(i) != ChatColor.COLOR_CHAR) continue;
            char code = Character.toLowerCase(text.charAt(i + 1));
            format = ("klmno".indexOf(code) >= 0 ? format : "") + ChatColor.COLOR_CHAR + code;
        }
        return format;
    }

    private static void apply(BaseComponent c, String action) {
        int eq = action.indexOf('=');
        String key = eq > 0 ? action.substring(0, eq).toLowerCase() : "";
        // Only these click keys are read in this stub; MineDown's hover= and insert= fall through
        // here into the colour and link loop below.
        if (key.equals("suggest_command") || key.equals("run_command") || key.equals("open_url")) {
            c.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(key.toUpperCase()), action.substring(eq + 1)));
            return;
        }
        for (String part : action.trim().split(" +")) {
            if (part.isEmpty()) continue;
            if (part.startsWith("#") || !part.contains(".")) {
                try {
                    c.setColor(ChatColor.of(part.toUpperCase()));
                } catch (IllegalArgumentException ignored) {
                }
            } else {
                c.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, part.contains("://") ? part : "https://" + part));
            }
        }
    }
}
