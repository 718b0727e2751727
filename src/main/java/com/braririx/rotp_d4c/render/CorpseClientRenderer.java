/*
 * Draws the annihilation entity as a player body wearing the skin of the name it reports.
 * getSkinTexture resolves that skin and, as a side effect, switches the renderer's model between
 * wide and slim arms. The model field is therefore shared state, rewritten on every lookup, and
 * the render override calls the lookup before posing so that model and texture agree. The name tag
 * is never drawn.
 */
package com.braririx.rotp_d4c.render;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Map;

import com.braririx.rotp_d4c.entity.AnnihilationEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class CorpseClientRenderer extends BipedRenderer<AnnihilationEntity, PlayerModel<AnnihilationEntity>> {
 private static final ResourceLocation steveTexture = new ResourceLocation("textures/entity/steve.png");
 private static final ResourceLocation alexTexture = new ResourceLocation("textures/entity/alex.png");

 /**
  * Prebuilt non-slim and slim models that getSkinTexture assigns to the renderer's model field.
  */
 private final PlayerModel<AnnihilationEntity> defaultModel = new PlayerModel<>(0.0F, false);
 private final PlayerModel<AnnihilationEntity> slimModel = new PlayerModel<>(0.0F, true);

 public CorpseClientRenderer(EntityRendererManager manager) {
     super(manager, new PlayerModel<>(0.0F, false), 0.5F);
 }

 protected boolean isSkinOverridden(AnnihilationEntity entity) {
     return false;
 }

 /**
  * Tries three sources in order and returns the first that yields a skin: the skin manager's
  * cached lookup of a profile by name, then the network info of a loaded player whose name
  * matches, then a default picked by hash. Each return also sets the matching model.
  */
 public ResourceLocation getSkinTexture(AnnihilationEntity entity) {
     String targetName = entity.getTargetName();
     if (targetName == null || targetName.isEmpty()) {
         this.field_77045_g = defaultModel;
         return steveTexture;
     }

     Minecraft mc = Minecraft.func_71410_x();

     // The profile carries only the name, with no id.
     GameProfile profile = new GameProfile(null, targetName);

     ResourceLocation profileTexture = null;
     boolean isSlim = false;

     // Any failure in the profile lookup is swallowed and treated as no texture, so the next
     // source is tried.
     try {
         Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map =
                 mc.func_152342_ad().func_152788_a(profile);
         if (map.containsKey(MinecraftProfileTexture.Type.SKIN)) {
             MinecraftProfileTexture texture = map.get(MinecraftProfileTexture.Type.SKIN);
             profileTexture = mc.func_152342_ad().func_152792_a(texture, MinecraftProfileTexture.Type.SKIN);
             isSlim = "slim".equals(texture.getMetadata("model"));
         }
     } catch (Exception ignored) {
     }

     if (profileTexture != null) {
         this.field_77045_g = isSlim ? slimModel : defaultModel;
         return profileTexture;
     }

     World world = entity.field_70170_p;
     if (world != null) {
         for (PlayerEntity player : world.func_217369_A()) {
             // Only the first player with a matching name is checked; if it is not a client player
             // or has no network info, the loop stops and the hash fallback is used.
             if (player.func_200200_C_().getString().equals(targetName)) {
                 if (player instanceof AbstractClientPlayerEntity) {
                     AbstractClientPlayerEntity clientPlayer = (AbstractClientPlayerEntity) player;
                     NetworkPlayerInfo info = mc.func_147114_u().func_175102_a(clientPlayer.func_110124_au());
                     if (info != null) {
                         ResourceLocation playerSkin = info.func_178837_g();
                         this.field_77045_g = "slim".equals(info.func_178851_f()) ? slimModel : defaultModel;
                         return playerSkin;
                     }
                 }
                 break;
             }
         }
     }

     // Fall back to a default skin picked from the name's hash
     boolean alexHash = (targetName.hashCode() & 1) == 1;
     this.field_77045_g = alexHash ? slimModel : defaultModel;
     return alexHash ? alexTexture : steveTexture;
 }

 @Override
 public ResourceLocation func_110775_a(AnnihilationEntity entity) {
     return getSkinTexture(entity);
 }

 @Override
 public void func_225623_a_(AnnihilationEntity entity, float entityYaw, float partialTicks,
                            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
     // The model is chosen for this entity before super poses it; the texture lookup in the pass
     // then picks the same one.
     getSkinTexture(entity);
     super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
 }

 @Override
 protected boolean func_177070_b(AnnihilationEntity entity) {
     // Always false, so the name tag above the body is not rendered.
     return isSkinOverridden(entity);
 }
}
