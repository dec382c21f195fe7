// Stand-in for Minecraft's ComponentUtils: square brackets around chat text.
package net.minecraft.network.chat;

public final class ComponentUtils {
    public static MutableComponent m_130748_(Component inner) {
        return Component.m_237113_("[").m_7220_(inner).m_130946_("]");
    }
}
