// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox {
    private final Component message;
    private String value = "";

    /**
     * Font, position and size are dropped here; Minecraft's EditBox keeps them.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) { this.message = message; }

    public void setValue(String value) { this.value = value; }

    public String getValue() { return value; }

    @Override
    public String toString() { return message + " [" + value + "]"; }
}
