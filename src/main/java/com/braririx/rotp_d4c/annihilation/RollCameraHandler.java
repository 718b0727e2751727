/*
 * Runs a two-phase camera roll on the client. startRoll eases the roll from 0 to 180 degrees over
 * one second and then holds it at 180. advanceRoll, or a dimension change detected while holding,
 * eases the roll from 180 to 360 and then settles it at 0. The client tick handler recomputes
 * currentRoll at the END phase of each tick, and the camera setup handler applies that value every
 * frame, so every field here is shared state between the two handlers.
 */
package com.braririx.rotp_d4c.annihilation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RollCameraHandler {
    /**
     * Only ever cleared in this class: when the roll settles at 0, when idling, on reset, or when
     * the world disappears mid-animation.
     */
    public static boolean rollActive = false;
    
    private static boolean animating = false;
    private static long startTime = 0;
    /**
     * Each phase covers 180 degrees in this time.
     */
    private static final long DURATION_MS = 1000;
    
    private static float fromRoll = 0;
    private static float toRoll = 0;
    private static float currentRoll = 0;
    
    private static boolean firstPhase = false;
    private static boolean holdingRoll = false;
    /**
     * An empty string means no dimension has been recorded, and isDimensionChanged then returns
     * false.
     */
    private static String holdDimension = "";

    public static void startRoll() {
        beginFirstPhase();
    }

    public static void advanceRoll() {
        // Ignored only while the second phase is animating. During the first phase it cuts that
        // phase short and jumps straight to 180 before easing on to 360.
        if (animating && !firstPhase) return;
        beginSecondPhase();
    }

    public static boolean isRolledIn() {
        // True only once the first phase has finished; after the second phase, currentRoll is 0.
        return !animating && currentRoll >= 180;
    }

    public static void setHoldingRoll(boolean holding) {
        holdingRoll = holding;
        if (holding) {
            // Passing false leaves the old dimension string in place; only reset or the end of the
            // second phase clears it.
            ClientWorld world = Minecraft.func_71410_x().field_71441_e;
            if (world != null) {
                holdDimension = world.func_234923_W_().func_240901_a_().toString();
            }
        }
    }

    public static boolean isDimensionChanged() {
        ClientWorld world = Minecraft.func_71410_x().field_71441_e;
        if (world == null || holdDimension.isEmpty()) return false;
        return !world.func_234923_W_().func_240901_a_().toString().equals(holdDimension);
    }

    public static void checkDimensionChange() {
        if (holdingRoll && isDimensionChanged()) {
            advanceRoll();
            // advanceRoll has already cleared the hold through beginSecondPhase, so this line
            // repeats that.
            holdingRoll = false;
        }
    }

    public static void reset() {
        animating = false;
        holdingRoll = false;
        firstPhase = false;
        currentRoll = 0;
        rollActive = false;
        holdDimension = "";
    }

    private static void beginFirstPhase() {
        startTime = System.currentTimeMillis();
        animating = true;
        firstPhase = true;
        fromRoll = 0;
        toRoll = 180;
        currentRoll = 0;
        holdingRoll = false;
    }

    private static void beginSecondPhase() {
        startTime = System.currentTimeMillis();
        animating = true;
        firstPhase = false;
        fromRoll = 180;
        toRoll = 360;
        currentRoll = 180;
        holdingRoll = false;
    }

    public static void triggerRoll() {
        startRoll();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Without a world, a running phase finishes at once: the first phase lands at 180, and the
        // second lands at 360, which is shown as 0.
        if (Minecraft.func_71410_x().field_71441_e == null) {
            if (animating) {
                animating = false;
                currentRoll = toRoll;
                if (toRoll == 360) currentRoll = 0;
                rollActive = false;
            }
            return;
        }

        checkDimensionChange();

        if (animating) {
            long now = System.currentTimeMillis();
            // If the clock goes backwards, the phase restarts from now instead of producing a
            // negative fraction.
            if (now < startTime) {
                startTime = now;
            }
            float timeFraction = Math.min(1.0f, Math.max(0.0f, (float)(now - startTime) / (float)DURATION_MS));
            
            // Worked example for the first phase: at 500 ms the fraction is 0.5, t becomes 1 and
            // takes the second branch, so (-1+2)*90 gives 90 degrees. At 250 ms the result is
            // 90*0.5^5, about 2.8 degrees.
            currentRoll = easeInOutQuint(timeFraction, fromRoll, toRoll - fromRoll);

            if (timeFraction >= 1.0f) {
                animating = false;
                if (firstPhase) {
                    // Snaps to the exact target and starts the hold, which keeps the roll at 180
                    // on later ticks until it is advanced.
                    currentRoll = 180;
                    holdingRoll = true;
                } else {
                    currentRoll = 0;
                    rollActive = false;
                    holdingRoll = false;
                    holdDimension = "";
                }
            }
        } else if (holdingRoll) {
            // Rewritten on every tick so the roll stays fixed at 180 while holding.
            currentRoll = 180;
        } else if (!holdingRoll) {
            // When idle and not holding, the roll is forced to 0 and the flag is cleared.
            currentRoll = 0;
            rollActive = false;
        }
    }

    /**
     * Scales t from 0..1 to 0..2. The first half accelerates away from start, and the second half,
     * shifted by -2, decelerates into start+change; at t=1 the result is exactly start+change.
     */
    private static float easeInOutQuint(float t, float start, float change) {
        t /= 0.5f;
        if (t < 1) return change / 2 * t * t * t * t * t + start;
        t -= 2;
        return change / 2 * (t * t * t * t * t + 2) + start;
    }

    @SubscribeEvent
    public static void onCameraSetupFinal(EntityViewRenderEvent.CameraSetup event) {
        // Set on every camera setup, including a roll of 0.
        event.setRoll(currentRoll);
    }
}
