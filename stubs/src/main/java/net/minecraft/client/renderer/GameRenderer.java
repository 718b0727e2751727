// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, which cannot be had here.
package net.minecraft.client.renderer;

import java.util.Arrays;

import com.github.standobyte.jojo.client.ui.marker.MarkerRenderer;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A frame: camera set up (CameraSetup), fog (FogColors, FogDensity), particles, RenderWorldLastEvent, then the
 * HUD (RenderGameOverlayEvent, Ripples' markers, its Post) and the open screen. Entities are drawn by the caller through the
 * entity render dispatcher, set up here for the camera. What each step sent is kept in {@link #drawnVertices}.
 */
public class GameRenderer {
    private static final float DEFAULT_FOG_DENSITY = 0.1F;

    private final Minecraft minecraft;
    private final ActiveRenderInfo mainCamera = new ActiveRenderInfo();
    private final WorldRenderer levelRenderer;
    // The host's record of the last frame.
    public float cameraRoll;
    public float fogDensity;
    public final float[] fogColor = new float[3];
    // Vertices of the last frame: particles, world-last, HUD overlay events, markers, open screen.
    public final long[] drawnVertices = new long[5];

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.levelRenderer = new WorldRenderer(minecraft);
    }

    public ActiveRenderInfo func_215316_n() {
        return mainCamera;
    }

    public void func_195458_a(float partialTicks, long nanoTime, boolean renderLevel) {
        Arrays.fill(drawnVertices, 0L);
        if (renderLevel && minecraft.field_71441_e != null && minecraft.field_71439_g != null) {
            func_228378_a_(partialTicks, nanoTime, new MatrixStack());
        }
        if (minecraft.field_71439_g != null) {
            MatrixStack matrixStack = new MatrixStack();
            long start = drawn();
            // Only this parent event and one Post for ALL are posted, with no HUD drawn between;
            // Forge's in-game GUI does not post the parent itself but posts Pre and Post for ALL
            // and for each HUD element around the vanilla drawing.
            RenderGameOverlayEvent parent = new RenderGameOverlayEvent(matrixStack, partialTicks, minecraft.func_228018_at_());
            MinecraftForge.EVENT_BUS.post(parent);
            long markers = drawn();
            // Ripples draws its markers on the HUD.
            MarkerRenderer.Handler.renderAll(matrixStack, partialTicks);
            drawnVertices[3] = drawn() - markers;
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(matrixStack, parent, RenderGameOverlayEvent.ElementType.ALL));
            drawnVertices[2] = drawn() - start - drawnVertices[3];
        }
        long screen = drawn();
        if (minecraft.field_71462_r != null) {
            // The mouse position is always passed as 0, 0, where Minecraft passes the cursor
            // scaled to GUI coordinates.
            minecraft.field_71462_r.func_230430_a_(new MatrixStack(), 0, 0, partialTicks);
        }
        drawnVertices[4] = drawn() - screen;
    }

    private static long drawn() {
        return Tessellator.func_178181_a().getDrawnVertices();
    }

    public void func_228378_a_(float partialTicks, long finishTimeNano, MatrixStack matrixStack) {
        Entity viewer = minecraft.field_71439_g;
        mainCamera.func_216772_a(minecraft.field_71441_e, viewer, false, false, partialTicks);
        minecraft.func_175598_ae().func_229088_a_(minecraft.field_71441_e, mainCamera, viewer);
        EntityViewRenderEvent.CameraSetup setup = new EntityViewRenderEvent.CameraSetup(this, mainCamera, partialTicks,
                mainCamera.func_216777_e(), viewer.field_70125_A, 0.0F);
        MinecraftForge.EVENT_BUS.post(setup);
        cameraRoll = setup.getRoll();
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(cameraRoll));
        // Fog colour starts from a fixed triple; Minecraft computes it from the biome, weather and
        // time before posting this event.
        EntityViewRenderEvent.FogColors colors = new EntityViewRenderEvent.FogColors(this, mainCamera, partialTicks, 0.7F, 0.8F, 1.0F);
        MinecraftForge.EVENT_BUS.post(colors);
        fogColor[0] = colors.getRed();
        fogColor[1] = colors.getGreen();
        fogColor[2] = colors.getBlue();
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(this, mainCamera, partialTicks, DEFAULT_FOG_DENSITY);
        fogDensity = MinecraftForge.EVENT_BUS.post(density) ? density.getDensity() : DEFAULT_FOG_DENSITY;
        long before = drawn();
        minecraft.field_71452_i.func_228345_a_(mainCamera, partialTicks);
        drawnVertices[0] = drawn() - before;
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(levelRenderer, matrixStack, partialTicks, new Matrix4f(), finishTimeNano));
        drawnVertices[1] = drawn() - before - drawnVertices[0];
    }
}
