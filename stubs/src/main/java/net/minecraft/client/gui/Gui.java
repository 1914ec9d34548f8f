// Stand-in for Minecraft's Gui.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * Unlike the game, setting a screen here also prints its title and widgets to standard output.
     */
    public void setScreen(Screen screen) {
        minecraft.screen = screen;
        if (screen == null) {
            System.out.println("screen: none");
            return;
        }
        screen.init(minecraft);
        System.out.println("screen: " + screen.getTitle());
        for (int i = 0; i < screen.children().size(); i++) System.out.println("  " + i + ": " + screen.children().get(i));
    }
}
