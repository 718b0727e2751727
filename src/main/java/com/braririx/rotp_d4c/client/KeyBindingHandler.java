/*
 * Client-only key handling: registerKeys creates and registers two key bindings, and it must run
 * before onClientTick, which reads both fields without null checks. On the END phase of each
 * client tick the handler compares each key's current state with the state stored on the last
 * processed tick. It sends one packet per press, not per held tick: a HandshakePacket for the
 * corpse finder, but only if the player holds a corpse part, and a ToggleXrayPacket for the x-ray
 * key.
 */
package com.braririx.rotp_d4c.client;

import org.lwjgl.glfw.GLFW;

import com.braririx.rotp_d4c.annihilation.CorpseItemChecker;
import com.braririx.rotp_d4c.network.packets.HandshakePacket;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.value.ToggleXrayPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "rotp_d4c")
@OnlyIn(Dist.CLIENT)
public class KeyBindingHandler {

    public static final String CATEGORY = "key.categories.rotp_d4c";

    /**
     * Null until registerKeys assigns them; onClientTick dereferences both directly.
     */
    public static KeyBinding corpseFinderKey;
    public static KeyBinding xrayToggleKey;

    /**
     * Key states from the last processed tick, used to find the moment a key goes down, so holding
     * a key does not resend each tick.
     */
    private static boolean corpseFinderWasDown = false;
    private static boolean xrayWasDown = false;

    public static void registerKeys() {
        // Corpse finder defaults to CONTROL + R
        corpseFinderKey = new KeyBinding("rotp_d4c.key.corpse_finder",
                KeyConflictContext.IN_GAME,
                InputMappings.Type.KEYSYM.func_197944_a(GLFW.GLFW_KEY_R),
                CATEGORY);
        // The constructor sets plain R; this call adds the CONTROL modifier, so the default
        // becomes Ctrl+R.
        corpseFinderKey.setKeyModifierAndCode(KeyModifier.CONTROL,
                InputMappings.Type.KEYSYM.func_197944_a(GLFW.GLFW_KEY_R));
        ClientRegistry.registerKeyBinding(corpseFinderKey);

        xrayToggleKey = new KeyBinding("rotp_d4c.key.xray_toggle",
                KeyConflictContext.IN_GAME,
                InputMappings.Type.KEYSYM.func_197944_a(GLFW.GLFW_KEY_U),
                CATEGORY);
        ClientRegistry.registerKeyBinding(xrayToggleKey);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick fires for both START and END phases; keeping only END makes each check
        // run once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        // On skipped ticks the was-down flags keep their last value, so a key still held when
        // ticks resume counts as a new press only if it was up on the last processed tick.
        if (mc.field_71439_g == null || mc.field_71462_r != null) return;

        // Corpse finder: send handshake on key press
        boolean corpseFinderDown = corpseFinderKey.func_151470_d();
        // Example: states false, true, true, false over four ticks send only on the second tick.
        if (corpseFinderDown && !corpseFinderWasDown) {
            // Only handshake if there is actually something to find.
            if (CorpseItemChecker.hasAnyCorpsePart(mc.field_71439_g)) {
                PacketHandler.sendToServer(new HandshakePacket());
            }
        }
        corpseFinderWasDown = corpseFinderDown;

        // X-Ray toggle
        boolean xrayDown = xrayToggleKey.func_151470_d();
        if (xrayDown && !xrayWasDown) {
            // No client-side precondition here; every press sends the toggle request.
            PacketHandler.sendToServer(new ToggleXrayPacket());
        }
        xrayWasDown = xrayDown;
    }
}
