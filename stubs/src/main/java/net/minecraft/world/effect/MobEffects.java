// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * These hold plain strings, not MobEffect values as in the game.
     */
    public static final Holder<String> DARKNESS = new Holder<>("darkness"), WITHER = new Holder<>("wither"),
            POISON = new Holder<>("poison"), LEVITATION = new Holder<>("levitation");
}
