// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public float health = 20;
    public final Set<Holder<?>> effects = new HashSet<>();
    public boolean fallFlying, usingItem, blocking, sleeping, spectator;
    public int experienceLevel;

    public float getHealth() { return health; }
    public boolean isDeadOrDying() { return health <= 0; }
    public boolean hasEffect(Holder<?> effect) { return effects.contains(effect); }
    public boolean isFallFlying() { return fallFlying; }
    public boolean isUsingItem() { return usingItem; }
    /**
     * Plain flag; Minecraft checks the item in use.
     */
    public boolean isBlocking() { return blocking; }
    public boolean isSleeping() { return sleeping; }
    public boolean isSpectator() { return spectator; }
}
