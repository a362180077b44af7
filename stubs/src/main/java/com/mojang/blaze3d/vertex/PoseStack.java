// Stand-in for Blaze3D's PoseStack (the game is served by no registry here); the matrices are org.joml's.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }
    public void m_85836_() { stack.push(new Pose(new Matrix4f(m_85850_().pose()), new Matrix3f(m_85850_().normal()))); }
    /**
     * Refuses to pop the base pose, unlike the game's PoseStack, which only fails on an empty
     * stack.
     */
    public void m_85849_() { if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow"); stack.pop(); }
    public void m_85837_(double x, double y, double z) { m_85850_().pose().translate((float) x, (float) y, (float) z); }
    public void m_252781_(Quaternionf q) { m_85850_().pose().rotate(q); m_85850_().normal().rotate(q); }
    public Pose m_85850_() { return stack.peek(); }
    public int depth() { return stack.size(); }
}
