package com.dalvefen.emptyserver.phantom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Persistent phantom-player state: eerie-message intensity, climax flag, and
 * the last game day seen.
 */
public class PhantomData extends SavedData {
    private static final String NAME = "emptyserver_phantom";

    /** Eerie-message intensity, 0..100. */
    public double intensity = 0.0;
    /**
     * -1 means no day recorded yet; reset in the commands restores this value.
     */
    public long lastDay = -1;
    public boolean climaxDone = false;

    public static PhantomData load(CompoundTag tag) {
        PhantomData d = new PhantomData();
        d.intensity = tag.m_128459_("intensity");
        d.lastDay = tag.m_128454_("lastDay");
        d.climaxDone = tag.m_128471_("climaxDone");
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128347_("intensity", intensity);
        tag.m_128356_("lastDay", lastDay);
        tag.m_128379_("climaxDone", climaxDone);
        return tag;
    }

    /**
     * Every dimension resolves to this single instance, because the lookup always goes through the
     * overworld's storage.
     */
    public static PhantomData get(MinecraftServer server) {
        // Stored in the overworld's data storage of this world.
        ServerLevel overworld = server.m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        return storage.m_164861_(PhantomData::load, PhantomData::new, NAME);
    }

    /** Overload keyed off any level's server. */
    public static PhantomData get(ServerLevel level) {
        // Uses the level only to reach its server, so any dimension returns the same data.
        return get(level.m_7654_());
    }
}
