// Stand-in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
