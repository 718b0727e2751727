/*
 * Tests the parallel world dimension: entry by portal or command, the copying of overworld blocks
 * into it, the trip's sounds, portals refused inside it, and items flagged ParallelWorldItem along
 * with what they may not do. It also covers tagged and untagged copies annihilating, and the fog.
 * Each test joins its own player at a separate x, places blocks through the PortalsTest helpers
 * and reads back block ids, health or printed output. enter() asserts that the player really
 * reached rotp_d4c:parallel_world, tagged() builds the flagged stack and printed() captures what a
 * direct host call writes to System.out.
 */
package com.braririx.rotp_d4c;

import static com.braririx.rotp_d4c.PortalsTest.block;
import static com.braririx.rotp_d4c.PortalsTest.join;
import static com.braririx.rotp_d4c.PortalsTest.place;
import static com.braririx.rotp_d4c.PortalsTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.FurnaceContainer;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.hooks.BasicEventHooks;

/**
 * W1-W7 around x=8400..8800: each test takes its own player to the parallel world through a portal.
 */
class ParallelWorldTest {
    private static final String PW = "rotp_d4c:parallel_world";

    /** Joins a player at x 64 0 and sends it through a parallel world portal at its feet. */
    static ServerPlayerEntity enter(String name, int x) {
        ServerPlayerEntity player = join(name, x, 0);
        place("overworld", new BlockPos(x, 64, 0), "rotp_d4c:parallel_world_portal");
        // The dimension is asserted after a single tick, so the portal must move the player within
        // that tick.
        TestGame.run("tick");
        assertEquals(PW, player.field_70170_p.func_234923_W_().func_240901_a_().toString());
        return player;
    }

    static ItemStack tagged() {
        ItemStack stack = new ItemStack(Items.field_221581_i);
        // Only this boolean tag separates a parallel-world copy from an ordinary stack of the same
        // item in these tests.
        stack.func_196082_o().func_74757_a("ParallelWorldItem", true);
        return stack;
    }

    @Test
    void enteringCopiesTheOverworldOverTheFollowingTicks() {
        // far lies three blocks off the portal at y 70. It is still air right after entering and
        // sand three ticks later, so the copy spreads over the following ticks.
        BlockPos far = new BlockPos(8443, 70, 9);
        place("overworld", far, "minecraft:sand");
        enter("Ptl11", 8440);
        assertEquals("minecraft:air", block(PW, far));
        TestGame.run("tick 3");
        assertEquals("minecraft:sand", block(PW, far));
    }

    @Test
    void enteringAgainCopiesWhatDiffersNowAndNothingFromBefore() {
        join("Ptl23", 8960, 0);
        BlockPos gone = new BlockPos(8963, 70, 9);
        BlockPos added = new BlockPos(8964, 70, 9);
        place("overworld", gone, "minecraft:sand");
        TestGame.run("/parallelworld enter", "tick 3");
        assertEquals("minecraft:sand", block(PW, gone));
        // Removed from both worlds after the first trip; a block is added beside it.
        TestGame.run("/parallelworld exit");
        place("overworld", gone, "minecraft:air");
        place(PW, gone, "minecraft:air");
        place("overworld", added, "minecraft:sand");
        TestGame.run("/parallelworld enter", "tick 3");
        // Only added shows up, and gone stays air although it was copied on the first trip, so the
        // second entry copies only what differs now.
        assertEquals("minecraft:sand", block(PW, added));
        assertEquals("minecraft:air", block(PW, gone));
    }

    @Test
    void tripPlaysVoiceLineAndShowsLoveTrainAgain() {
        ServerPlayerEntity player = join("Ptl12", 8480, 0);
        TestGame.run("/stand give Ptl12 rotp_d4c:d4c");
        player.func_195064_c(new EffectInstance(EffectRegistry.LOVE_TRAIN.get(), 600));
        // The client twin gets the effect from the server's effect sync; the mod's own packet adds it for 18000 ticks.
        AtomicBoolean resent = new AtomicBoolean();
        // compareAndSet(false, …) turns the flag true on the first client-side 18000-tick Love
        // Train add, and once it is true no later event can turn it back.
        MinecraftForge.EVENT_BUS.addListener((PotionEvent.PotionAddedEvent event) -> resent.compareAndSet(false, event.getEntityLiving().field_70170_p.field_72995_K
                && event.getPotionEffect().func_188419_a() == EffectRegistry.LOVE_TRAIN.get() && event.getPotionEffect().func_76459_b() == 18000));
        place("overworld", new BlockPos(8480, 64, 0), "rotp_d4c:nether_portal");
        String printed = TestGame.run("tick 2");
        assertTrue(printed.contains("rotp_d4c:d4c_traverseon"), printed);
        assertTrue(printed.contains("rotp_d4c:valentine_travel"), printed);
        // Two ticks in, that client-side add has not come yet; after wait 1100 it must have.
        assertFalse(resent.get(), "the server goes on ticking while the second passes");
        TestGame.run("wait 1100");
        assertTrue(resent.get());
    }

    @Test
    void portalsDoNotWorkInTheParallelWorld() {
        join("Ptl13", 8520, 0);
        BlockPos at = new BlockPos(8520, 64, 0);
        place("overworld", at, "rotp_d4c:nether_portal");
        TestGame.run("tick");
        // The nether portal has already taken the player to the nether, and this portal then takes
        // it into the parallel world.
        place("minecraft:the_nether", at, "rotp_d4c:parallel_world_portal");
        TestGame.run("tick");
        // Within the nether portal's 3 s cooldown the block is still under the player at the end of its tick.
        place(PW, at, "rotp_d4c:nether_portal");
        String printed = TestGame.run("tick", "show");
        assertTrue(printed.contains("Portals are disabled in the parallel world."), printed);
        // The player stays in the parallel world, one block off the portal at x 8521.
        assertTrue(printed.contains(" in " + PW + " at (8521.0, 64.0, 0.0)"), printed);
        // The parallel world is shared by every test, so the portal is removed once it has been
        // checked.
        place(PW, at, "minecraft:air");
    }

    @Test
    void itemsEnteringAreTaggedAndRefused() {
        ServerPlayerEntity player = enter("Ptl14", 8560);
        // The block the player breaks there drops in the parallel world, is picked up at once and shows its tooltip.
        String broken = TestGame.run("tick 3", "break 8560 63 0", "tick", "frame");
        assertTrue(broken.contains("* broke minecraft:grass_block") && broken.contains("held [minecraft:grass_block] [来自平行世界]"), broken);
        // The broken block is put back and the player stands on it again, so the use that follows
        // has ground ahead to place on.
        place(PW, new BlockPos(8560, 63, 0), "minecraft:grass_block");
        TestGame.run("tp 8560 64 0");
        ItemStack held = player.func_184614_ca();
        assertTrue(held.func_77942_o() && held.func_77978_p().func_74767_n("ParallelWorldItem"), "picked up: " + held);
        BlockPos ahead = new BlockPos(8560, 64, 1);
        String printed = TestGame.run("look 0 45", "use");
        assertTrue(printed.contains("平行世界物品无法使用"), printed);
        assertEquals("minecraft:air", block(PW, ahead));
        assertTrue(TestGame.run("look 0 -90", "use", "look 0 45").contains("平行世界物品无法使用"));

        // With the tagged stack in the off hand, placing the untagged main-hand grass is still
        // refused. Only once the off hand holds untagged grass too does the block appear ahead.
        player.func_184611_a(Hand.OFF_HAND, held);
        printed = TestGame.run("give minecraft:grass_block", "use");
        assertTrue(printed.contains("平行世界的物品无法放置"), printed);
        assertEquals("minecraft:air", block(PW, ahead));
        TestGame.run("give minecraft:grass_block 1 offhand", "use");
        assertEquals("minecraft:grass_block", block(PW, ahead));
    }

    @Test
    void taggedItemTossedNextToItsBlockAnnihilates() {
        ServerPlayerEntity player = join("Ptl15", 8600, 0);
        player.func_184611_a(Hand.MAIN_HAND, tagged());
        float before = player.func_110143_aJ();
        String printed = TestGame.run("drop", "tick 40");
        assertTrue(printed.contains("generic.explode"), printed);
        assertTrue(player.func_110143_aJ() < before);
    }

    @Test
    void taggedAndUntaggedCopiesAnnihilateWhenTheyMeet() {
        ServerPlayerEntity player = join("Ptl16", 8640, 0);
        ServerWorld overworld = world("overworld");
        // Both stacks start at the same point two blocks from the player, so one tick is enough
        // for them to meet. After that, no live item remains within four blocks.
        overworld.func_217376_c(new ItemEntity(overworld, 8642.5, 64, 0.5, tagged()));
        overworld.func_217376_c(new ItemEntity(overworld, 8642.5, 64, 0.5, new ItemStack(Items.field_221581_i)));
        float before = player.func_110143_aJ();
        String printed = TestGame.run("tick");
        assertTrue(printed.contains("generic.explode"), printed);
        assertTrue(player.func_110143_aJ() < before);
        assertFalse(overworld.func_175647_a(ItemEntity.class, player.func_174813_aQ().func_186662_g(4), null).stream().anyMatch(ItemEntity::func_70089_S));
    }

    @Test
    void anotherStandsUserCarryingBothCopiesSeesThemAnnihilate() {
        ServerPlayerEntity player = join("Ptl22", 8880, 0);
        // Ripples' own stands are not registered here; any stand type that is not D4C stands for them.
        StandType<?> other = new EntityStandType.Builder<StandStats>().defaultStats(StandStats.class, new StandStats.Builder()).build();
        IStandPower.getStandPowerOptional(player).ifPresent(power -> power.giveStandFromInstance(new StandInstance(other), false));
        TestGame.run("give minecraft:grass_block");
        player.field_71071_by.func_70441_a(tagged());
        // After 21 ticks the pair carried by a non-D4C user is gone, the explosion has sounded and
        // the main hand that held the grass is empty.
        String printed = TestGame.run("tick 21");
        assertTrue(printed.contains("物品之间发生了湮灭"), printed);
        assertTrue(printed.contains("generic.explode"), printed);
        assertTrue(player.func_184614_ca().func_190926_b());
    }

    @Test
    void aD4cUserCarriesBothCopiesUnharmed() {
        ServerPlayerEntity player = join("Ptl20", 8800, 0);
        TestGame.run("/stand give Ptl20 rotp_d4c:d4c", "give minecraft:grass_block");
        player.field_71071_by.func_70441_a(tagged());
        // The same pair carried for the same 21 ticks by a D4C user sets off no explosion and
        // leaves full health.
        String printed = TestGame.run("tick 21");
        assertFalse(printed.contains("generic.explode"), printed);
        assertEquals(20.0F, player.func_110143_aJ());
    }

    @Test
    void pinkFogThereAndSandFogWithOverlayUnderTheSandstorm() {
        enter("Ptl17", 8680);
        // The parallel world fog has density 0.01125, and the sandstorm fog below is twice that at
        // 0.0225.
        assertTrue(TestGame.run("frame").contains("fog density 0.01125 colour [1.0, 0.7, 0.9]"));
        join("Ptl18", 8720, 0);
        String printed = TestGame.run("/sandstormtest give", "tick", "frame");
        assertTrue(printed.contains("fog density 0.0225 colour [0.82, 0.71, 0.55]"), printed);
        // The regex takes the number after "overlay " in the frame line, and it must be above zero
        // under the sandstorm.
        assertTrue(Integer.parseInt(printed.replaceAll("(?s).*, overlay (\\d+),.*", "$1")) > 0, printed);
    }

    @Test
    void taggedItemsAreNotBurnedCraftedWithOrUsedInContainers() throws Exception {
        ServerPlayerEntity player = join("Ptl19", 8760, 0);
        ItemStack coal = new ItemStack(Items.field_151044_h);
        assertEquals(1600, ForgeHooks.getBurnTime(coal));
        coal.func_196082_o().func_74757_a("ParallelWorldItem", true);
        // It is the same coal stack both times, so the ParallelWorldItem flag alone takes its burn
        // time from 1600 to 0.
        assertEquals(0, ForgeHooks.getBurnTime(coal));

        // An empty anonymous Container, with a null menu type and id 0, is enough to back the 2x2
        // grid for the crafting event.
        CraftingInventory grid = new CraftingInventory(new Container(null, 0) {
        }, 2, 2);
        grid.func_70299_a(0, coal);
        ItemStack crafted = new ItemStack(Items.field_151042_j, 4);
        assertTrue(printed(() -> BasicEventHooks.firePlayerCraftingEvent(player, crafted, grid)).contains("cannot be used for crafting"));
        // Besides printing the refusal, the handler empties the crafted stack of 4.
        assertTrue(crafted.func_190926_b());

        player.func_184611_a(Hand.MAIN_HAND, coal);
        // Opening a furnace menu while the tagged coal is held is enough to print the refusal, and
        // only that message is checked.
        String opened = printed(() -> player.func_213829_a(new INamedContainerProvider() {
            public Container createMenu(int id, PlayerInventory inventory, PlayerEntity who) {
                return new FurnaceContainer(id, inventory);
            }

            public ITextComponent func_145748_c_() {
                return new StringTextComponent("Furnace");
            }
        }));
        assertTrue(opened.contains("平行世界物品无法在熔炉中使用"), opened);
    }

    /** What a host call prints (the furnace, the crafting grid and the screen are not console words). */
    static String printed(Runnable call) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream flushes automatically and uses UTF-8, and the capture is decoded in UTF-8 as
        // well, so non-ASCII messages come back intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            call.run();
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }
}
