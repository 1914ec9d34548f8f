/*
 * Drives the mod end to end through Main: each test sets options on FlashbackrecordConfig, feeds
 * command lines such as press, tick, set, join and screen to Main.run, and reads back what the mod
 * handed to the game from Minecraft.OUTPUT. commands() keeps only the flashback command lines, so
 * most checks compare a plain sequence of start and finish. The client's public statics, INSTANCE,
 * OUTPUT and the joined players are shared by all tests, so newGame must run before each scenario,
 * and the looping tests call it again themselves.
 */
package games.flashbackinstantrecord26_2.client;

import static games.flashbackinstantrecord26_2.client.Flashbackinstantrecord26_2Client.*;
import static games.flashbackinstantrecord26_2.client.FlashbackrecordConfig.*;
import static net.minecraft.client.Minecraft.OUTPUT;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.*;
import java.nio.file.*;
import java.util.List;

import games.flashbackinstantrecord26_2.mixin.ChatComponentMixin;
import games.flashbackinstantrecord26_2.mixin.ToastManagerMixin;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The mod starts once, as the stand-in game client starts it; each test drives a new client with
 * default options and the client's statics reset.
 */
class Flashbackinstantrecord26_2ClientTest {
    /**
     * press only raises the key's click count; the mod acts on it during a later tick, so each of
     * these is followed by tick.
     */
    private static final String START = "press key.flashbackrecord.start", STOP = "press key.flashbackrecord.stop";
    private Minecraft client;
    /**
     * The same object as INSTANCE after newGame, so setting an option here changes what the mod
     * reads on the next tick.
     */
    private FlashbackrecordConfig config;

    static {
        // Registered key mappings and event listeners live in static maps and lists, and Event
        // lists only grow, so starting the mod again would add every listener a second time.
        try { Main.start(); } catch (Exception e) { throw new ExceptionInInitializerError(e); }
    }

    @BeforeEach
    void newGame() throws Exception {
        for (Field field : Flashbackinstantrecord26_2Client.class.getFields()) {
            // A one-element array of the field's type yields that type's default (0, false or
            // null); Vec3 fields get Vec3.ZERO instead of null.
            if (!Modifier.isFinal(field.getModifiers())) field.set(null, field.getType() == Vec3.class ? Vec3.ZERO : Array.get(Array.newInstance(field.getType(), 1), 0));
        }
        config = INSTANCE = new FlashbackrecordConfig();
        // newClient also empties Main's map of joined players, so names joined in an earlier test
        // are unknown here.
        client = Main.newClient();
        // Drops lines left over from startup and earlier tests, so each assertion sees only this
        // test's output.
        OUTPUT.clear();
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) Main.run(client, line);
    }

    private List<String> commands() {
        // The prefix "command: flashback " is 19 characters long, so "command: flashback start"
        // becomes "start".
        return OUTPUT.stream().filter(line -> line.startsWith("command: flashback ")).map(line -> line.substring(19)).toList();
    }

    @Test
    void entrypointsLoadFromFabricModJson() throws Exception {
        // Expects the key codes 82, 86 and 79 for the start, stop and config keys.
        assertEquals(List.of(82, 86, 79), List.of("start", "stop", "config").stream().map(key -> KeyMapping.ALL.get("key.flashbackrecord." + key).key).toList());
        // The generator only counts createPack calls, so exactly one pack means the datagen
        // entrypoint created one pack.
        FabricDataGenerator generator = new FabricDataGenerator();
        ((DataGeneratorEntrypoint) Main.load("fabric-datagen").get(0)).onInitializeDataGenerator(generator);
        assertEquals(1, generator.packs);
    }

    @Test
    void configLoadCreatesTheFileReadsItsKeysAndKeepsTheOptionsOnBadJson() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("flashbackinstantrecord.json");
        // With no file present, load must write one holding the defaults, including
        // maxLengthDuration 5m.
        Files.deleteIfExists(file);
        load();
        assertTrue(Files.readString(file).contains("\"maxLengthDuration\": \"5m\""));
        // A file naming one key still loads that key, and maxLengthDuration, left out, keeps its
        // default.
        Files.writeString(file, "{\"autoRecordOnRain\": true}");
        load();
        assertTrue(INSTANCE.autoRecordOnRain);
        assertEquals("5m", INSTANCE.maxLengthDuration);
        FlashbackrecordConfig before = INSTANCE;
        // For either unreadable text, INSTANCE must remain the same object, so bad JSON neither
        // resets nor replaces the options in memory.
        for (String text : List.of("not json", "")) {
            Files.writeString(file, text);
            load();
            assertSame(before, INSTANCE);
        }
    }

    @Test
    void configKeyOpensTheScreenWhoseToggleAndDoneAreSaved() throws Exception {
        // The click is acted on only once a tick runs, which opens the config screen.
        run("press key.flashbackrecord.config", "tick");
        assertInstanceOf(FlashbackrecordConfigScreen.class, client.screen);
        // Widget indexes follow the screen's init order (one toggle per boolean option, then the
        // edit box, then Done), which here puts autoRecordOnRain at 24, the edit box at 42 and
        // Done at 43; adding or reordering a boolean option shifts them.
        run("click 24", "type 42 2m");
        assertEquals("autoRecordOnRain: ON", client.screen.children().get(24).toString());
        // Done writes the edit box into the config, saves, and returns to the parent screen, which
        // is null here.
        run("click 43");
        assertNull(client.screen);
        // Replacing INSTANCE before load proves both values came back from the saved file rather
        // than from memory.
        INSTANCE = new FlashbackrecordConfig();
        load();
        assertTrue(INSTANCE.autoRecordOnRain);
        assertEquals("2m", INSTANCE.maxLengthDuration);
    }

    @Test
    void startKeySendsStartOnceWithSoundAndMessage() throws Exception {
        config.playSoundOnStart = config.actionbarNotification = true;
        // The second press, a tick later, must not send a second start; the high-pitch sound and
        // the red overlay are logged before the command.
        run(START, "tick", START, "tick");
        assertEquals(List.of("sound: block.note_block.pling pitch 2.0", "overlay: Flashback Started! (red)", "command: flashback start"), OUTPUT);
    }

    @Test
    void stopKeyFinishesUnlessManualStopIsPrevented() throws Exception {
        config.playSoundOnStop = config.actionbarNotification = true;
        run(START, "tick");
        OUTPUT.clear();
        run(STOP, "tick");
        // A stop gives the low-pitch sound, the green overlay and then the finish command, in that
        // order.
        assertEquals(List.of("sound: block.note_block.pling pitch 0.5", "overlay: Flashback Saved! (green)", "command: flashback finish"), OUTPUT);
        config.preventManualStop = true;
        run(START, "tick");
        OUTPUT.clear();
        run(STOP, "tick");
        // With preventManualStop on, the stop key only shows a red overlay and sends no command.
        assertEquals(List.of("overlay: Manual Stop Disabled! (red)"), OUTPUT);
    }

    @Test
    void maxLengthFinishesAfterTheDuration() throws Exception {
        config.enableMaxLength = true;
        // 2s is 40 ticks: the tick that starts the recording plus 38 more leave it running, and
        // the next tick sends finish.
        config.maxLengthDuration = "2s";
        run(START, "tick 39");
        assertEquals(List.of("start"), commands());
        run("tick");
        assertEquals(List.of("start", "finish"), commands());
        // Suffixes h, m and s convert at 20 ticks a second (1h = 72000, 2m = 2400, 30s = 600); a
        // bare number counts seconds (10 gives 200), and text parseDuration cannot read gives
        // 6000, the same as the 5m default.
        assertEquals(List.of(72000, 2400, 600, 200, 6000), List.of("1h", "2m", "30s", "10", "soon").stream().map(text -> parseDuration(text)).toList());
    }

    @Test
    void standingStillFinishesAndTurningRestartsTheCount() throws Exception {
        config.autoStopOnStandStill = true;
        // Turning after 300 ticks restarts the stand-still count, so no finish is sent during the
        // next 601 ticks, and the tick after them sends it.
        run(START, "tick 300", "set player.yRot 90", "tick 601");
        assertEquals(List.of("start"), commands());
        run("tick");
        assertEquals(List.of("start", "finish"), commands());
        // Starting again right after that finish must not trigger an immediate second finish.
        run(START, "tick");
        assertEquals(List.of("start", "finish", "start"), commands());
    }

    @Test
    void nearPlayerStartsAfterTheSixtiethTickButFarOnesAndSpectatorsDoNot() throws Exception {
        config.autoRecordOnPlayerSpotted = true;
        // Far at 200 blocks and the spectator at 10 blocks must not trigger, even after 61 ticks.
        run("join Far 200 64 0", "join Watcher 10 64 0", "set Watcher.spectator true", "tick 61");
        // With tickCount reset to 0, Near at 100 blocks is only acted on once the player's
        // tickCount passes 60, so the 61st tick sends start.
        run("set player.tickCount 0", "join Near 100 64 0", "tick 60");
        assertEquals(List.of(), commands());
        run("tick");
        assertEquals(List.of("start"), commands());
    }

    @Test
    void deathStartsOrFinishes() throws Exception {
        config.autoRecordOnDeathAny = true;
        run("set player.health 0", "tick");
        config.autoRecordOnDeathAny = false;
        config.autoStopOnDeath = true;
        // The player has to be alive for a tick before the second death, which sends finish under
        // autoStopOnDeath.
        run("set player.health 20", "tick", "set player.health 0", "tick");
        assertEquals(List.of("start", "finish"), commands());
    }

    @ParameterizedTest
    @CsvSource({"LowHealth, set player.health 4", "Darkness, effect DARKNESS on", "WitherEffect, effect WITHER on",
            "Poison, effect POISON on", "Levitation, effect LEVITATION on", "Fire, set player.onFire true",
            "Freezing, set player.ticksFrozen 140", "EnterNether, set level.dimension NETHER", "EnterEnd, set level.dimension END",
            "YBelow0, set player.y -3", "Rain, set level.raining true", "Elytra, set player.fallFlying true",
            "HighFall, set player.fallDistance 12", "Submerged, set player.underWater true", "Swimming, set player.swimming true",
            "Riding, set player.passenger true", "Crouching, set player.crouching true", "Sprinting, set player.sprinting true",
            "Eating, set player.usingItem true", "Blocking, set player.blocking true", "Sleep, set player.sleeping true",
            "Invisible, set player.invisible true", "Level30, set player.experienceLevel 30", "InventoryOpen, screen inventory",
            "Trading, screen merchant", "Typing, screen chat"})
    void startTriggerStartsOnceOnlyWithItsOption(String trigger, String change) throws Exception {
        // First the change runs with every option at its default and must send nothing; the
        // leading tick records the state from before the change.
        run("tick", change, "tick 2");
        assertEquals(List.of(), commands());
        newGame();
        // The field name is built from the CSV column, so each trigger there must match an
        // autoRecordOn option exactly.
        FlashbackrecordConfig.class.getField("autoRecordOn" + trigger).setBoolean(config, true);
        // After newGame only this one option is on, and the same change must send exactly one
        // start over two ticks.
        run("tick", change, "tick 2");
        assertEquals(List.of("start"), commands());
    }

    @ParameterizedTest
    @CsvSource({"LeaveDim, set level.dimension NETHER, set level.dimension OVERWORLD",
            "LeaveDim, set level.dimension END, set level.dimension OVERWORLD", "WakeUp, set player.sleeping true, set player.sleeping false",
            "InventoryClose, screen inventory, screen none", "Pause, tick, screen pause"})
    void stopTriggerFinishes(String trigger, String before, String change) throws Exception {
        // The field name is built from the CSV column, so each trigger there must match an
        // autoStopOn option exactly.
        FlashbackrecordConfig.class.getField("autoStopOn" + trigger).setBoolean(config, true);
        // Sets the state, starts recording, then makes the change; in the Pause row the setup step
        // is just a tick.
        run(before, "tick", START, "tick", change, "tick");
        assertEquals(List.of("start", "finish"), commands());
    }

    @Test
    void leavingTheWorldDropsTheRecordingStateAndSendsNothing() throws Exception {
        run(START, "tick 3");
        // These statics are set by hand so the check below shows that the tick with no level
        // clears them too.
        wasPlayerSpotted = wasDeadPvp = true;
        afkTicks = 7;
        // With level null, the tick must drop all recording state without sending finish.
        run("set minecraft.level null", "tick");
        assertEquals(List.of("start"), commands());
        assertFalse(isRecording || wasPlayerSpotted || wasDeadPvp);
        assertEquals(0, recordTimer + afkTicks);
    }

    @Test
    void attackStartsAndADeathWithin300TicksOfItFinishes() throws Exception {
        for (int ticks : new int[] {299, 300}) {
            newGame();
            config.autoRecordOnAttack = true;
            // Attacks Bob after 400 ticks, waits, then dies: with 299 ticks between the attack and
            // the dying tick the death sends finish, and with 300 it does not.
            run("join Bob 3 64 0", "tick 400", "attack Bob", "tick " + ticks, "set player.health 0", "tick");
            assertEquals(ticks == 299 ? List.of("start", "finish") : List.of("start"), commands());
        }
    }

    @Test
    void toastsAndChatAreCancelledForFiveTicksAfterACommandWhileTheirOptionIsOn() throws Exception {
        config.disableToasts = true;
        // Calls forceCommand directly, which sets suppressTicks; toasts are cancelled at once,
        // while chat is not, because disableChatMessages is still off.
        forceCommand(client, "flashback start");
        assertTrue(cancelled(new ToastManagerMixin(), "onAddToast", Toast.class));
        assertFalse(cancelled(new ChatComponentMixin(), "onAddMessage", Component.class));
        config.disableChatMessages = true;
        // Four ticks later the window is still open, so chat, with its option now on, is
        // cancelled.
        run("tick 4");
        assertTrue(cancelled(new ChatComponentMixin(), "onAddMessage", Component.class));
        // On the fifth tick the count has run out, and toasts go through again.
        run("tick");
        assertFalse(cancelled(new ToastManagerMixin(), "onAddToast", Toast.class));
    }

    private static boolean cancelled(Object mixin, String handler, Class<?> argument) throws Exception {
        CallbackInfo callback = new CallbackInfo(handler, true);
        Method method = mixin.getClass().getDeclaredMethod(handler, argument, CallbackInfo.class);
        method.setAccessible(true);
        // A null argument is enough, since both handlers read only the option and suppressTicks;
        // the callback is created cancellable so cancel() is allowed.
        method.invoke(mixin, null, callback);
        return callback.isCancelled();
    }
}
