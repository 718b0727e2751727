// Stand-in for Minecraft's net.minecraft.block.Blocks, which cannot be had here.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.fluid.Fluids;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these blocks are registered, and grass block, sand, fire, snow, cactus, cobblestone wall
 * and magma block are plain Block here rather than Minecraft's own block classes, so their special
 * behavior is absent.
 */
public class Blocks {
    /**
     * Minecraft also sets noDrops and the air flag on air.
     */
    public static final Block field_150350_a = register("air", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151579_a).func_200942_a()));
    public static final Block AIR = field_150350_a;
    public static final Block field_150348_b = register("stone", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(1.5F, 6.0F)));
    public static final Block field_150365_q = register("coal_ore", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(3.0F, 3.0F)));
    public static final Block field_196658_i = register("grass_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151577_b).func_200943_b(0.6F)));
    public static final Block field_196674_t = register("oak_sapling", new BushBlock(AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    /**
     * Minecraft also sets noDrops on water and lava.
     */
    public static final Block field_150355_j = register("water", new FlowingFluidBlock(Fluids.field_204546_a, AbstractBlock.Properties.func_200945_a(Material.field_151586_h).func_200942_a().func_200943_b(100.0F)));
    public static final Block field_150353_l = register("lava", new FlowingFluidBlock(Fluids.field_204547_b, AbstractBlock.Properties.func_200945_a(Material.field_151587_i).func_200942_a().func_200943_b(100.0F)));
    public static final Block field_150354_m = register("sand", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151595_p).func_200943_b(0.5F)));
    public static final Block field_150349_c = register("grass", new TallGrassBlock(AbstractBlock.Properties.func_200945_a(Material.field_151582_l).func_200942_a()));
    public static final Block field_196554_aH = register("fern", new TallGrassBlock(AbstractBlock.Properties.func_200945_a(Material.field_151582_l).func_200942_a()));
    public static final Block field_196605_bc = register("dandelion", new FlowerBlock(Effects.field_76443_y, 7, AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    public static final Block field_196606_bd = register("poppy", new FlowerBlock(Effects.field_76439_r, 5, AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    public static final Block field_150338_P = register("brown_mushroom", new BushBlock(AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    public static final Block field_150337_Q = register("red_mushroom", new BushBlock(AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    public static final Block field_150480_ab = register("fire", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151581_o).func_200942_a()));
    public static final Block field_150447_bR = register("trapped_chest", new TrappedChestBlock(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2.5F)));
    public static final Block field_150433_aE = register("snow", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151597_y).func_200943_b(0.1F)));
    public static final Block field_150434_aF = register("cactus", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151570_A).func_200943_b(0.4F)));
    public static final Block field_150463_bK = register("cobblestone_wall", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200948_a(2.0F, 6.0F)));
    /**
     * Minecraft also sets noDrops on the structure block.
     */
    public static final Block field_185779_df = register("structure_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(-1.0F, 3600000.0F)));
    public static final Block field_196814_hQ = register("magma_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200943_b(0.5F)));
    public static final Block field_222388_bz = register("wither_rose", new FlowerBlock(Effects.field_82731_v, 8, AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));
    public static final Block field_222434_lW = register("sweet_berry_bush", new SweetBerryBushBlock(AbstractBlock.Properties.func_200945_a(Material.field_151585_k).func_200942_a()));

    private static Block register(String id, Block block) {
        block.setRegistryName(new ResourceLocation(id));
        ForgeRegistries.BLOCKS.register(block);
        return block;
    }
}
