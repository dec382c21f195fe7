// Stand-in for Forge's mod loader and a dedicated Minecraft server: starts the mod and runs one world, as the host does.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.datafixers.util.Either;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public class Server {
    /**
     * A 5 by 5 square of chunks, where a dedicated server prepares a much larger spawn area before
     * it starts.
     */
    private static final int SPAWN_CHUNK_RADIUS = 2;

    private final Path gameDir;
    private final PrintStream out;
    private final Path modRoot;
    private MinecraftServer server;
    private long configStamp;

    public Server(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        try {
            this.modRoot = Path.of(Server.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Arguments: game folder (default run), seed (default 12345), whether the world generates structures (default true). */
    static void start(String[] args) throws Exception {
        Server host = new Server(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        host.startMod();
        host.startWorld(args.length > 1 ? Long.parseLong(args[1]) : 12345L, args.length <= 2 || Boolean.parseBoolean(args[2]));
        host.generateSpawnChunks();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.command(line.trim());
        }
    }

    /** Constructs the mod, subscribes its event classes, runs registration, then loads its configs. */
    public void startMod() throws Exception {
        FMLPaths.setGameDir(gameDir);
        FMLJavaModLoadingContext.reset();
        ModLoadingContext.reset();
        MinecraftForge.reset();
        List<Class<?>> classes = modClasses();
        for (Class<?> cls : classes) {
            if (cls.isAnnotationPresent(Mod.class)) cls.getConstructor().newInstance();
        }
        for (Class<?> cls : classes) {
            Mod.EventBusSubscriber subscriber = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) subscriber.bus().bus().register(cls);
        }
        // RegisterEvent is posted for these three registries only; Forge posts it for every
        // registry.
        for (Registry<?> registry : List.of(BuiltInRegistries.STRUCTURE_TYPE, BuiltInRegistries.STRUCTURE_PLACEMENT, BuiltInRegistries.STRUCTURE_PROCESSOR)) {
            postRegister(registry);
        }
        // All configs, server ones included, load from the game's config folder; Forge reads
        // server configs from the world's serverconfig folder.
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.load(FMLPaths.CONFIGDIR.get());
        configStamp = configStamp();
    }

    private <T> void postRegister(Registry<T> registry) {
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(registry.key(), registry));
    }

    /** Loads the datapacks, creates the server and its overworld, and posts that the server has started. */
    public MinecraftServer startWorld(long seed, boolean generateStructures) throws IOException {
        Path worldDir = gameDir.resolve("world");
        Path levelFile = worldDir.resolve("level.json");
        if (Files.exists(levelFile)) {
            JsonObject saved = new Gson().fromJson(Files.readString(levelFile), JsonObject.class);
            seed = saved.get("seed").getAsLong();
            generateStructures = saved.get("generateStructures").getAsBoolean();
        } else {
            Files.createDirectories(worldDir);
            Files.writeString(levelFile, "{\"seed\": " + seed + ", \"generateStructures\": " + generateStructures + "}");
        }
        StandinWorld world = new StandinWorld(modRoot, worldDir.resolve("datapacks"));
        server = new MinecraftServer(worldDir, new PrimaryLevelData(new WorldOptions(seed, generateStructures)), world.registries(), world.templates());
        server.createLevels(null);
        // Posted before any chunk exists; a real server posts it only after preparing the spawn
        // area.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    /**
     * Generates the chunks around the world spawn that no earlier start generated, with the
     * server's chunk steps, then saves the world's saved data.
     */
    public void generateSpawnChunks() {
        ServerLevel level = server.m_129783_();
        GeneratedChunks generated = level.m_8895_().m_164861_(GeneratedChunks::load, GeneratedChunks::new, GeneratedChunks.NAME);
        ChunkPos center = new ChunkPos(level.m_220360_());
        List<ChunkAccess> fresh = new ArrayList<>();
        for (int dx = -SPAWN_CHUNK_RADIUS; dx <= SPAWN_CHUNK_RADIUS; dx++) {
            for (int dz = -SPAWN_CHUNK_RADIUS; dz <= SPAWN_CHUNK_RADIUS; dz++) {
                ChunkPos pos = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                if (generated.add(pos)) fresh.add(level.getChunk(pos));
            }
        }
        // Only two steps run, each over all fresh chunks in turn; a real server takes each chunk
        // through every step.
        for (ChunkStatus step : List.of(ChunkStatus.f_62315_, ChunkStatus.FEATURES)) {
            for (ChunkAccess chunk : fresh) {
                step.generate(Runnable::run, level, level.m_7726_().m_8481_(), level.m_215082_(), new ThreadedLevelLightEngine(),
                        c -> CompletableFuture.completedFuture(Either.left(c)), List.of(chunk));
            }
        }
        level.m_8895_().save();

        out.println("Chunks generated: " + fresh.size() + " around " + center);
        if (level.m_7726_().m_8481_().usedStructureSets() != null)
            out.println("Structure sets used by STRUCTURE_STARTS: " + level.m_7726_().m_8481_().usedStructureSets());
        Map<String, Integer> kinds = new TreeMap<>();
        level.placedBlocks().values().forEach(state -> kinds.merge(state.m_60734_().getName(), 1, Integer::sum));
        out.println("Blocks placed: " + (kinds.isEmpty() ? "none" : kinds));
        out.println("World spawn: " + level.m_220360_() + ", angle " + level.getSpawnAngle());
    }

    /** Runs one console command as the server does: the mod sees it first, and may cancel it. */
    public void command(String line) {
        // Config changes are seen only when a command arrives; Forge watches config files and
        // reloads them when they change.
        long stamp = configStamp();
        if (stamp != configStamp) {
            configStamp = stamp;
            ModLoadingContext.get().getConfigs().forEach(ModConfig::reload);
        }
        ServerLevel level = server.m_129783_();
        BlockPos spawn = level.m_220360_();
        CommandSourceStack console = new CommandSourceStack(level, new Vec3(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_()), out);
        out.println("> " + line);
        // The parse results hold only the raw line, and an uncancelled command is dropped; a real
        // server parses with Brigadier before posting, then runs the command.
        if (!MinecraftForge.EVENT_BUS.post(new CommandEvent(new ParseResults<>(new CommandContextBuilder<>(console), new StringReader(line)))))
            out.println("The stand-in server has no vanilla command handling; nothing ran.");
    }

    private long configStamp() {
        return ModLoadingContext.get().getConfigs().stream()
                .mapToLong(c -> FMLPaths.CONFIGDIR.get().resolve(c.getFileName()).toFile().lastModified()).sum();
    }

    /** Every class of the mod's own output folder, not initialised; mixin classes are never loaded as classes. */
    private List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot.resolve("net/evnenia"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = modRoot.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!name.contains(".mixin.")) classes.add(Class.forName(name, false, Server.class.getClassLoader()));
            }
        }
        return classes;
    }
}
