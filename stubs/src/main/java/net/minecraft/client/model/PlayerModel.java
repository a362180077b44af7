// Stand-in for Minecraft's PlayerModel (the game is served by no registry here).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.world.entity.LivingEntity;

public record PlayerModel<T extends LivingEntity>(ModelLayers.Layer root, boolean slim) {}
