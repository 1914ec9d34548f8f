// Stand-in for Minecraft's Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    private Component message;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void setMessage(Component message) { this.message = message; }

    public void onPress() { onPress.onPress(this); }

    @Override
    public String toString() { return message.toString(); }

    public interface OnPress { void onPress(Button button); }

    public record Builder(Component message, OnPress onPress) {
        /**
         * Ignores position and size, unlike Minecraft's builder, which sets them on the button.
         */
        public Builder bounds(int x, int y, int width, int height) { return this; }

        public Button build() { return new Button(message, onPress); }
    }
}
