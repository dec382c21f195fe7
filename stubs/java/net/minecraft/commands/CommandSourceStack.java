// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and where replies go.
package net.minecraft.commands;

import java.io.PrintStream;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final PrintStream out;

    public CommandSourceStack(ServerLevel level, Vec3 position, PrintStream out) {
        this.level = level;
        this.position = position;
        this.out = out;
    }

    public ServerLevel m_81372_() { return level; }

    public Vec3 m_81371_() { return position; }

    /**
     * The broadcast flag is ignored, while Minecraft can also relay such messages to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { out.println(message.get().getString()); }
}
