package net.evnenia.spawnstructures.forge.events;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.evnenia.spawnstructures.forge.data.GlobalVariables;
import net.evnenia.spawnstructures.forge.data.WorldData;

/**
 * Registered on the Forge bus under the spawnstructures mod id, so every command passes through
 * here before it runs.
 */
@Mod.EventBusSubscriber(modid = "spawnstructures", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Event_Command {

    /**
     * Cancels the /locate command if it contains the starter structure id, and if the world has generated the starter
     * structure. Otherwise, the command is left alone, and processed normally.
     * <p>
     * If a player tries to locate this structure, and it meets the criteria, then the command result is displayed in
     * chat instead.
     * </p>
     *
     * @param event Forge CommandEvent object.
     */
    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // Grab the raw command string.
        String command = event.getParseResults().getReader().getString();

        // A plain substring test, so any command text containing this phrase matches, with or
        // without a leading slash. Until the structure is generated, the vanilla locate runs
        // unchanged.
        if (command.contains("locate structure spawnstructures:starter_structure") && GlobalVariables.worldData.isGenerated()) {
            // Check if the command contains the structure ID, and if the structure has been generated. If it meets the
            // criteria, cancel the event, and send the chat message manually.
            event.setCanceled(true);

            // Get the current level, and source location.
            ServerLevel level = event.getParseResults().getContext().getSource().m_81372_();
            // Source position is used only for the distance figure. The coloured coordinates only
            // suggest a /tp into the chat box; the player still has to send it.
            Vec3 sourcePos = event.getParseResults().getContext().getSource().m_81371_();

            // Read the stored spawn position from the overworld's saved world data, from any dimension.
            BlockPos storagePos = WorldData.get(level.m_7654_().m_129783_()).getSpawnPos();

            // Build the response displayed to the player.
            Component component = ComponentUtils.m_130748_(
                    Component.m_237113_((storagePos.m_123341_() + ", " + storagePos.m_123342_()) + ", " + storagePos.m_123343_())
                            .m_130938_((style) -> style
                                    .m_131140_(ChatFormatting.GREEN)
                                    .m_131142_(new ClickEvent(
                                            ClickEvent.Action.SUGGEST_COMMAND,
                                            "/tp @s " + GlobalVariables.worldData.getX() + " " + GlobalVariables.worldData.getY() + " " + GlobalVariables.worldData.getZ()))
                                    .m_131144_(new HoverEvent(
                                            HoverEvent.Action.f_130831_, Component.m_237113_("Click to teleport")))));

            // Calculate the distance from the command source to the stored structure position.
            double dist = sourcePos.m_82554_(new Vec3(storagePos.m_123341_(), storagePos.m_123342_(), storagePos.m_123343_()));
            // The distance is measured to the block's corner coordinates and rounded half up, e.g.
            // 12.5 shows as 13 blocks.
            int roundedDist = (int) Math.round(dist);
            // Send the final outcome to source entities
            event.getParseResults().getContext().getSource().m_288197_(
                    () -> Component.m_237113_("The Starter Structure is at: ").m_7220_(component).m_130946_(" (" + roundedDist + " blocks away)"), false);
        }
    }
}
