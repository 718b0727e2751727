/*
 * Gives players with the LUCKY_GODDESS effect extra loot from three server-side Forge events:
 * extra ore-type drops when breaking blocks, extra treasure chances when fishing, and two more
 * copies of each drop from mobs they kill. Each handler checks the effect on the player itself;
 * isPreciousMaterial filters only the block-break case.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.braririx.rotp_d4c.registry.EffectRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameterSets;
import net.minecraft.loot.LootParameters;
import net.minecraft.loot.LootTable;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c")
public class DuplicationEvents {

    //方块破坏——珍贵矿物双倍掉落
    // LOWEST runs after the other listeners, so a break one of them cancels never gets here.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        PlayerEntity player = event.getPlayer();
        // Acts only for players who have LUCKY_GODDESS, and not in creative mode, where the block
        // drops nothing.
        if (player == null || !player.func_70644_a(EffectRegistry.LUCKY_GODDESS.get()) || player.func_184812_l_()) return;
        World world = (World) event.getWorld();
        // Only the server spawns items.
        if (world.func_201670_d()) return;

        BlockState state = event.getState();
        Block block = state.func_177230_c();
        BlockPos pos = event.getPos();

        // Re-rolls the block's loot with the held tool instead of reading the real drops, so with
        // random loot the count here can differ from what the block actually dropped.
        List<ItemStack> drops = Block.func_220077_a(state, (ServerWorld) world, pos, null, player, player.func_184614_ca());
        for (ItemStack originalDrop : drops) {
            if (originalDrop.func_190926_b()) continue;
            if (isPreciousMaterial(originalDrop)) {
                // The extra entity carries twice the computed count: one rolled diamond gives an
                // extra stack of 2.
                int amount = originalDrop.func_190916_E() * 2;
                ItemStack duplicated = originalDrop.func_77946_l();
                duplicated.func_190920_e(amount);
                ItemEntity itemEntity = new ItemEntity(world,
                        pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                        duplicated);
                // Small random spread, ±0.05 on x and z and 0.2 to 0.25 upward, so the stack pops
                // out of the block centre.
                itemEntity.func_213293_j((world.field_73012_v.nextFloat() - 0.5f) * 0.1f,
                        world.field_73012_v.nextFloat() * 0.05f + 0.2f,
                        (world.field_73012_v.nextFloat() - 0.5f) * 0.1f);
                world.func_217376_c(itemEntity);
            }
        }
    }

    //钓鱼机会提升
    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player == null || !player.func_70644_a(EffectRegistry.LUCKY_GODDESS.get())) return;
        World world = player.field_70170_p;
        if (world.func_201670_d()) return;

        Random rand = world.field_73012_v;
        // Four independent 5% rolls, so at least one bonus happens on about 18.5% of catches, and
        // several can happen together.
        int extraChances = 4; //额外钓鱼机会
        for (int i = 0; i < extraChances; i++) {
            if (rand.nextFloat() < 0.05f) {
                // Each successful roll loads the treasure fishing table and skips the roll if no
                // table comes back.
                LootTable lootTable = ((ServerWorld) world).func_73046_m().func_200249_aQ()
                        .func_186521_a(new ResourceLocation("gameplay/fishing/treasure"));
                if (lootTable != null) {
                    List<ItemStack> loot = lootTable.func_216113_a(new LootContext.Builder((ServerWorld) world)
                            .func_216015_a(LootParameters.field_237457_g_, player.func_213303_ch())
                            .func_216015_a(LootParameters.field_216289_i, player.func_184614_ca())
                            .func_216015_a(LootParameters.field_216281_a, player)
                            .func_216023_a(rand)
                            .func_186469_a(player.func_184817_da() + 5.0F)
                            .func_216022_a(LootParameterSets.field_216262_c));
                    for (ItemStack stack : loot) {
                        if (!stack.func_190926_b()) {
                            // Bonus items appear at the player's position, not at the hook.
                            ItemEntity itemEntity = new ItemEntity(world,
                                    player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), stack);
                            world.func_217376_c(itemEntity);
                        }
                    }
                }
            }
        }
    }

    //怪物掉落
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntityLiving();
        // Player deaths are skipped, and only kills whose true source is a player with the effect
        // count.
        if (entity instanceof PlayerEntity) return;
        DamageSource source = event.getSource();
        if (source == null || !(source.func_76346_g() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) source.func_76346_g();
        if (!player.func_70644_a(EffectRegistry.LUCKY_GODDESS.get())) return;

        // Iterates over a copy because the loop adds to the event's drop list, which would break
        // iteration over the live list.
        List<ItemEntity> originalDrops = new ArrayList<>(event.getDrops());
        for (ItemEntity itemEntity : originalDrops) {
            ItemStack dropStack = itemEntity.func_92059_d();
            if (dropStack.func_190926_b()) continue;
            // Two copies per stack, tripling the drop: a 3-bone stack becomes three 3-bone stacks.
            int extra = 2;
            for (int i = 0; i < extra; i++) {
                ItemStack extraStack = dropStack.func_77946_l();
                ItemEntity newItem = new ItemEntity(entity.field_70170_p,
                        entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextFloat() - 0.5f) * 0.5f,
                        entity.func_226278_cu_() + 0.5,
                        entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextFloat() - 0.5f) * 0.5f,
                        extraStack);
                newItem.func_213293_j((entity.field_70170_p.field_73012_v.nextFloat() - 0.5f) * 0.1f,
                        entity.field_70170_p.field_73012_v.nextFloat() * 0.05f + 0.2f,
                        (entity.field_70170_p.field_73012_v.nextFloat() - 0.5f) * 0.1f);
                event.getDrops().add(newItem);
            }
        }
    }

    //判断珍贵矿物
    private static boolean isPreciousMaterial(ItemStack stack) {
        // Matches nine item types by identity; enchantments or NBT on the stack do not affect the
        // test.
        return stack.func_77973_b() == Items.field_151045_i ||
                stack.func_77973_b() == Items.field_151166_bC ||
                stack.func_77973_b() == Items.field_196128_bn ||
                stack.func_77973_b() == Items.field_151042_j ||
                stack.func_77973_b() == Items.field_151043_k ||
                stack.func_77973_b() == Items.field_151137_ax ||
                stack.func_77973_b() == Items.field_151044_h ||
                stack.func_77973_b() == Items.field_151128_bU ||
                stack.func_77973_b() == Items.field_234760_kn_;
    }
}
