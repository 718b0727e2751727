package com.braririx.rotp_d4c.registry;

import com.braririx.rotp_d4c.portal.AtumPortalBlock;
import com.braririx.rotp_d4c.portal.DeepDarkPortalBlock;
import com.braririx.rotp_d4c.portal.DestinationPortalBlock;
import com.braririx.rotp_d4c.portal.EndTeleportBlock;
import com.braririx.rotp_d4c.portal.LostCityPortalBlock;
import com.braririx.rotp_d4c.portal.SafeTeleportBlock;
import com.braririx.rotp_d4c.portal.SkylightPortalBlock;
import com.braririx.rotp_d4c.portal.TeleportBlock;
import com.braririx.rotp_d4c.portal.TwilightPortalBlock;

import net.minecraft.block.Block;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 记录此模组的方块
 */
public class BlockRegistry {
    /**
     * Each supplier runs once, when registration happens, so every entry gets its own block
     * instance. The registry name is what worlds store, so renaming one loses blocks already
     * placed. The class is chosen per entry, not by name: "nether_portal" uses TeleportBlock and
     * "end_portal" uses EndTeleportBlock.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "rotp_d4c");
    
    // 平行世界传送门方块
    public static final RegistryObject<Block> PARALLEL_WORLD_PORTAL = BLOCKS.register("parallel_world_portal",
            () -> new DestinationPortalBlock());
    
    // 下界（地狱）传送门方块
    public static final RegistryObject<Block> NETHER_PORTAL = BLOCKS.register("nether_portal",
            () -> new TeleportBlock());
            
    // 末地传送门方块
    public static final RegistryObject<Block> END_PORTAL = BLOCKS.register("end_portal",
            () -> new EndTeleportBlock());
            
    // 主世界传送门方块            
    public static final RegistryObject<Block> OVERWORLD_PORTAL = BLOCKS.register("overworld_portal",
            () -> new SafeTeleportBlock());
            
    // ATUM传送门方块
    public static final RegistryObject<Block> ATUM_PORTAL = BLOCKS.register("atum_portal",
            () -> new AtumPortalBlock());
            
    // 幽暗传送门方块
    public static final RegistryObject<Block> DEEP_DARK_PORTAL = BLOCKS.register("deep_dark_portal",
            () -> new DeepDarkPortalBlock());
            
    // 失落之城传送门方块
    public static final RegistryObject<Block> LOST_CITY_PORTAL = BLOCKS.register("lost_city_portal",
            () -> new LostCityPortalBlock());
            
    // 天空光森林传送门方块
    public static final RegistryObject<Block> SKYLIGHT_FOREST_PORTAL = BLOCKS.register("skylight_forest_portal",
            () -> new SkylightPortalBlock());
            
    // 暮色森林传送门方块
    public static final RegistryObject<Block> TWILIGHT_FOREST_PORTAL = BLOCKS.register("twilight_forest_portal",
            () -> new TwilightPortalBlock());
}
