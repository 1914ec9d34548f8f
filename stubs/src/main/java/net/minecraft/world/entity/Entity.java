// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public double x, y, z, fallDistance;
    public float yRot, xRot;
    public int tickCount, ticksFrozen;
    public boolean onFire, underWater, swimming, passenger, crouching, sprinting, invisible;
    public UUID uuid = UUID.randomUUID();

    public Vec3 position() { return new Vec3(x, y, z); }
    public double getY() { return y; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public UUID getUUID() { return uuid; }
    public int getTicksFrozen() { return ticksFrozen; }
    /**
     * Returns a plain flag; Minecraft derives this from remaining fire ticks and fire immunity.
     */
    public boolean isOnFire() { return onFire; }
    public boolean isUnderWater() { return underWater; }
    public boolean isSwimming() { return swimming; }
    public boolean isPassenger() { return passenger; }
    public boolean isCrouching() { return crouching; }
    public boolean isSprinting() { return sprinting; }
    public boolean isInvisible() { return invisible; }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
