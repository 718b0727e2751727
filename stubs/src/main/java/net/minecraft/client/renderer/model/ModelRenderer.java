// Stand-in for Minecraft's net.minecraft.client.renderer.model.ModelRenderer, which cannot be had here.
package net.minecraft.client.renderer.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class ModelRenderer {
    private float field_78801_a = 64.0F;
    private float field_78799_b = 32.0F;
    private int field_78803_o;
    private int field_78813_p;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    private final List<ModelRenderer.ModelBox> cubes = new ArrayList<>();
    private final List<ModelRenderer> children = new ArrayList<>();

    public ModelRenderer(Model model) {
        model.accept(this);
        func_78787_b(model.field_78090_t, model.field_78089_u);
    }

    public ModelRenderer(Model model, int xTexOffs, int yTexOffs) {
        this(model);
        func_78784_a(xTexOffs, yTexOffs);
    }

    public void func_217177_a(ModelRenderer other) {
        field_78795_f = other.field_78795_f;
        field_78796_g = other.field_78796_g;
        field_78808_h = other.field_78808_h;
        field_78800_c = other.field_78800_c;
        field_78797_d = other.field_78797_d;
        field_78798_e = other.field_78798_e;
    }

    public void func_78792_a(ModelRenderer child) {
        children.add(child);
    }

    public ModelRenderer func_78784_a(int xTexOffs, int yTexOffs) {
        this.field_78803_o = xTexOffs;
        this.field_78813_p = yTexOffs;
        return this;
    }

    public ModelRenderer func_78787_b(int width, int height) {
        this.field_78801_a = width;
        this.field_78799_b = height;
        return this;
    }

    public void func_228301_a_(float x, float y, float z, float width, float height, float depth, float inflate) {
        addBox(x, y, z, width, height, depth, inflate, field_78809_i);
    }

    public void func_228303_a_(float x, float y, float z, float width, float height, float depth, float inflate, boolean mirror) {
        addBox(x, y, z, width, height, depth, inflate, mirror);
    }

    private void addBox(float x, float y, float z, float width, float height, float depth, float inflate, boolean mirror) {
        cubes.add(new ModelRenderer.ModelBox(field_78803_o, field_78813_p, x, y, z, width, height, depth, inflate, mirror,
                field_78801_a, field_78799_b));
    }

    public void func_78793_a(float x, float y, float z) {
        this.field_78800_c = x;
        this.field_78797_d = y;
        this.field_78798_e = z;
    }

    public void func_228309_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        if (!field_78806_j || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        matrixStack.func_227860_a_();
        func_228307_a_(matrixStack);
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        for (ModelRenderer.ModelBox cube : cubes) {
            cube.compile(entry.func_227870_a_(), entry.func_227872_b_(), buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelRenderer child : children) {
            child.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        matrixStack.func_227865_b_();
    }

    public void func_228307_a_(MatrixStack matrixStack) {
        matrixStack.func_227861_a_(field_78800_c / 16.0F, field_78797_d / 16.0F, field_78798_e / 16.0F);
        if (field_78808_h != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_((float) Math.toDegrees(field_78808_h)));
        }
        if (field_78796_g != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float) Math.toDegrees(field_78796_g)));
        }
        if (field_78795_f != 0.0F) {
            matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_((float) Math.toDegrees(field_78795_f)));
        }
    }

    public static class ModelBox {
        private final float minX;
        private final float minY;
        private final float minZ;
        private final float maxX;
        private final float maxY;
        private final float maxZ;
        private final float u0;
        private final float v0;
        private final float u1;
        private final float v1;

        public ModelBox(int texU, int texV, float x, float y, float z, float width, float height, float depth, float inflate,
                boolean mirror, float texWidth, float texHeight) {
            float x1 = x + width + inflate;
            float x0 = x - inflate;
            // Mirroring here only swaps the x bounds; Minecraft's mirrored boxes also reverse each
            // face's corner order and negate its normal's x.
            this.minX = mirror ? x1 : x0;
            this.maxX = mirror ? x0 : x1;
            this.minY = y - inflate;
            this.minZ = z - inflate;
            this.maxY = y + height + inflate;
            this.maxZ = z + depth + inflate;
            this.u0 = texU / texWidth;
            this.v0 = texV / texHeight;
            this.u1 = (texU + 2.0F * (depth + width)) / texWidth;
            this.v1 = (texV + depth + height) / texHeight;
        }

        private void compile(Matrix4f pose, Matrix3f normal, IVertexBuilder buffer, int packedLight, int packedOverlay,
                float red, float green, float blue, float alpha) {
            float[][] corners = {
                    {minX, minY, minZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {minX, maxY, minZ},
                    {minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}};
            int[][] faces = {{5, 4, 0, 1}, {2, 3, 7, 6}, {0, 4, 7, 3}, {1, 0, 3, 2}, {5, 1, 2, 6}, {4, 5, 6, 7}};
            float[][] normals = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
            // Every face gets the same UV rectangle, the box's whole unwrapped area (an 8x8x8 box
            // at 0,0 on a 64x32 texture gives u 0 to 0.5 and v 0 to 0.5), whereas Minecraft maps
            // each of the six faces to its own region of that layout.
            float[][] uvs = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
            for (int face = 0; face < faces.length; face++) {
                for (int corner = 0; corner < 4; corner++) {
                    float[] position = corners[faces[face][corner]];
                    buffer.func_227888_a_(pose, position[0] / 16.0F, position[1] / 16.0F, position[2] / 16.0F)
                            .func_227885_a_(red, green, blue, alpha)
                            .func_225583_a_(uvs[corner][0], uvs[corner][1])
                            .func_227891_b_(packedOverlay)
                            .func_227886_a_(packedLight)
                            .func_227887_a_(normal, normals[face][0], normals[face][1], normals[face][2])
                            .func_181675_d();
                }
            }
        }
    }
}
