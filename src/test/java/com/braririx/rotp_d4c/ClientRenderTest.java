/*
 * Drives a running game through TestGame.run command strings and checks the text each "frame"
 * command prints, mostly by pulling vertex counts out of lines of the form "* frame: <what> sent
 * <n> vertices". Each test joins its own player and teleports it to a separate far-off position,
 * so what one test spawns stays out of another's frame. Some tests skip the printed text and
 * inspect client objects directly: a particle's corners captured by a recording vertex builder, or
 * a model's limb angles after one render call. The helpers sent and property parse printed text,
 * while corners, minus and dot turn a particle quad into vectors for geometry checks.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.entity.DivingStandEntity;
import com.braririx.rotp_d4c.registry.EntityRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Job V1: what the client draws in a frame (the example's frame word), each player in its own place, out of
 * the others' view (192 blocks).
 */
class ClientRenderTest {
    /** The vertices a frame line reports for what matches the pattern, or -1 when there is no such line. */
    private static long sent(String printed, String what) {
        // The what text is spliced into the pattern unescaped, so callers can pass regex pieces
        // such as "#\\d+". The optional " x\d+" group allows a count suffix before "sent". For
        // example, "* frame: particle rotp_d4c:light_ball x3 sent 48 vertices" gives 48.
        Matcher m = Pattern.compile("\\* frame: " + what + "( x\\d+)? sent (\\d+) vertices").matcher(printed);
        // Only the first matching line is read. A line reporting 0 vertices returns 0, not -1, so
        // tests that want a thing gone entirely assert -1.
        return m.find() ? Long.parseLong(m.group(2)) : -1;
    }

    @Test
    void loveTrainAuraParticlesSpawnDrawAndEnd() {
        TestGame.run("join Cli1", "tp 12000 64 0", "/lovetrainevolution start");
        // The first frame, 290 ticks after the start command, must hold the inflow particles.
        // Sixty ticks later the pillars and annihilate particles must show, and 320 ticks after
        // that none may remain.
        String inflow = TestGame.run("tick 290", "frame");
        assertTrue(sent(inflow, "particle rotp_d4c:gold_light") > 0, inflow);
        assertTrue(sent(inflow, "particle rotp_d4c:light_ball") > 0, inflow);
        String pillars = TestGame.run("tick 60", "frame");
        assertTrue(sent(pillars, "particle rotp_d4c:wide_golden_light_pillar") > 0, pillars);
        assertTrue(sent(pillars, "particle rotp_d4c:annihilate") > 0, pillars);
        String after = TestGame.run("tick 320", "frame");
        // Checks the bare prefix rather than each name, so any mod particle still drawn, of any
        // kind, fails the test.
        assertFalse(after.contains("* frame: particle rotp_d4c:"), after);
    }

    @Test
    void loveTrainRingsOfGoldenPillarsSpawnDrawAndEnd() {
        TestGame.run("join Cli8", "tp 12400 64 -400", "/stand give @s rotp_d4c:d4c 4", "summon", "tick 2",
                "give rotp_d4c:complete_saint_corpse", "action rotp_d4c:love_train hold 545");
        String on = TestGame.run("tick 16", "frame");
        assertTrue(sent(on, "particle rotp_d4c:golden_light_pillar") > 0, on);
        assertTrue(sent(on, "particle rotp_d4c:short_golden_light_pillar") > 0, on);
        // After deactivation and 100 ticks, both pillar kinds must have no frame line at all.
        String off = TestGame.run("action rotp_d4c:love_train_deactivate shift", "tick 100", "frame");
        assertEquals(-1, sent(off, "particle rotp_d4c:golden_light_pillar"), off);
        assertEquals(-1, sent(off, "particle rotp_d4c:short_golden_light_pillar"), off);
    }

    @Test
    void devilSkyTracksTheNearestPlayerWithItsSkullheadUntilThatPlayerLeaves() {
        TestGame.run("join Cli2b", "tp 12000 64 403", "join Cli2", "tp 12000 64 400", "look 0 0", "/stand give @s rotp_d4c:d4c 4",
                "summon", "tick 2");
        // 7 blocks from Cli2b, 10 from Cli2: it follows Cli2b.
        String printed = TestGame.run("/devilsky spawn 12000 64 410", "tick 5", "frame");
        assertTrue(sent(printed, "particle rotp_d4c:devil_sky") > 0, printed);
        assertTrue(sent(printed, "particle rotp_d4c:skullhead") > 0, printed);
        // Cli2 pulls Cli2b into the parallel world.
        printed = TestGame.run("action rotp_d4c:pullin_parallel_world_travel hold 14", "wait 1400", "tick 5", "frame");
        // The coordinates are Cli2b's teleport spot, so this printed event is tied to the pulled
        // player rather than to Cli2.
        assertTrue(printed.contains("rotp_d4c:d4c_traverseon (PLAYERS) at 12000.0 64.0 403.0"), printed);
        assertEquals(-1, sent(printed, "particle rotp_d4c:devil_sky"), printed);
        assertEquals(-1, sent(printed, "particle rotp_d4c:skullhead"), printed);
    }

    @Test
    void summonedD4cIsDrawnAndGetsItsHarmLayerWhenItsUserIsLow() {
        String healthy = TestGame.run("join Cli3", "tp 12000 64 -396", "/stand give @s rotp_d4c:d4c 4", "summon", "tick 2", "frame");
        // The (?s) flag lets .* span lines. The pattern asks for a d4c frame line whose bracketed
        // texture list contains a name ending in d4c.png, and the harm texture must appear nowhere
        // in the output.
        assertTrue(healthy.matches("(?s).*rotp_d4c:d4c #\\d+ sent \\d+ vertices as \\[[^\\]]*d4c\\.png.*") && !healthy.contains("d4c_harm.png"), healthy);
        // Put away, Cli3 takes four Colt shots from Cli3b (20 -> 4 health), then summons again.
        TestGame.run("summon", "tick 2", "join Cli3b", "tp 12000 64 -400", "look 0 0", "give rotp_d4c:colt_custom");
        // Each shot is a use, one tick, a release and ten ticks of settling, repeated four times.
        for (int shot = 0; shot < 4; shot++) {
            TestGame.run("use", "tick", "release", "tick 10");
        }
        String low = TestGame.run("switch Cli3", "summon", "tick 2", "show", "frame");
        assertTrue(low.contains("health 4.0/20.0"), low);
        assertTrue(low.contains("d4c_harm.png"), low);
    }

    @Test
    void coltBulletTraceAndModelPropertiesFollowShotAndReload() {
        String idle = TestGame.run("join Cli4", "tp 11600 64 0", "give minecraft:iron_nugget 20 offhand", "give rotp_d4c:colt_custom", "frame");
        // Both model properties must read exactly 0 before any shot is fired.
        assertTrue(property(idle, "shooting") == 0 && property(idle, "reloading") == 0, idle);
        String shot = TestGame.run("use", "tick 2", "release", "tick 2", "frame");
        assertTrue(sent(shot, "rotp_d4c:colt_bullet #\\d+") > 0, shot);
        assertTrue(property(shot, "shooting") > 0, shot);
        // The frame is taken while still sneaking. The sneak is turned off only after the frame is
        // printed.
        String reload = TestGame.run("sneak on", "tick", "use", "tick 5", "frame", "sneak off");
        assertTrue(property(reload, "shooting") == 0 && property(reload, "reloading") > 0, reload);
    }

    /**
     * Reads the first "minecraft:<name>=<number>" in the text. A missing property fails the test
     * here instead of returning a default.
     */
    private static float property(String printed, String name) {
        Matcher m = Pattern.compile("minecraft:" + name + "=(\\S+)").matcher(printed);
        assertTrue(m.find(), printed);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void markMarkerShowsOverTheLinkedPartner() {
        String before = TestGame.run("join Cli6", "tp 11600 64 400", "look 0 0", "/stand give @s rotp_d4c:d4c 4", "summon",
                "spawn minecraft:zombie", "tick 2", "frame");
        // The trailing comma keeps "markers 0," from matching a larger count such as "markers
        // 40,". After the mark the count must be 4, and turning to look 180 must bring it back to
        // 0.
        assertTrue(before.contains("markers 0,"), before);
        String marked = TestGame.run("action rotp_d4c:annihilation_mark", "tick 2", "frame");
        assertTrue(marked.contains("markers 4,"), marked);
        String behind = TestGame.run("look 180 0", "tick 1", "frame");
        assertTrue(behind.contains("markers 0,"), behind);
    }

    @Test
    void summonKickDiverAndTheFlagsAreDrawn() {
        String printed = TestGame.run("join Cli7", "tp 12400 64 400", "look 0 0", "/stand give @s rotp_d4c:d4c 4", "summon",
                "spawn minecraft:zombie", "tick 2", "action rotp_d4c:summon_kick", "tick 5", "frame");
        assertTrue(sent(printed, "rotp_d4c:summon_kick #\\d+") > 0, printed);
        assertTrue(sent(printed, "rotp_d4c:summon_kick_flag #\\d+") > 0, printed);
        // Nothing in the mod spawns the big flag; the console places one.
        printed = TestGame.run("spawn rotp_d4c:flag", "tick", "frame");
        assertTrue(sent(printed, "rotp_d4c:flag #\\d+") > 0, printed);
    }

    @Test
    void playerSkinnedCopiesAreDrawn() {
        String minion = TestGame.run("join Cli10", "tp 12000 64 800", "look 0 0", "/stand give @s rotp_d4c:d4c 4", "summon",
                "tick 2", "action rotp_d4c:summon_player_minion hold 30", "frame");
        assertTrue(sent(minion, "rotp_d4c:summoned_player #\\d+") > 0, minion);
        String clone = TestGame.run("join Cli11", "tp 12000 64 803", "join Cli12", "tp 12000 64 800", "look 0 0",
                "/stand give @s rotp_d4c:d4c 4", "summon", "tick 2", "action rotp_d4c:annihilation_mark", "tick 40",
                "action rotp_d4c:annihilation_mark shift hold 20", "frame");
        assertTrue(sent(clone, "rotp_d4c:annihilation_player_clone #\\d+") > 0, clone);
        // Nothing in the mod spawns a mob's annihilation_clone, and without a target it vanishes on its first
        // server tick: its client twin is drawn as it arrives.
        ClientWorld level = Minecraft.func_71410_x().field_71441_e;
        Entity corpse = EntityRegistry.ANNIHILATION_CLONE.get().func_200721_a(level);
        corpse.func_70012_b(12000, 64, 805, 0, 0);
        level.func_217411_a(-805, corpse);
        String printed = TestGame.run("frame");
        assertTrue(sent(printed, "rotp_d4c:annihilation_clone #-805") > 0, printed);
    }

    /** The corners a particle sends for the camera, as x, y, z. */
    private static float[][] corners(Particle particle, ActiveRenderInfo camera) {
        // Only position calls are recorded. Colour, texture, overlay, light and normal calls are
        // accepted and dropped. Corners come back in the order the particle sends them, at partial
        // tick 1.
        List<float[]> corners = new ArrayList<>();
        particle.func_225606_a_(new IVertexBuilder() {
            public IVertexBuilder func_225582_a_(double x, double y, double z) {
                corners.add(new float[] {(float) x, (float) y, (float) z});
                return this;
            }
            public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
                return this;
            }
            public IVertexBuilder func_225583_a_(float u, float v) {
                return this;
            }
            public IVertexBuilder func_225585_a_(int u, int v) {
                return this;
            }
            public IVertexBuilder func_225587_b_(int u, int v) {
                return this;
            }
            public IVertexBuilder func_225584_a_(float x, float y, float z) {
                return this;
            }
            public void func_181675_d() {
            }
        }, camera, 1.0F);
        // The test below reads indices 0 to 3, so it needs the particle to send at least four
        // corners.
        return corners.toArray(new float[0][]);
    }

    private static float[] minus(float[] a, float[] b) {
        return new float[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    private static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static ActiveRenderInfo playerCamera() {
        ActiveRenderInfo camera = new ActiveRenderInfo();
        // Builds a first-person camera for the local player at partial tick 1, so its look vector
        // matches what the player sees.
        camera.func_216772_a(Minecraft.func_71410_x().field_71441_e, Minecraft.func_71410_x().field_71439_g, false, false, 1.0F);
        return camera;
    }

    @Test
    void goldLightIsABlendedSquareSpinningFacingTheCamera() {
        TestGame.run("join Cli13", "tp 12800 64 0", "look 90 0", "tick 1");
        // A yaw of 90 faces negative x, so x 12795 puts the particle 5 blocks ahead of the player
        // standing at x 12800.
        Particle light = Minecraft.func_71410_x().field_71452_i.func_199280_a(ParticleRegistry.goldLight.get(), 12795, 65.6, 0.5, 0, 0, 0);
        // Only the translucent sheet blends, so only there do the fades and the flicker show.
        assertEquals(IParticleRenderType.field_217603_c, light.func_217558_b());
        ActiveRenderInfo camera = playerCamera();
        Vector3f view = camera.func_227996_l_();
        float[] look = {view.func_195899_a(), view.func_195900_b(), view.func_195902_c()};
        // Twelve ticks are checked, one game tick apart, so the square and its facing must hold
        // through the spin and not just on the first frame.
        for (int tick = 0; tick < 12; tick++) {
            float[][] c = corners(light, camera);
            // With corners in quad order, c[2]−c[0] and c[3]−c[1] are the two diagonals.
            float[] diagonal = minus(c[2], c[0]);
            float[] other = minus(c[3], c[1]);
            // Equal diagonals at right angles make a square; both across the view, it faces the camera.
            assertTrue(dot(diagonal, diagonal) > 0.01F, "tick " + tick);
            assertEquals(dot(diagonal, diagonal), dot(other, other), 1e-4, "tick " + tick);
            assertEquals(0, dot(diagonal, other), 1e-4, "tick " + tick);
            assertEquals(0, dot(diagonal, look), 1e-4, "tick " + tick);
            assertEquals(0, dot(other, look), 1e-4, "tick " + tick);
            TestGame.run("tick");
        }
    }

    @Test
    void divingCopyPosesItsLimbsForItsPhase() {
        DivingStandEntity diver = (DivingStandEntity) EntityRegistry.SUMMON_KICK.get().func_200721_a(Minecraft.func_71410_x().field_71441_e);
        // The phase is set by round-tripping the entity's saved data with CurrentPhase changed,
        // without running any game ticks.
        CompoundNBT saved = diver.func_189511_e(new CompoundNBT());
        saved.func_74778_a("CurrentPhase", "DIVING");
        diver.func_70020_e(saved);
        // One render call at light 0xF000F0 is what poses the model, so the limb angles read below
        // come from this call.
        Minecraft.func_71410_x().func_175598_ae().func_229084_a_(diver, 0, 0, 0, 0, 1.0F, new MatrixStack(),
                IRenderTypeBuffer.func_228455_a_(new BufferBuilder()), 0xF000F0);
        // The renderer is looked up for the diver and its model fetched. The casts fail the test
        // if the diver is not drawn by a living renderer with a player model.
        PlayerModel<?> model = (PlayerModel<?>) ((LivingRenderer<?, ?>) Minecraft.func_71410_x().func_175598_ae().func_78713_a(diver)).func_217764_d();
        // The dive's pose at pitch 0: right arm raised to -0.5, right leg at -1.4.
        assertEquals(-0.5F, model.field_178723_h.field_78795_f, 1e-4);
        assertEquals(-1.4F, model.field_178721_j.field_78795_f, 1e-4);
    }
}
