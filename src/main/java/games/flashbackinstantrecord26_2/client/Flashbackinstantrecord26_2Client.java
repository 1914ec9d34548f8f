/*
 * Starts and stops recordings by sending the "flashback start" and "flashback finish" commands,
 * driven by three key mappings, an attack callback and a per-tick check of the player, world and
 * open screen. Every trigger goes through forceCommand, which keeps the shared isRecording flag,
 * resets the timers, plays the optional sound and overlay, and sends the command. The tick handler
 * compares each watched condition with its was* flag from the previous tick, so triggers fire on a
 * change rather than for as long as a condition lasts. It reads FlashbackrecordConfig.INSTANCE
 * anew each tick. All state is static and is partly reset when the world or player is gone.
 */
package games.flashbackinstantrecord26_2.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public class Flashbackinstantrecord26_2Client implements ClientModInitializer {

    /**
     * Registered once at class load under the flashbackrecord:binds identifier, and the three key
     * mappings below are grouped under it.
     */
    public static final KeyMapping.Category FLASHBACK_CATEGORY = KeyMapping.Category
            .register(Identifier.fromNamespaceAndPath("flashbackrecord", "binds"));

    /**
     * Assigned in onInitializeClient before the tick handler that reads them every tick is
     * registered.
     */
    private static KeyMapping startRecordingKeybind;
    private static KeyMapping stopRecordingKeybind;
    private static KeyMapping configMenuKeybind;

    /**
     * Set to 5 by forceCommand when toasts or chat messages are to be hidden, then lowered by one
     * each tick until zero, giving a five-tick window after each command.
     */
    public static int suppressTicks = 0;
    /**
     * Set and cleared by forceCommand and also cleared when the world or player is gone; the start
     * triggers check it so a running recording is not started again.
     */
    public static boolean isRecording = false;
    /**
     * Ticks since the current recording began; forceCommand zeroes it on start, and it is compared
     * against the parsed max length.
     */
    public static int recordTimer = 0;
    /**
     * Pose at the last tick the player moved or turned, with afkTicks counting the ticks since
     * then. It starts at the origin, so the first tick counts as movement unless the player stands
     * exactly there with zero rotation.
     */
    public static Vec3 lastPos = Vec3.ZERO;
    public static float lastYaw = 0, lastPitch = 0;
    public static int afkTicks = 0;
    /**
     * Level game time of the local player's last hit on another player; the death check treats a
     * death within 300 ticks of it as a PvP death.
     */
    public static long lastPlayerAttackTime = 0;

    /**
     * Each was* flag holds its condition's value from the previous tick, so a trigger fires only
     * on the tick the condition changes.
     */
    public static boolean wasDeadPvp = false, wasPlayerSpotted = false, wasLowHealth = false, wasDeadAny = false;
    public static boolean wasInNether = false, wasInEnd = false, wasFlying = false, wasHighFall = false;
    public static boolean wasDarkness = false, wasWither = false, wasLevel30 = false, wasSleeping = false;
    public static boolean wasOnFire = false, wasSubmerged = false, wasRiding = false, wasCrouching = false;
    public static boolean wasSprinting = false, wasEating = false, wasBlocking = false, wasSwimming = false;
    public static boolean wasFreezing = false, wasInvisible = false, wasInvOpen = false, wasPauseOpen = false;
    public static boolean wasPoison = false, wasLevitation = false;
    public static boolean wasBelow0 = false, wasRaining = false, wasTrading = false, wasTyping = false;

    // Converts "1h", "5m", "30s" or plain seconds into ticks; falls back to 6000 ticks on bad input
    public static int parseDuration(String input) {
        input = input.trim().toLowerCase();
        try {
            // Suffixes are tested in the order h, m, s, and replace strips every copy of the
            // letter, so "1h" gives 1*60*60*20 = 72000 ticks and "30s" gives 600.
            if (input.endsWith("h")) return Integer.parseInt(input.replace("h", "")) * 60 * 60 * 20;
            if (input.endsWith("m")) return Integer.parseInt(input.replace("m", "")) * 60 * 20;
            if (input.endsWith("s")) return Integer.parseInt(input.replace("s", "")) * 20;
            // A bare number is read as seconds, so "45" gives 900 ticks. Non-integer text such as
            // "1.5m" throws and falls back to 6000 ticks, the same value as the default "5m".
            return Integer.parseInt(input) * 20;
        } catch (Exception e) { return 6000; }
    }

    // Looks up the currently open screen through the client's public Screen-typed field
    private static Object getActiveScreen(Minecraft client) {
        try {
            // getFields lists public fields, inherited ones included. The first field whose type
            // is named Screen is read. Null is returned when none matches or the read throws, and
            // then every screen check in the tick handler is false.
            for (Field f : client.getClass().getFields()) {
                if (f.getType().getSimpleName().equals("Screen")) return f.get(client);
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    public void onInitializeClient() {
        // Loads the config before the key mappings and callbacks that read INSTANCE are
        // registered.
        FlashbackrecordConfig.load();

        // The default keys are R to start, V to stop and O for the config screen; players can
        // rebind them.
        startRecordingKeybind = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.flashbackrecord.start", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, FLASHBACK_CATEGORY));
        stopRecordingKeybind = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.flashbackrecord.stop", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, FLASHBACK_CATEGORY));
        configMenuKeybind = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.flashbackrecord.config", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, FLASHBACK_CATEGORY));

        // An attack by the local player on another player stamps lastPlayerAttackTime, which the
        // death check reads, and starts a recording when autoRecordOnAttack is on.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            Minecraft client = Minecraft.getInstance();
            // Only the local client's own attacks on player entities count, so hits on mobs change
            // nothing.
            if (player == client.player && entity instanceof Player) {
                lastPlayerAttackTime = level.getGameTime();
                if (FlashbackrecordConfig.INSTANCE.autoRecordOnAttack) forceCommand(client, "flashback start");
            }
            // PASS lets the attack go on as usual.
            return InteractionResult.PASS;
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Counts down the window opened by forceCommand and stops at zero.
            if (suppressTicks > 0) suppressTicks--;
            FlashbackrecordConfig config = FlashbackrecordConfig.INSTANCE;

            // Each loop drains every queued press. A start while already recording does nothing
            // because forceCommand returns early.
            while (startRecordingKeybind.consumeClick()) {
                if (client.player != null) forceCommand(client, "flashback start");
            }

            while (configMenuKeybind.consumeClick()) {
                // Opens the screen built by FlashbackrecordConfigScreen.create, passing null.
                if (client != null) client.gui.setScreen(FlashbackrecordConfigScreen.create(null));
            }

            while (stopRecordingKeybind.consumeClick()) {
                if (client.player != null) {
                    // With preventManualStop on, the stop key only shows a red overlay, while the
                    // automatic stop triggers still work.
                    if (config.preventManualStop) {
                        client.player.sendOverlayMessage(Component.literal("Manual Stop Disabled!").withStyle(ChatFormatting.RED));
                    } else {
                        forceCommand(client, "flashback finish");
                    }
                }
            }

            // With no world or player, the recording state and counters are cleared and the rest
            // of the tick is skipped. The other was* flags keep their last values, so after
            // rejoining, a condition that is already true counts as unchanged.
            if (client.level == null || client.player == null) {
                wasPlayerSpotted = false; wasDeadPvp = false; isRecording = false; recordTimer = 0; afkTicks = 0;
                return;
            }

            if (isRecording) {
                recordTimer++;
                // The duration string is parsed again every tick, so a config change applies at
                // once; with "5m" a recording is finished once recordTimer reaches 6000.
                if (config.enableMaxLength) {
                    int maxTicks = parseDuration(config.maxLengthDuration);
                    if (recordTimer >= maxTicks) forceCommand(client, "flashback finish");
                }
            }

            if (config.autoStopOnStandStill) {
                // The comparison is exact, so any movement or head turn resets the count. After
                // more than 600 still ticks (30 seconds) a running recording is finished.
                if (client.player.position().equals(lastPos) && client.player.getYRot() == lastYaw && client.player.getXRot() == lastPitch) {
                    afkTicks++;
                    // afkTicks keeps rising while nothing is recording, but forceCommand zeroes it
                    // on start, so a new recording gets the full 600 ticks.
                    if (afkTicks > 600 && isRecording) forceCommand(client, "flashback finish");
                } else {
                    afkTicks = 0;
                    lastPos = client.player.position();
                    lastYaw = client.player.getYRot();
                    lastPitch = client.player.getXRot();
                }
            }

            if (config.autoRecordOnPlayerSpotted) {
                boolean currentlySpotted = false;
                // No player is looked for during the local player's first 60 ticks (three
                // seconds), so players already nearby on joining trigger only after that.
                if (client.player.tickCount > 60) {
                    for (AbstractClientPlayer otherPlayer : client.level.players()) {
                        if (otherPlayer != client.player && !otherPlayer.getUUID().equals(client.player.getUUID())) {
                            // 16384 is 128 squared, so any non-spectator player within 128 blocks
                            // counts.
                            if (!otherPlayer.isSpectator() && otherPlayer.distanceToSqr(client.player) <= 16384) {
                                currentlySpotted = true; 
                                break;
                            }
                        }
                    }
                }
                
                // Starts only when a player newly comes into range, not for as long as one stays.
                if (currentlySpotted && !wasPlayerSpotted && !isRecording) {
                    forceCommand(client, "flashback start");
                }
                wasPlayerSpotted = currentlySpotted;
            }

            boolean isDead = client.player.isDeadOrDying();
            // A death counts once, on the tick it begins. With autoRecordOnAttack on, it finishes
            // a running recording only if the local player hit another player within the last 300
            // ticks. For example, an attack at game time 1000 and a death at 1250 give 250, which
            // finishes.
            if (isDead && !wasDeadPvp) {
                if (config.autoRecordOnAttack) {
                    if (client.level.getGameTime() - lastPlayerAttackTime <= 300 && isRecording) {
                        forceCommand(client, "flashback finish");
                    }
                }
            }
            wasDeadPvp = isDead;

            // Has its own flag apart from wasDeadPvp, so each death check gets its own edge. If
            // both options are on and nothing is recording, the start runs first and the finish
            // then ends that recording in the same tick.
            if (isDead && !wasDeadAny) {
                if (config.autoRecordOnDeathAny && !isRecording) forceCommand(client, "flashback start");
                if (config.autoStopOnDeath && isRecording) forceCommand(client, "flashback finish");
            }
            wasDeadAny = isDead;

            // The remaining triggers share one pattern: a start needs the condition to turn true
            // this tick, its option to be on and no recording to be running. Health of 6.0 or less
            // is three hearts or fewer.
            boolean isLow = client.player.getHealth() <= 6.0f;
            if (isLow && !wasLowHealth && config.autoRecordOnLowHealth && !isRecording) forceCommand(client, "flashback start");
            wasLowHealth = isLow;

            boolean isDark = client.player.hasEffect(MobEffects.DARKNESS);
            if (isDark && !wasDarkness && config.autoRecordOnDarkness && !isRecording) forceCommand(client, "flashback start");
            wasDarkness = isDark;

            boolean isWither = client.player.hasEffect(MobEffects.WITHER);
            if (isWither && !wasWither && config.autoRecordOnWitherEffect && !isRecording) forceCommand(client, "flashback start");
            wasWither = isWither;

            boolean isPoison = client.player.hasEffect(MobEffects.POISON);
            if (isPoison && !wasPoison && config.autoRecordOnPoison && !isRecording) forceCommand(client, "flashback start");
            wasPoison = isPoison;

            boolean isLevitation = client.player.hasEffect(MobEffects.LEVITATION);
            if (isLevitation && !wasLevitation && config.autoRecordOnLevitation && !isRecording) forceCommand(client, "flashback start");
            wasLevitation = isLevitation;

            boolean isFire = client.player.isOnFire();
            if (isFire && !wasOnFire && config.autoRecordOnFire && !isRecording) forceCommand(client, "flashback start");
            wasOnFire = isFire;

            // Counts as freezing only after more than 100 frozen ticks.
            boolean isFreeze = client.player.getTicksFrozen() > 100;
            if (isFreeze && !wasFreezing && config.autoRecordOnFreezing && !isRecording) forceCommand(client, "flashback start");
            wasFreezing = isFreeze;

            // Leaving either the Nether or the End finishes a running recording when
            // autoStopOnLeaveDim is on.
            boolean inNether = client.level.dimension() == Level.NETHER;
            if (inNether && !wasInNether && config.autoRecordOnEnterNether && !isRecording) forceCommand(client, "flashback start");
            if (!inNether && wasInNether && config.autoStopOnLeaveDim && isRecording) forceCommand(client, "flashback finish");
            wasInNether = inNether;

            boolean inEnd = client.level.dimension() == Level.END;
            if (inEnd && !wasInEnd && config.autoRecordOnEnterEnd && !isRecording) forceCommand(client, "flashback start");
            if (!inEnd && wasInEnd && config.autoStopOnLeaveDim && isRecording) forceCommand(client, "flashback finish");
            wasInEnd = inEnd;

            boolean isBelow0 = client.player.getY() < 0.0;
            if (isBelow0 && !wasBelow0 && config.autoRecordOnYBelow0 && !isRecording) forceCommand(client, "flashback start");
            wasBelow0 = isBelow0;

            boolean isRaining = client.level.isRaining();
            if (isRaining && !wasRaining && config.autoRecordOnRain && !isRecording) forceCommand(client, "flashback start");
            wasRaining = isRaining;

            boolean isFly = client.player.isFallFlying();
            if (isFly && !wasFlying && config.autoRecordOnElytra && !isRecording) forceCommand(client, "flashback start");
            wasFlying = isFly;

            // A fall of more than 10 blocks so far counts, and the flag stays set until
            // fallDistance drops back.
            boolean isFall = client.player.fallDistance > 10.0;
            if (isFall && !wasHighFall && config.autoRecordOnHighFall && !isRecording) forceCommand(client, "flashback start");
            wasHighFall = isFall;

            boolean isSub = client.player.isUnderWater();
            if (isSub && !wasSubmerged && config.autoRecordOnSubmerged && !isRecording) forceCommand(client, "flashback start");
            wasSubmerged = isSub;

            boolean isSwim = client.player.isSwimming();
            if (isSwim && !wasSwimming && config.autoRecordOnSwimming && !isRecording) forceCommand(client, "flashback start");
            wasSwimming = isSwim;

            boolean isRide = client.player.isPassenger();
            if (isRide && !wasRiding && config.autoRecordOnRiding && !isRecording) forceCommand(client, "flashback start");
            wasRiding = isRide;

            boolean isCrouch = client.player.isCrouching();
            if (isCrouch && !wasCrouching && config.autoRecordOnCrouching && !isRecording) forceCommand(client, "flashback start");
            wasCrouching = isCrouch;

            boolean isSprint = client.player.isSprinting();
            if (isSprint && !wasSprinting && config.autoRecordOnSprinting && !isRecording) forceCommand(client, "flashback start");
            wasSprinting = isSprint;

            // isUsingItem is true for any held item use, such as drawing a bow, and not only for
            // eating.
            boolean isEat = client.player.isUsingItem();
            if (isEat && !wasEating && config.autoRecordOnEating && !isRecording) forceCommand(client, "flashback start");
            wasEating = isEat;

            boolean isBlock = client.player.isBlocking();
            if (isBlock && !wasBlocking && config.autoRecordOnBlocking && !isRecording) forceCommand(client, "flashback start");
            wasBlocking = isBlock;

            // Waking finishes the recording with autoStopOnWakeUp on, whichever trigger started
            // it.
            boolean isSleep = client.player.isSleeping();
            if (isSleep && !wasSleeping && config.autoRecordOnSleep && !isRecording) forceCommand(client, "flashback start");
            if (!isSleep && wasSleeping && config.autoStopOnWakeUp && isRecording) forceCommand(client, "flashback finish");
            wasSleeping = isSleep;

            boolean isInvisible = client.player.isInvisible();
            if (isInvisible && !wasInvisible && config.autoRecordOnInvisible && !isRecording) forceCommand(client, "flashback start");
            wasInvisible = isInvisible;

            boolean isLevel30 = client.player.experienceLevel >= 30;
            if (isLevel30 && !wasLevel30 && config.autoRecordOnLevel30 && !isRecording) forceCommand(client, "flashback start");
            wasLevel30 = isLevel30;

            // Read once and shared by the four screen checks below.
            Object currentScreen = getActiveScreen(client);
            
            // A MerchantScreen is itself a container screen, so a trade also sets isInvOpen, and
            // closing the trade can finish the recording through autoStopOnInventoryClose.
            boolean isInvOpen = currentScreen instanceof AbstractContainerScreen;
            if (isInvOpen && !wasInvOpen && config.autoRecordOnInventoryOpen && !isRecording) forceCommand(client, "flashback start");
            if (!isInvOpen && wasInvOpen && config.autoStopOnInventoryClose && isRecording) forceCommand(client, "flashback finish");
            wasInvOpen = isInvOpen;

            boolean isTrading = currentScreen instanceof MerchantScreen;
            if (isTrading && !wasTrading && config.autoRecordOnTrading && !isRecording) forceCommand(client, "flashback start");
            wasTrading = isTrading;

            boolean isTyping = currentScreen instanceof ChatScreen;
            if (isTyping && !wasTyping && config.autoRecordOnTyping && !isRecording) forceCommand(client, "flashback start");
            wasTyping = isTyping;

            // The pause screen can only stop a recording; there is no start option for it.
            boolean isPause = currentScreen instanceof PauseScreen;
            if (isPause && !wasPauseOpen && config.autoStopOnPause && isRecording) forceCommand(client, "flashback finish");
            wasPauseOpen = isPause;
        });
    }

    /**
     * Start and finish change state only on a real change: a start while recording or a finish
     * while idle returns before anything is sent. Any other string skips both branches and is sent
     * as it is.
     */
    public static void forceCommand(Minecraft client, String command) {
        FlashbackrecordConfig config = FlashbackrecordConfig.INSTANCE;

        if (command.equals("flashback start")) {
            if (isRecording) return;
            // The state changes even when there is no player, and in that case no command is sent.
            isRecording = true; recordTimer = 0; afkTicks = 0;
            // Both sounds use the note-block pling, with pitch 2.0 for a start and 0.5 for a stop.
            if (config.playSoundOnStart && client.player != null) client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING.value(), 2.0F));
            if (config.actionbarNotification && client.player != null) client.player.sendOverlayMessage(Component.literal("Flashback Started!").withStyle(ChatFormatting.RED));
        } 
        else if (command.equals("flashback finish")) {
            if (!isRecording) return;
            isRecording = false;
            if (config.playSoundOnStop && client.player != null) client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING.value(), 0.5F));
            if (config.actionbarNotification && client.player != null) client.player.sendOverlayMessage(Component.literal("Flashback Saved!").withStyle(ChatFormatting.GREEN));
        }

        // Opens the five-tick window before the command goes out.
        if (config.disableToasts || config.disableChatMessages) suppressTicks = 5;

        // sendCommand takes the command text without a leading slash.
        if (client.player != null) client.player.connection.sendCommand(command);
    }
}
