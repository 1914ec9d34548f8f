// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private final List<Object> children = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) { this.title = title; }

    protected Screen() { title = Component.literal(getClass().getSimpleName()); }

    public Component getTitle() { return title; }

    public List<Object> children() { return children; }

    /**
     * Takes no width or height, unlike Minecraft's Screen.init, and makes a new Font instead of
     * using the client's.
     */
    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.font = new Font();
        children.clear();
        init();
    }

    protected void init() {}

    protected <T> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void onClose() { minecraft.gui.setScreen(null); }
}
