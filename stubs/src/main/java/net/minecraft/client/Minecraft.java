// Stand-in for Minecraft's game client: the fields and methods the mod calls, and a log of what the mod hands to the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    /** What the mod has handed to the game, a line each, for tests to read. */
    public static final List<String> OUTPUT = new ArrayList<>();
    private static Minecraft instance;
    private final SoundManager soundManager = new SoundManager();
    public AbstractClientPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui(this);
    public Screen screen;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public SoundManager getSoundManager() { return soundManager; }

    public static void print(String line) {
        System.out.println(line);
        OUTPUT.add(line);
    }
}
