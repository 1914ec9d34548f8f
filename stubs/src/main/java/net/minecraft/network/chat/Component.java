// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String text, ChatFormatting style) {
    public static Component literal(String text) { return new Component(text, null); }

    /**
     * Replaces any earlier style; Minecraft adds the format to the existing style.
     */
    public Component withStyle(ChatFormatting style) { return new Component(text, style); }

    @Override
    public String toString() { return style == null ? text : text + " (" + style.name().toLowerCase() + ")"; }
}
