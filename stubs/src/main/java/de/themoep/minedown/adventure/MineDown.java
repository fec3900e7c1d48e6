// Stand-in for MineDown's adventure flavour (de.themoep.minedown.adventure): the same markup as an adventure Component.
package de.themoep.minedown.adventure;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.md_5.bungee.api.chat.BaseComponent;

public class MineDown {
    private final String message;

    public MineDown(String message) {
        this.message = message;
    }

    /**
     * Built from the bungee parse in this stub, so only text, colour, the five decorations and
     * click actions carry over, unlike MineDown's own adventure parser.
     */
    public Component toComponent() {
        TextComponent.Builder builder = Component.text();
        for (BaseComponent c : de.themoep.minedown.MineDown.parse(message)) {
            TextComponent.Builder part = Component.text().content(((net.md_5.bungee.api.chat.TextComponent) c).getText());
            if (c.getColorRaw() != null && c.getColorRaw().getColor() != null)
                part.color(TextColor.color(c.getColorRaw().getColor().getRGB() & 0xFFFFFF));
            Boolean[] set = {c.isBoldRaw(), c.isItalicRaw(), c.isUnderlinedRaw(), c.isStrikethroughRaw(), c.isObfuscatedRaw()};
            TextDecoration[] decorations = {TextDecoration.BOLD, TextDecoration.ITALIC, TextDecoration.UNDERLINED,
                    TextDecoration.STRIKETHROUGH, TextDecoration.OBFUSCATED};
            for (int i = 0; i < set.length; i++) {
                if (set[i] != null) part.decoration(decorations[i], set[i]);
            }
            if (c.getClickEvent() != null)
                part.clickEvent(ClickEvent.clickEvent(ClickEvent.Action.valueOf(c.getClickEvent().getAction().name()), c.getClickEvent().getValue()));
            builder.append(part);
        }
        return builder.build();
    }
}
