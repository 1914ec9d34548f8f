// Stand-in host for the Minecraft client: loads the entrypoints that fabric.mod.json names and drives the client from typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.EntityHitResult;

public class Main {
    private static final Map<String, AbstractClientPlayer> PLAYERS = new HashMap<>();

    /**
     * Reads commands from standard input and prints each failure, rather than parsing launch
     * arguments and running the game as Minecraft's Main does.
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("fabric-api.datagen") != null) {
            for (Object entrypoint : load("fabric-datagen")) ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(new FabricDataGenerator());
            return;
        }
        start();
        Minecraft client = newClient();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            try {
                if (!line.isEmpty()) run(client, line);
            } catch (Exception e) {
                System.out.println(line + ": " + (e instanceof NoSuchFieldException ? "unknown field " : "") + e.getMessage());
            }
        }
    }

    public static void start() throws Exception {
        for (Object entrypoint : load("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : load("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    /** Creates each class that fabric.mod.json names under the entrypoint KEY. */
    public static List<Object> load(String key) throws Exception {
        List<Object> entrypoints = new ArrayList<>();
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                System.out.println("entrypoint " + key + ": " + name.getAsString());
                // Each name must be a class with a public no-argument constructor; Fabric Loader
                // also accepts method and field references as entrypoints.
                entrypoints.add(Class.forName(name.getAsString()).getConstructor().newInstance());
            }
        }
        return entrypoints;
    }

    public static Minecraft newClient() {
        Minecraft client = new Minecraft();
        client.player = new AbstractClientPlayer();
        client.player.y = 64;
        client.level = new ClientLevel();
        client.level.players().add(client.player);
        PLAYERS.clear();
        return client;
    }

    public static void run(Minecraft client, String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "tick" -> {
                // A tick only advances the player's tickCount and the level's gameTime and then
                // fires END_CLIENT_TICK; the game runs a full world and render tick.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    if (client.player != null) client.player.tickCount++;
                    if (client.level != null) client.level.gameTime++;
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "press" -> KeyMapping.ALL.get(words[1]).clickCount++;
            case "set" -> {
                String[] path = words[1].split("\\.", 2);
                Object target = switch (path[0]) {
                    case "minecraft" -> client;
                    case "player" -> client.player;
                    case "level" -> client.level;
                    default -> player(path[0]);
                };
                Field field = target.getClass().getField(path[1]);
                field.set(target, value(target, field.getType(), words[2]));
            }
            case "effect" -> {
                Holder<?> effect = (Holder<?>) MobEffects.class.getField(words[1]).get(null);
                if (words[2].equals("on")) client.player.effects.add(effect);
                else client.player.effects.remove(effect);
            }
            case "join" -> {
                AbstractClientPlayer other = new AbstractClientPlayer();
                other.x = Double.parseDouble(words[2]);
                other.y = Double.parseDouble(words[3]);
                other.z = Double.parseDouble(words[4]);
                client.level.players().add(other);
                PLAYERS.put(words[1], other);
            }
            case "attack" -> {
                AbstractClientPlayer other = player(words[1]);
                AttackEntityCallback.EVENT.invoker().interact(client.player, client.level, InteractionHand.MAIN_HAND, other, new EntityHitResult(other));
            }
            case "screen" -> {
                Screen screen = switch (words[1]) {
                    case "pause" -> new PauseScreen();
                    case "chat" -> new ChatScreen();
                    case "inventory" -> new AbstractContainerScreen();
                    case "merchant" -> new MerchantScreen();
                    case "none" -> null;
                    default -> throw new IllegalArgumentException("unknown screen " + words[1]);
                };
                if (screen == null && client.screen != null) client.screen.onClose();
                else client.gui.setScreen(screen);
            }
            case "click", "type" -> {
                Object widget = client.screen.children().get(Integer.parseInt(words[1]));
                if (words[0].equals("click")) ((Button) widget).onPress();
                else ((EditBox) widget).setValue(line.split(" ", 3)[2]);
                System.out.println(words[1] + ": " + widget);
            }
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static AbstractClientPlayer player(String name) {
        return Objects.requireNonNull(PLAYERS.get(name), "unknown target " + name);
    }

    private static Object value(Object target, Class<?> type, String value) throws Exception {
        if (value.equals("null")) return null;
        for (Field constant : target.getClass().getFields()) {
            if (constant.getName().equals(value) && Modifier.isStatic(constant.getModifiers())) return constant.get(null);
        }
        if (type == String.class) return value;
        return MethodType.methodType(type).wrap().returnType().getMethod("valueOf", String.class).invoke(null, value);
    }
}
