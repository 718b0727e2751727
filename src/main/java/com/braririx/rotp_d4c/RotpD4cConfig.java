/*
 * Builds two config trees from the same SkillConfig layout. COMMON backs the file config that the
 * mod class registers. SYNCED lives only in memory, is nested under a "synced" section and is
 * filled with defaults when the class loads. getConfig chooses between the two trees. When the
 * COMMON file reloads, ConfigSyncPacket pushes its values to every online player, and on the
 * receiving side apply writes them into SYNCED, while applyCommon copies COMMON into SYNCED
 * directly.
 */
package com.braririx.rotp_d4c;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.InMemoryCommentedFormat;
import com.github.standobyte.jojo.client.ClientUtil;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.ConfigPacket;
import com.braririx.rotp_d4c.network.basic.EmptyPacket;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import org.apache.commons.lang3.tuple.Pair;

@Mod.EventBusSubscriber(modid = RotpD4cAddon.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RotpD4cConfig {
    /**
     * Package-private because RotpD4cAddon registers this spec as the COMMON config.
     */
    final static ForgeConfigSpec CONFIG_SPEC;
    private final static SkillConfig COMMON;
    private final static SkillConfig SYNCED;

    static {
        // configure runs the SkillConfig constructor on a fresh builder and returns that instance
        // together with the finished spec.
        Pair<SkillConfig, ForgeConfigSpec> commonSpecPair = new ForgeConfigSpec.Builder().configure(SkillConfig::new);
        CONFIG_SPEC = commonSpecPair.getRight();
        COMMON = commonSpecPair.getLeft();

        Pair<SkillConfig, ForgeConfigSpec> syncedSpecPair = new ForgeConfigSpec.Builder().configure(builder -> new SkillConfig(builder, "synced"));
        CommentedConfig syncedConf = CommentedConfig.of(InMemoryCommentedFormat.defaultInstance());
        ForgeConfigSpec syncedSpec = syncedSpecPair.getRight();
        // correct fills every missing key in the empty in-memory config with its default, and
        // setConfig binds the spec's values to it, so get and set on SYNCED work without any file.
        syncedSpec.correct(syncedConf);
        syncedSpec.setConfig(syncedConf);
        SYNCED = syncedSpecPair.getLeft();
    }

    /**
     * Only boxed Doubles are accepted, so an Integer fails outright. For example, 0.0 passes only
     * when strictlyPositive is false, and 1e300 fails because its float conversion is infinite.
     */
    private static boolean isValidNumber(Object value, boolean strictlyPositive) {
        if (!(value instanceof Double)) return false;
        Double val = (Double) value;
        return (val > 0 || (!strictlyPositive && val == 0)) && Float.isFinite(val.floatValue());
    }

    /**
     * Returns SYNCED only when synced values are requested and ClientUtil reports no local server;
     * in every other case it returns COMMON.
     */
    public static SkillConfig getConfig(boolean checkSynced) {
        return checkSynced && !ClientUtil.isLocalServer() ? SYNCED : COMMON;
    }

    /**
     * This is the only call to markLoaded, so only COMMON's loaded flag can become true.
     */
    @SubscribeEvent
    public static void onConfigLoad(ModConfig.ModConfigEvent event) {
        ModConfig config = event.getConfig();
        if (RotpD4cAddon.MOD_ID.equals(config.getModId())) {
            if (config.getType() == ModConfig.Type.COMMON) {
                COMMON.markLoaded();
            }
        }
    }

    @SubscribeEvent
    public static void onConfigReload(ModConfig.Reloading event) {
        ModConfig config = event.getConfig();
        if (RotpD4cAddon.MOD_ID.equals(config.getModId()) && config.getType() == ModConfig.Type.COMMON) {
            // The server is null when none is running, and then nothing is sent.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                server.func_184103_al().func_181057_v().forEach(player -> {
                    SkillConfig.ConfigSyncPacket.sendToClient(player);
                });
            }
        }
    }

    public static class SkillConfig {
        private boolean loaded = false;
        public final ForgeConfigSpec.IntValue loveTrainDuration;
        public final ForgeConfigSpec.IntValue lightWallDuration;
        public final ForgeConfigSpec.DoubleValue killThreshold;
        public final ForgeConfigSpec.DoubleValue percentDamage;

        /**
         * Used for COMMON, whose keys sit at the top level, such as
         * skill_durations.love_train_duration.
         */
        private SkillConfig(ForgeConfigSpec.Builder builder) {
            this(builder, null);
        }

        /**
         * A non-null name wraps every key in an extra section, giving paths such as
         * synced.skill_durations.love_train_duration. Each push needs a matching pop, and the last
         * pop closes this optional section.
         */
        private SkillConfig(ForgeConfigSpec.Builder builder, @Nullable String synced) {
            if (synced != null) {
                builder.push(synced);
            }

            builder.comment("Skill duration settings (in ticks, 20 ticks = 1 second)");
            builder.push("skill_durations");

            // Range 1 to 72000 ticks; the default of 18000 ticks is 900 seconds at 20 ticks per
            // second.
            loveTrainDuration = builder.comment("Duration of Love Train effect in ticks (default: 600 = 30 seconds)")
                    .defineInRange("love_train_duration", 18000, 1, 72000);

            // Range 1 to 72000 ticks; the default of 600 ticks is 30 seconds.
            lightWallDuration = builder.comment("Duration of Love Train Light Wall effect in ticks (default: 200 = 10 seconds)")
                    .defineInRange("light_wall_duration", 600, 1, 72000);

            builder.pop();

            builder.comment("Annihilation skill settings");
            builder.push("annihilation");

            // Range 1.0 to 1000.0, default 50.0.
            killThreshold = builder.comment("Health threshold for instant kill (default: 50.0)")
                    .defineInRange("kill_threshold", 50.0, 1.0, 1000.0);

            // A fraction from 0.1 to 1.0, where the default 0.5 means half.
            percentDamage = builder.comment("Percentage of max health dealt as true damage (default: 0.5 = 50%)")
                    .defineInRange("percent_damage", 0.5, 0.1, 1.0);

            builder.pop();

            if (synced != null) {
                builder.pop();
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        private void markLoaded() {
            loaded = true;
        }

        public static class ConfigSyncPacket {
            public final int loveTrainDuration;
            public final int lightWallDuration;
            public final double killThreshold;
            public final double percentDamage;

            /**
             * The read order has to mirror write exactly: two ints, then two doubles.
             */
            public ConfigSyncPacket(PacketBuffer buf) {
                loveTrainDuration = buf.readInt();
                lightWallDuration = buf.readInt();
                killThreshold = buf.readDouble();
                percentDamage = buf.readDouble();
            }

            public void write(PacketBuffer buf) {
                buf.writeInt(loveTrainDuration);
                buf.writeInt(lightWallDuration);
                buf.writeDouble(killThreshold);
                buf.writeDouble(percentDamage);
            }

            /**
             * Private, so instances built from a config are created only by sendToClient, which
             * always snapshots COMMON.
             */
            private ConfigSyncPacket(SkillConfig conf) {
                this.loveTrainDuration = conf.loveTrainDuration.get();
                this.lightWallDuration = conf.lightWallDuration.get();
                this.killThreshold = conf.killThreshold.get();
                this.percentDamage = conf.percentDamage.get();
            }

            /**
             * Overwrites the in-memory SYNCED values with the received ones.
             */
            public void apply() {
                SYNCED.loveTrainDuration.set(loveTrainDuration);
                SYNCED.lightWallDuration.set(lightWallDuration);
                SYNCED.killThreshold.set(killThreshold);
                SYNCED.percentDamage.set(percentDamage);
            }

            public static void applyCommon() {
                // The IntValue getter returns a boxed Integer, and the cast unboxes it for the int
                // setter.
                SYNCED.loveTrainDuration.set((int)COMMON.loveTrainDuration.get());
                SYNCED.lightWallDuration.set((int)COMMON.lightWallDuration.get());
                SYNCED.killThreshold.set(COMMON.killThreshold.get());
                SYNCED.percentDamage.set(COMMON.percentDamage.get());
            }

            public static void sendToClient(ServerPlayerEntity player) {
                // Wraps the current COMMON snapshot in a ConfigPacket and sends it to this one
                // player.
                PacketHandler.sendToPlayer(new ConfigPacket(new ConfigSyncPacket(RotpD4cConfig.COMMON)), player);
            }

            public static void sendResetToClient(ServerPlayerEntity player) {
                // Sends an EmptyPacket carrying no config data; what the client does with it is up
                // to that packet's handler.
                PacketHandler.sendToPlayer(new EmptyPacket(), player);
            }
        }
    }
}
