package games.flashbackinstantrecord26_2.client;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The config menu: a toggle for each public boolean option of FlashbackrecordConfig, an edit box
 * for maxLengthDuration and Done. A toggle changes INSTANCE at once; Done or closing saves the file.
 */
public class FlashbackrecordConfigScreen extends Screen {
    private final Screen parent;
    private EditBox maxLengthBox;

    private FlashbackrecordConfigScreen(Screen parent) {
        super(Component.literal("Flashback Instant Record"));
        this.parent = parent;
    }

    public static Screen create(Screen parent) {
        return new FlashbackrecordConfigScreen(parent);
    }

    // Options are found as Gson finds them, so a new boolean field gets its toggle with no more code.
    @Override
    protected void init() {
        int i = 0;
        for (Field field : FlashbackrecordConfig.class.getFields()) {
            if (field.getType() != boolean.class || Modifier.isStatic(field.getModifiers())) continue;
            addRenderableWidget(Button.builder(label(field), button -> {
                try { field.setBoolean(FlashbackrecordConfig.INSTANCE, !field.getBoolean(FlashbackrecordConfig.INSTANCE)); }
                catch (IllegalAccessException e) { throw new IllegalStateException(e); }
                button.setMessage(label(field));
            }).bounds(5 + i % 3 * 140, 20 + i / 3 * 14, 135, 12).build());
            i++;
        }
        int y = 20 + (i + 2) / 3 * 14 + 6;
        maxLengthBox = addRenderableWidget(new EditBox(font, 5, y, 135, 12, Component.literal("maxLengthDuration")));
        maxLengthBox.setValue(FlashbackrecordConfig.INSTANCE.maxLengthDuration);
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose()).bounds(145, y, 135, 12).build());
    }

    @Override
    public void onClose() {
        FlashbackrecordConfig.INSTANCE.maxLengthDuration = maxLengthBox.getValue();
        FlashbackrecordConfig.save();
        minecraft.gui.setScreen(parent);
    }

    private static Component label(Field field) {
        try { return Component.literal(field.getName() + ": " + (field.getBoolean(FlashbackrecordConfig.INSTANCE) ? "ON" : "OFF")); }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
}
