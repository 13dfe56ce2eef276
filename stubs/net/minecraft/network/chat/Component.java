// Stand-in for Minecraft's chat text: plain text, translated with what the loader stand-in reads.
package net.minecraft.network.chat;

import net.fabricmc.loader.ModClassLoader;
import net.minecraft.ChatFormatting;

public class Component {
    private final StringBuilder text;
    private Component(String text) { this.text = new StringBuilder(text); }
    public static Component literal(String text) { return new Component(text); }
    public static Component translatable(String key, Object... args) {
        // The text is formatted at once with String.format; Minecraft translates lazily, each time
        // the text is read.
        return literal(String.format(ModClassLoader.TRANSLATIONS.getOrDefault(key, key), args));
    }
    public Component append(String text) { this.text.append(text); return this; }
    public Component append(Component other) { return append(other.getString()); }
    public Component withStyle(ChatFormatting format) { return this; }
    public Component copy() { return literal(getString()); }
    public String getString() { return text.toString(); }
}
