/*
 * Checks the behaviour the mixins add, as seen in the test game's console. Each test joins a
 * player at its own z on x 14000 and reads either the printed show lines or the chat and action
 * bar text. shown() turns each show line, in order, into max stamina, gain per tick and time stop
 * ticks, so the assertions compare later readings with the first. loveTrain() gives D4C 4 and the
 * complete corpse, summons the stand and holds love_train, and asserts that the action appeared
 * before a test goes on.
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

/** M1-M5: the mixins of rotp_d4c.mixins.json, applied by the host's loader, seen from the console. */
class MixinsTest {
    /**
     * Group 1 is the max after the slash, group 2 the gain after "+" and group 3 the time stop
     * ticks. For example, "stamina 50/100 +0.5/tick ... time stop 60 ticks" gives [100, 0.5, 60].
     */
    private static final Pattern SHOWN = Pattern.compile("stamina [\\d.]+/([\\d.]+) \\+([\\d.]+)/tick.* time stop (\\d+) ticks");

    /** Max stamina, stamina gain per tick and time stop ticks of each "show" line printed. */
    private static List<double[]> shown(String out) {
        List<double[]> values = new ArrayList<>();
        Matcher m = SHOWN.matcher(out);
        while (m.find()) {
            values.add(new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))});
        }
        return values;
    }

    @Test
    void corpsePartsRaiseMaxStaminaAndRegen() {
        List<double[]> v = shown(TestGame.run("join Mix1", "tp 14000 64 0", "/stand give Mix1 rotp_d4c:d4c", "show",
                "give rotp_d4c:saint_corpse_left_arm", "show", "give rotp_d4c:complete_saint_corpse", "show"));
        assertEquals(3, v.size());
        // The left arm gives ×1.3 max and ×1.15 gain. The complete corpse is given with the arm
        // still held, yet it reads exactly ×4 and ×2.5 of the first reading, so the arm's bonus
        // does not multiply on top.
        assertEquals(v.get(0)[0] * 1.3, v.get(1)[0], 0.01);
        assertEquals(v.get(0)[1] * 1.15, v.get(1)[1], 0.01);
        assertEquals(v.get(0)[0] * 4, v.get(2)[0], 0.01);
        assertEquals(v.get(0)[1] * 2.5, v.get(2)[1], 0.01);
    }

    @Test
    void heartAddsHundredTimeStopTicksOnce() {
        List<double[]> v = shown(TestGame.run("join Mix2", "tp 14000 64 30", "/stand give Mix2 rotp_d4c:d4c", "show",
                "give rotp_d4c:saint_corpse_eyes", "show", "give rotp_d4c:saint_corpse_heart", "show", "give rotp_d4c:complete_saint_corpse", "show"));
        assertEquals(4, v.size());
        // The eyes leave time stop unchanged and the heart adds 100. With the complete corpse also
        // held it is still +100, so the bonus is counted once.
        assertEquals(v.get(0)[2], v.get(1)[2]);
        assertEquals(v.get(0)[2] + 100, v.get(2)[2]);
        assertEquals(v.get(0)[2] + 100, v.get(3)[2]);
    }

    /** The player gets Love Train the player's way: complete corpse, stand out, love_train held. */
    private static void loveTrain(String player, int z) {
        String out = TestGame.run("join " + player, "tp 14000 64 " + z, "/stand give " + player + " rotp_d4c:d4c 4",
                "give rotp_d4c:complete_saint_corpse", "summon", "action rotp_d4c:love_train hold 545", "show");
        assertTrue(out.contains("[rotp_d4c:love_train"), out);
    }

    @Test
    void loveTrainRefusesClearingPuttingAwayAndChangingTheStand() {
        loveTrain("Mix3", 60);
        // clear, random and give are all tried while Love Train holds, and the stand must still
        // read rotp_d4c:d4c afterwards.
        String out = TestGame.run("/stand clear Mix3", "/stand random Mix3", "/stand give Mix3 rotp_d4c:d4c", "show");
        assertTrue(out.contains("[action bar -> Mix3] Love Train protects your stand"), out);
        assertTrue(out.contains("[action bar -> Mix3] Your stand cannot be changed during Love Train"), out);
        assertFalse(out.contains("= 1"), out);
        assertTrue(out.contains("stand rotp_d4c:d4c"), out);
    }

    @Test
    void loveTrainSummonsWithItsOwnSound() {
        loveTrain("Mix4", 90);
        // The stand is already out from loveTrain, so the first summon puts it away and the second
        // brings it out again, this time with the Love Train sound.
        String out = TestGame.run("summon", "summon");
        assertTrue(out.contains("rotp_d4c:d4c_love_train_summon"), out);
        assertFalse(out.contains("rotp_d4c:d4c_summon "), out);
    }

    @Test
    void loveTrainKeepsWhitesnakeFromTakingTheMemoryDisk() {
        // Mix6 is three blocks from Mix5 and turns with look 180 0 before the action. This first
        // run shows that the disk can be taken when Mix5 has no Love Train.
        String taken = TestGame.run("join Mix5", "tp 14000 64 120", "/stand give Mix5 rotp_d4c:d4c 4", "give rotp_d4c:complete_saint_corpse",
                "join Mix6", "tp 14000 64 123", "look 180 0", "/stand give Mix6 rotp_d4c:d4c 4", "summon", "tick 2",
                "action rotp_whitesnake:remove_memory_disk", "tick 3");
        assertTrue(taken.contains("[chat -> Mix5] Mix6 took your memory disk"), taken);
        // Mix5 now summons and holds Love Train, and the same action is repeated as Mix6. It must
        // be refused on both sides, and no disk may be taken.
        String blocked = TestGame.run("switch Mix5", "summon", "action rotp_d4c:love_train hold 545", "switch Mix6", "tick 2",
                "action rotp_whitesnake:remove_memory_disk", "tick 3");
        assertTrue(blocked.contains("[action bar -> Mix6] Love Train blocks the memory extraction"), blocked);
        assertTrue(blocked.contains("[action bar -> Mix5] Love Train protects your memories"), blocked);
        assertFalse(blocked.contains("took your memory disk"), blocked);
    }
}
