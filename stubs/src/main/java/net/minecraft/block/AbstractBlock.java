// Stand-in for Minecraft's net.minecraft.block.AbstractBlock, which cannot be had here.
package net.minecraft.block;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.Property;
import net.minecraft.state.StateHolder;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Material field_149764_J;
    protected final boolean field_196274_w;
    protected final float field_149781_w;
    protected final AbstractBlock.Properties field_235684_aB_;

    public AbstractBlock(AbstractBlock.Properties properties) {
        this.field_149764_J = properties.material;
        this.field_196274_w = properties.hasCollision;
        this.field_149781_w = properties.explosionResistance;
        this.field_235684_aB_ = properties;
    }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197868_b();
    }

    /**
     * Checks only the material; Minecraft also refuses replacement when the held item is this
     * block's own item.
     */
    public boolean func_196253_a(BlockState state, BlockItemUseContext context) {
        return field_149764_J.func_76222_j();
    }

    public boolean func_225541_a_(BlockState state, Fluid fluid) {
        return field_149764_J.func_76222_j() || !field_149764_J.func_76220_a();
    }

    public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
        return true;
    }

    public void func_196262_a(BlockState state, World world, BlockPos pos, Entity entity) {
    }

    public void func_220069_a(BlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
    }

    public FluidState func_204507_t(BlockState state) {
        return Fluids.field_204541_a.func_207188_f();
    }

    public float func_149638_a() {
        return field_149781_w;
    }

    public static class Properties {
        private final Material material;
        private boolean hasCollision = true;
        private float destroyTime;
        private float explosionResistance;
        private boolean noDrops;

        private Properties(Material material) {
            this.material = material;
        }

        public static AbstractBlock.Properties func_200945_a(Material material) {
            return new AbstractBlock.Properties(material);
        }

        public AbstractBlock.Properties func_200948_a(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public AbstractBlock.Properties func_200943_b(float strength) {
            return func_200948_a(strength, strength);
        }

        /**
         * Minecraft's noCollission also turns off occlusion, which this stub does not track.
         */
        public AbstractBlock.Properties func_200942_a() {
            this.hasCollision = false;
            return this;
        }

        public AbstractBlock.Properties func_222380_e() {
            this.noDrops = true;
            return this;
        }

        boolean dropsNothing() {
            return noDrops;
        }
    }

    public abstract static class AbstractBlockState extends StateHolder<Block, BlockState> {
        protected AbstractBlockState(Block block, ImmutableMap<Property<?>, Comparable<?>> values) {
            super(block, values);
        }

        protected abstract BlockState func_230340_p_();

        public Block func_177230_c() {
            return field_235892_c_;
        }

        public Block getBlock() {
            return func_177230_c();
        }

        public Material func_185904_a() {
            return field_235892_c_.field_149764_J;
        }

        public Material getMaterial() {
            return func_185904_a();
        }

        public boolean func_196958_f() {
            return field_235892_c_.field_149764_J == Material.field_151579_a;
        }

        public boolean isAir() {
            return func_196958_f();
        }

        public FluidState func_204520_s() {
            return field_235892_c_.func_204507_t(func_230340_p_());
        }

        public void func_196950_a(World world, BlockPos pos, Entity entity) {
            field_235892_c_.func_196262_a(func_230340_p_(), world, pos, entity);
        }

        public void func_215697_a(World world, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean isMoving) {
            field_235892_c_.func_220069_a(func_230340_p_(), world, pos, fromBlock, fromPos, isMoving);
        }
    }
}
