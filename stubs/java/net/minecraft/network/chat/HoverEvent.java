// Stand-in for Minecraft's HoverEvent: what hovering over chat text shows.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Object value) {
    public record Action(String name) {
        public static final Action f_130831_ = new Action("show_text");
    }
}
