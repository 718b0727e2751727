/*
 * Drives six mod commands through scripts passed to TestGame.run and checks the text each script
 * prints, including particle lines such as "rotp_d4c:devil_sky=1" and a closing "= n" line that
 * reports the command's result. Each test joins its own player near x=2000 at a different z, so
 * effects from one test do not reach another. Some tests also read client-side state through
 * RollCameraHandler and AuraEffects.
 */
package com.braririx.rotp_d4c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.braririx.rotp_d4c.annihilation.AuraEffects;
import com.braririx.rotp_d4c.annihilation.RollCameraHandler;

/**
 * The six commands (C1-C6), typed by players Cmd1.. around x=2000, z=0.
 */
class CommandsTest {

    @Test
    void devilSkyParticlesReachTheClientWithin100Blocks() {
        TestGame.run("join Cmd1", "tp 2000 64 0");
        assertTrue(TestGame.run("/devilsky spawn").contains("rotp_d4c:devil_sky=1"));
        assertTrue(TestGame.run("/devilsky spawn 2050 70 0").contains("rotp_d4c:devil_sky=1"));
        // Spawned 200 blocks from the player at x=2000: the command still reports 1, but no
        // devil_sky line appears, so the particles did not reach the client. The earlier call at
        // 2050, 70, 0 is about 50 blocks away and does reach it.
        String far = TestGame.run("/devilsky spawn 2200 64 0");
        assertTrue(far.contains("= 1") && !far.contains("devil_sky"));
        assertTrue(TestGame.run("/devilsky test").contains("rotp_d4c:devil_sky=5"));
        assertTrue(TestGame.run("/devilsky count").contains("粒子数量统计仅在客户端可用"));
    }

    @Test
    void sandstormIsGivenAndRemovedWithTheCount() {
        TestGame.run("join Cmd2", "tp 2000 64 10");
        // A duration of 400 ticks is printed as 20 seconds (400 / 20 ticks per second), and one
        // player receives the effect.
        assertTrue(TestGame.run("/sandstormtest give Cmd2 400").contains("(20秒)\n= 1"));
        assertTrue(TestGame.run("show").contains("rotp_d4c:sandstorm x 1, Duration: 400"));
        assertTrue(TestGame.run("/sandstormtest remove Cmd2").contains("= 1"));
        assertFalse(TestGame.run("show").contains("sandstorm"));
        // With no name given, the command acts on the caller. Cmd2 lost the effect two lines
        // earlier, so the result is 0.
        assertTrue(TestGame.run("/sandstormtest remove").contains("你没有沙尘暴效果\n= 0"));
    }

    @Test
    void outOfRangeDurationIsRejectedByTheParser() {
        TestGame.run("join Cmd3", "tp 2000 64 20");
        String out = TestGame.run("/sandstormtest give Cmd3 72001");
        // 72001 is one above the argument's upper bound of 72000. The parser rejects it before the
        // command runs, so the result is 0 and show lists no effect.
        assertTrue(out.contains("Integer must not be more than 72000") && out.contains("= 0"));
        assertFalse(TestGame.run("show").contains("sandstorm"));
    }

    @Test
    void parallelWorldEnterAndExitKeepThePosition() {
        TestGame.run("join Cmd4", "tp 2000 64 30");
        assertTrue(TestGame.run("/parallelworld exit").contains("You are not in the parallel world.\n= 0"));
        // The extra tick lets the dimension change happen before show reads the player's dimension
        // and position.
        TestGame.run("/parallelworld enter", "tick");
        assertTrue(TestGame.run("show").contains("in rotp_d4c:parallel_world at (2000.0, 64.0, 30.0)"));
        assertTrue(TestGame.run("/parallelworld enter").contains("You are already in the parallel world.\n= 0"));
        TestGame.run("/parallelworld exit", "tick");
        assertTrue(TestGame.run("show").contains("in minecraft:overworld at (2000.0, 64.0, 30.0)"));
    }

    @Test
    void invertScreenRollsTheCameraUpsideDown() throws InterruptedException {
        TestGame.run("join Cmd5", "tp 2000 64 40");
        try {
            // The first frame still shows a roll of 0. The roll reaches 180 only after more than a
            // second of real time, so the test waits with Thread.sleep rather than with game
            // ticks.
            assertEquals(0.0F, roll(TestGame.run("/invertscreen", "frame")));
            Thread.sleep(1100);
            assertEquals(180.0F, roll(TestGame.run("tick", "frame")));
        } finally {
            // Reset in finally, so a failed assert does not leave the camera rolled for the tests
            // that follow.
            RollCameraHandler.reset();
        }
    }

    /**
     * Pulls the number after "camera roll " up to the next comma; for example, "camera roll
     * 180.0," gives 180.0F. The whole frame is the failure message when no roll is printed.
     */
    private static float roll(String frame) {
        Matcher m = Pattern.compile("camera roll (\\S+),").matcher(frame);
        assertTrue(m.find(), frame);
        return Float.parseFloat(m.group(1));
    }

    @Test
    void corpseAdminOnStoredAndMissingTarget() {
        TestGame.run("join Cmd6", "tp 2000 64 50");
        assertTrue(TestGame.run("/corpseadmin info").contains("没有活跃的遗体寻找目标！\n= 0"));
        // Holding the heart and pressing ctrl+r stores a finder target for Cmd6, and the three
        // ticks let it be processed before info is read.
        TestGame.run("give rotp_d4c:saint_corpse_heart", "key ctrl+r", "tick 3");
        // Captures the three signed integer coordinates of the stored target from the info text.
        Matcher target = Pattern.compile("位置：§f\\((-?\\d+), (-?\\d+), (-?\\d+)\\)").matcher(TestGame.run("/corpseadmin info"));
        assertTrue(target.find());
        assertTrue(TestGame.run("/corpseadmin teleport").contains("= 1"));
        // The teleport puts the player one block above the target: the same x and z, and y plus 1.
        assertTrue(TestGame.run("show").contains("at (" + target.group(1) + ".0, " + (Integer.parseInt(target.group(2)) + 1) + ".0, "
                + target.group(3) + ".0)"));
        assertTrue(TestGame.run("/corpseadmin reset").contains("= 1"));
        // After reset there is no target, so teleport fails with 0.
        assertTrue(TestGame.run("/corpseadmin teleport").contains("请先使用Shift+C激活遗体寻找系统。\n= 0"));
    }

    @Test
    void loveTrainEvolutionStartsAndStopsTheAuraOnTheClient() {
        TestGame.run("join Cmd7", "tp 2000 64 60");
        // Read before Cmd8 joins, while get().player() still returns Cmd7, whose UUID the aura
        // checks use.
        UUID target = TestGame.get().player().func_110124_au();
        TestGame.run("join Cmd8", "tp 2000 64 64", "tick");
        TestGame.run("/lovetrainevolution start Cmd7");
        // The gold_light particle appears in the output of the tick that follows start.
        assertTrue(TestGame.run("tick").contains("rotp_d4c:gold_light="));
        assertTrue(AuraEffects.hasAura(target));
        TestGame.run("/lovetrainevolution stop Cmd7", "tick");
        assertFalse(AuraEffects.hasAura(target));
    }
}
