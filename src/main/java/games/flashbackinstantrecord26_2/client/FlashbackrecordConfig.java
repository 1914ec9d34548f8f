/*
 * Holds the mod's on/off options and its max-length setting as public fields of one shared
 * INSTANCE, stored as JSON in flashbackinstantrecord.json under the Fabric config directory. The
 * client initialiser calls load(), which replaces INSTANCE from the file or writes the defaults
 * when no file exists. The tick handler reads the INSTANCE fields directly each tick, so a change
 * made to INSTANCE takes effect on the next tick, and save() writes it back.
 */
package games.flashbackinstantrecord26_2.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;

public class FlashbackrecordConfig {
    /**
     * Pretty printing writes one field per line, which keeps the saved file readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = FabricLoader.getInstance().getConfigDir().resolve("flashbackinstantrecord.json").toFile();

    /**
     * Every option is false by default. Gson matches these public fields by name, so a renamed
     * field ignores the saved value under its old name and starts from its default.
     */
    public boolean disableToasts = false;
    public boolean disableChatMessages = false;

    public boolean actionbarNotification = false;
    public boolean playSoundOnStart = false;
    public boolean playSoundOnStop = false;
    public boolean preventManualStop = false;

    public boolean autoRecordOnAttack = false;
    public boolean autoRecordOnPlayerSpotted = false;
    public boolean autoRecordOnLowHealth = false;
    public boolean autoRecordOnDeathAny = false;
    public boolean autoRecordOnDarkness = false;
    public boolean autoRecordOnWitherEffect = false;
    public boolean autoRecordOnFire = false;
    public boolean autoRecordOnFreezing = false;
    public boolean autoRecordOnPoison = false;
    public boolean autoRecordOnLevitation = false;
    
    public boolean autoRecordOnEnterNether = false;
    public boolean autoRecordOnEnterEnd = false;
    public boolean autoRecordOnElytra = false;
    public boolean autoRecordOnHighFall = false;
    public boolean autoRecordOnSubmerged = false;
    public boolean autoRecordOnSwimming = false;
    public boolean autoRecordOnRiding = false;
    public boolean autoRecordOnYBelow0 = false;
    public boolean autoRecordOnRain = false;

    public boolean autoRecordOnCrouching = false;
    public boolean autoRecordOnSprinting = false;
    public boolean autoRecordOnEating = false;
    public boolean autoRecordOnBlocking = false; 
    public boolean autoRecordOnSleep = false;
    public boolean autoRecordOnInvisible = false;
    public boolean autoRecordOnLevel30 = false; 
    public boolean autoRecordOnInventoryOpen = false;
    public boolean autoRecordOnTrading = false;
    public boolean autoRecordOnTyping = false;

    public boolean autoStopOnLeaveDim = false;
    public boolean autoStopOnWakeUp = false;
    public boolean autoStopOnInventoryClose = false;
    public boolean autoStopOnPause = false;
    public boolean autoStopOnDeath = false;
    public boolean autoStopOnStandStill = false;

    public boolean enableMaxLength = false; 
    /**
     * Parsed by parseDuration as hours, minutes or seconds with an h, m or s suffix, or as bare
     * seconds; "5m" is 6000 ticks.
     */
    public String maxLengthDuration = "5m";

    /**
     * Replaced as a whole by load(), so code should fetch INSTANCE each time rather than keep an
     * old reference.
     */
    public static FlashbackrecordConfig INSTANCE = new FlashbackrecordConfig();

    /**
     * A missing file is created from defaults. Gson keeps the initialiser values for keys absent
     * from the JSON. On a read error or an empty file the previous INSTANCE stays.
     */
    public static void load() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) { INSTANCE = Objects.requireNonNullElse(GSON.fromJson(reader, FlashbackrecordConfig.class), INSTANCE); } 
            catch (Exception e) { e.printStackTrace(); }
        } else { save(); }
    }

    /**
     * Writes the whole INSTANCE over the file; a write error is printed and otherwise ignored.
     */
    public static void save() {
        try (FileWriter writer = new FileWriter(FILE)) { GSON.toJson(INSTANCE, writer); } 
        catch (Exception e) { e.printStackTrace(); }
    }
}
