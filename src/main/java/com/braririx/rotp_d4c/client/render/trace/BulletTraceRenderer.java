/*
 * Draws a bullet's flight trail as a thin, full-bright square tube that runs back from the bullet
 * along its recorded trace points, with the total drawn length capped at traceLength. The render
 * method walks the points from newest to oldest and trims or stretches segments against the length
 * budget that remains. It hands each segment to drawSegment, which aims the pose along the segment
 * and emits four side strips through drawSideQuads, plus an end cap through drawCapQuad for the
 * newest segment only. drawSegment leaves the matrix stack translated to the segment's far end, so
 * segments must be drawn newest to oldest for the tube to stay joined. The texture coordinate
 * along the tube carries the fraction of budget still left, which is 1 at the bullet end.
 */
package com.braririx.rotp_d4c.client.render.trace;

import com.github.standobyte.jojo.client.ClientUtil;
import com.github.standobyte.jojo.util.general.MathUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

import com.braririx.rotp_d4c.entity.projectile.BulletEntity;

public class BulletTraceRenderer extends EntityRenderer<BulletEntity> {

	/**
	 * Total trail length in blocks. render spends it segment by segment and divides by it to get
	 * the texture fractions.
	 */
	protected double traceLength = 4.0;
	/**
	 * Width of one texture cell in texture coordinates. The strips use the band from 0 to
	 * textureStep across their width, and the cap uses the next cell.
	 */
	protected float textureStep = 1.0F / 64;
	/**
	 * Scale on the two cross axes, so the ±1 quads become a tube 0.03 blocks wide.
	 */
	protected float thickness = 0.015F;
	/**
	 * Share of traceLength kept as a minimum visible tail: 4.0 × 0.015625 = 0.0625 blocks.
	 */
	protected double tailFraction = 0.015625;
	
	public BulletTraceRenderer(EntityRendererManager rendererManager) {
		super(rendererManager);
	}

	@Override
	public ResourceLocation func_110775_a(BulletEntity bullet) {
		return TEXTURE;
	}
	
	@Override
	public boolean func_225626_a_(BulletEntity bullet, ClippingHelper clippingHelper, double camX, double camY, double camZ) {
        // Also renders while the box from startPos to the current position is in view, so the
        // trail still draws after the bullet itself leaves the screen. This check is skipped while
        // startPos is null.
        return super.func_225626_a_(bullet, clippingHelper, camX, camY, camZ)
                || bullet.startPos != null && clippingHelper.func_228957_a_(new AxisAlignedBB(bullet.startPos, bullet.func_213303_ch()));
	}

	@Override
	public void func_225623_a_(BulletEntity bullet, float yAngle, float partial, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
		List<Vector3d> trace = bullet.tracePoints;
		if (trace.isEmpty()) {
			// no recorded points yet: draw a short tail behind the current position
			trace = Util.func_200696_a(new ArrayList<>(), list -> {
				// With no history, the tail points opposite the motion and is 0.0625 blocks long.
				Vector3d bulletPos = bullet.func_213303_ch();
				list.add(bulletPos.func_178788_d(bullet.func_213322_ci().func_72432_b().func_186678_a(traceLength * tailFraction)));
				list.add(bulletPos);
			});
		}
		
		matrixStack.func_227860_a_();
		// Lifts the trail to half the bullet's hitbox height above the render origin. The newest
		// segment is drawn starting from here.
		matrixStack.func_227861_a_(0, bullet.func_213302_cg() / 2, 0);
        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228642_d_(func_110775_a(bullet)));
		// tailLength is the budget still unspent. The loop stops when it reaches zero or when the
		// oldest point has been used.
		double tailLength = traceLength;
		boolean drawCap = true;
		for (int pointIndex = trace.size() - 1; pointIndex > 0 && tailLength > 0; pointIndex--) {
			Vector3d endPoint = trace.get(pointIndex);
			Vector3d startPoint = trace.get(pointIndex - 1);
			// Budget fraction before this segment, which is the value at its newer end.
			float v0 = (float) (tailLength / traceLength);
			Vector3d endToStart = startPoint.func_178788_d(endPoint);
			double dist = endToStart.func_72433_c();
			double tailEndLength = traceLength * (1 - tailFraction);
			// Only the oldest segment is stretched. Its minimum is tailLength - 3.9375, which is
			// positive only while little budget has been spent, so short single-segment traces
			// still show at least 0.0625 blocks. A zero-length one has no direction to stretch along.
			if (pointIndex == 1 && dist > 0 && dist < tailLength - tailEndLength) {
				// Example: a single 0.02-block segment with the full budget has a limit of 4 -
				// 3.9375 = 0.0625 and a factor of 3.125. Its start moves 0.0625 blocks back, and v
				// runs from 1 to 0.984375.
				double partialDist = (tailLength - tailEndLength) / dist;
				dist = tailLength - tailEndLength;
				startPoint = endPoint.func_178787_e(endToStart.func_186678_a(partialDist));
			}
			// Example: two 3-block segments. The first leaves tailLength at 1, so v runs from 1 to
			// 0.25. The second is longer than 1, so its start is pulled to 1 block from its end
			// and v ends at 0.
			if (dist > tailLength) {
				startPoint = endPoint.func_178787_e(endToStart.func_72432_b().func_186678_a(tailLength));
				// Both adjustments happen only on the segment that ends the loop, so a moved start
				// never has to line up with a later segment.
				tailLength = 0;
			}
			else {
				tailLength -= dist;
			}
			float v1 = (float) (tailLength / traceLength);
			// The fractions are passed swapped because drawSegment draws from segEnd at local x=0.
			// That way the newer end gets the larger fraction.
			drawSegment(startPoint, endPoint, v1, v0, matrixStack, vertexBuilder, bullet, yAngle, partial, drawCap);
			// Only the newest segment gets the cap at the bullet.
			drawCap = false;
		}
		// Discards the per-segment translations that drawSegment accumulated on this pose.
		matrixStack.func_227865_b_();

		super.func_225623_a_(bullet, yAngle, partial, matrixStack, buffer, packedLight);
	}
	
	protected void drawSegment(Vector3d segStart, Vector3d segEnd, float v0, float v1, MatrixStack matrixStack, IVertexBuilder vBuilder, BulletEntity bullet, 
			float yAngle, float partial, boolean cap) {
		matrixStack.func_227860_a_();
		// This vector runs from the newer end back toward the older one. The two rotations below
		// aim local x along it, so geometry from x=0 to length spans segEnd to segStart.
		Vector3d startToEnd = segStart.func_178788_d(segEnd);
		float hAngle = MathUtil.yRotDegFromVec(startToEnd);
		float vAngle = MathUtil.xRotDegFromVec(startToEnd);
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90 - hAngle));
		matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-vAngle));
		// Length stays on x, while y and z shrink to the tube's thickness.
		matrixStack.func_227862_a_(1, thickness, thickness);
		Matrix3f matrix3f = matrixStack.func_227866_c_().func_227872_b_();
		// The normal matrix is reset and given only the camera's yaw, dropping the segment's
		// rotation and scale. The face turns applied later still act on it.
		matrix3f.func_226119_c_();
        ActiveRenderInfo camera = Minecraft.func_71410_x().field_71460_t.func_215316_n();
        matrix3f.func_226115_a_(Vector3f.field_229181_d_.func_229187_a_(camera.func_216777_e()));
		float length = (float) startToEnd.func_72433_c();

		// The cap sits at local x=0, the bullet end.
		if (cap) drawCapQuad(matrixStack, new Vector3f(0, 0, 1), vBuilder);
		// Each call first turns the pose a quarter turn about x, so the four calls place strips on
		// four sides of a square tube.
		drawSideQuads(matrixStack, new Vector3f(0, -1, 0), length, v0, v1, vBuilder);
		drawSideQuads(matrixStack, new Vector3f(0, 0, -1), length, v0, v1, vBuilder);
		drawSideQuads(matrixStack, new Vector3f(0, 1, 0), length, v0, v1, vBuilder);
		drawSideQuads(matrixStack, new Vector3f(0, 0, 1), length, v0, v1, vBuilder);
		
		matrixStack.func_227865_b_();
		
		// After the pop, this moves the origin to segStart, which is where the next, older segment
		// begins.
		matrixStack.func_227861_a_(startToEnd.field_72450_a, startToEnd.field_72448_b, startToEnd.field_72449_c);
	}
	
	private void drawSideQuads(MatrixStack mxStack, Vector3f normal, float length, float v0, float v1, IVertexBuilder vBuilder) {
		int light = ClientUtil.MAX_MODEL_LIGHT;
		float u0 = 0;
		float u1 = u0 + textureStep;
		// This turn is applied outside the push below, so it carries over to the next strip.
		mxStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90));

		mxStack.func_227860_a_();
		// Pushes the strip out to the tube's surface, one unit in z, which is 0.015 blocks after
		// scaling.
		mxStack.func_227861_a_(0, 0, 1);
		MatrixStack.Entry matrixEntry = mxStack.func_227866_c_();
		Matrix4f matrix4f = matrixEntry.func_227870_a_();
		Matrix3f matrix3f = matrixEntry.func_227872_b_();

		// The strip spans x from 0 to length and ±1 across. The fraction passed as v1 goes at x=0
		// and v0 at x=length, with u0 to u1 across the width.
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 0, -1, 0, v1, u0, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, length, -1, 0, v0, u0, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, length,  1, 0, v0, u1, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 0,  1, 0, v1, u1, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		
		// The next four vertices repeat the quad after a half turn about x with negated normals,
		// giving the strip a back face.
		mxStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180));
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 0, -1, 0, v1, u0, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, length, -1, 0, v0, u0, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, length,  1, 0, v0, u1, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 0,  1, 0, v1, u1, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		mxStack.func_227865_b_();
	}
	
	private void drawCapQuad(MatrixStack mxStack, Vector3f normal, IVertexBuilder vBuilder) {
		int light = ClientUtil.MAX_MODEL_LIGHT;
		// Samples the cell beside the strips' cell: u runs from textureStep to twice that, and v
		// from 0 to textureStep.
		float u0 = textureStep;
		float u1 = u0 + textureStep;
		float v0 = 0;
		float v1 = v0 + textureStep;
		mxStack.func_227860_a_();
		// A quarter turn about y stands the ±1 square across the segment axis at x=0. After
		// scaling, it closes the tube's end.
		mxStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90));
		
		MatrixStack.Entry matrixEntry = mxStack.func_227866_c_();
		Matrix4f matrix4f = matrixEntry.func_227870_a_();
		Matrix3f matrix3f = matrixEntry.func_227872_b_();

		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, -1, -1, 0, v1, u0, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 1, -1, 0, v0, u0, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 1,  1, 0, v0, u1, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, -1,  1, 0, v1, u1, normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
		
		// Back face, the same as for the strips.
		mxStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180));
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, -1, -1, 0, v1, u0, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 1, -1, 0, v0, u0, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, 1,  1, 0, v0, u1, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());
		ClientUtil.vertex(matrix4f, matrix3f, vBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1, -1,  1, 0, v1, u1, -normal.func_195899_a(), -normal.func_195900_b(), -normal.func_195902_c());

		mxStack.func_227865_b_();
	}
	
	/**
	 * Shared by every bullet trail. func_110775_a returns it for all bullets.
	 */
	private static final ResourceLocation TEXTURE = new ResourceLocation("jojo", "textures/entity/projectiles/bullet_trace.png");
}
