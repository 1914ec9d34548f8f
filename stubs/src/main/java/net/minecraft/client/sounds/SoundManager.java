// Stand-in for Minecraft's SoundManager.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        // Only prints; Minecraft plays the sound.
        Minecraft.print("sound: " + sound.sound().path() + " pitch " + sound.pitch());
    }
}
