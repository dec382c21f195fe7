// Stand-in for Forge's ModConfig: a mod's config spec bound to its TOML file in the config folder.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** For the host: reads configDir/fileName (created when missing), corrects and saves it, then posts ModConfigEvent.Loading on the mod bus. */
    public void load(Path configDir) {
        configData = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance())
                .sync().build();
        readFile();
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(this));
    }

    /** For the host: re-reads the same file, corrects and saves it, then posts ModConfigEvent.Reloading on the mod bus. */
    public void reload() {
        readFile();
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(this));
    }

    private void readFile() {
        configData.load();
        spec.correct(configData);
        configData.save();
        spec.acceptConfig(configData);
    }
}
