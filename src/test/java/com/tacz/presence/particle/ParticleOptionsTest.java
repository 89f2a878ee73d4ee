/*
 * Tests the two particle options in four forms: the network buffer, the codec through JSON,
 * command text, and plain defaults. net() and codec() write an option and read it back through the
 * particle type. text() parses the command argument string. The test compares the type, size,
 * opacity and block state of each result, and checks which fields can be left out and that an
 * unknown block id fails.
 */
package com.tacz.presence.particle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;
import com.tacz.presence.TestGame;
import com.tacz.presence.particle.options.BlockSizeParticleOption;
import com.tacz.presence.particle.options.SizeParticleOption;
import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParticleOptionsTest {
    ParticleType<SizeParticleOption> st;
    ParticleType<BlockSizeParticleOption> bt;

    @BeforeEach
    void setUp() {
        TestGame.fresh();
        st = ModParticles.HEAVY_SMOKE.get();
        bt = ModParticles.IMPACT_SAND.get();
    }

    /**
     * Writes the option with m_7711_ into a new unpooled buffer, then reads it back through the
     * deserializer's m_6507_.
     */
    static <T extends ParticleOptions> T net(ParticleType<T> t, T o) {
        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        o.m_7711_(b);
        return t.getDeserializer().m_6507_(t, b);
    }

    /**
     * Parses command text with m_5739_. Callers start each argument with a space, and an empty
     * string takes every default.
     */
    static <T extends ParticleOptions> T text(ParticleType<T> t, String s) throws CommandSyntaxException {
        return t.getDeserializer().m_5739_(t, new StringReader(s));
    }

    /**
     * Encodes the option to JSON with the m_7652_ codec and parses it back. orElseThrow fails the
     * test when either step gives an error.
     */
    static <T extends ParticleOptions> T codec(ParticleType<T> t, T o) {
        return t.m_7652_().parse(JsonOps.INSTANCE, t.m_7652_().encodeStart(JsonOps.INSTANCE, o).result().orElseThrow()).result().orElseThrow();
    }

    static void size(SizeParticleOption o, float size, float opacity) {
        assertEquals(size, o.getSize());
        assertEquals(opacity, o.getOpacity());
    }

    static void block(BlockSizeParticleOption o, Object state, float size) {
        assertSame(state, o.getState());
        assertEquals(size, o.getSize());
    }

    @Test
    void particleOptions() throws Exception {
        SizeParticleOption s = new SizeParticleOption(st, 2, 0.8f);
        for (SizeParticleOption o : List.of(net(st, s), codec(st, s))) {
            assertSame(st, o.m_6012_());
            size(o, 2, 0.8f);
        }
        // The text produced by m_5942_ parses back to size 2 but opacity 1, unlike the network and
        // codec forms, which keep 0.8.
        SizeParticleOption t = text(st, " " + s.m_5942_());
        assertSame(st, t.m_6012_());
        size(t, 2, 1);
        BlockSizeParticleOption b = new BlockSizeParticleOption(bt, Blocks.SAND.m_49966_(), 0.75f);
        for (BlockSizeParticleOption o : List.of(net(bt, b), codec(bt, b), text(bt, " " + b.m_5942_()))) {
            assertSame(bt, o.m_6012_());
            block(o, Blocks.SAND.m_49966_(), 0.75f);
        }
    }

    @Test
    void sizeOptionDefaults() throws Exception {
        // An empty string gives size 1 and opacity 1. A size alone leaves the opacity at 1.
        size(text(st, ""), 1, 1);
        size(text(st, " 2"), 2, 1);
        size(text(st, " 2 0.5"), 2, 0.5f);
        // In JSON, opacity may be left out and defaults to 1.
        size(st.m_7652_().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"size\":3}")).result().orElseThrow(), 3, 1);
        // JSON without a size fails to parse, so size is required there.
        var r = st.m_7652_().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"opacity\":0.5}"));
        assertTrue(r.error().isPresent());
        assertTrue(r.result().isEmpty());
    }

    @Test
    void blockSizeCommandForms() throws Exception {
        // An empty string gives air at size 1 with hasBlock false. A number alone sets only the
        // size, and a block id alone keeps size 1 with hasBlock true.
        BlockSizeParticleOption o = text(bt, "");
        block(o, Blocks.AIR.m_49966_(), 1);
        assertFalse(o.hasBlock());
        block(text(bt, " 0.5"), Blocks.AIR.m_49966_(), 0.5f);
        o = text(bt, " minecraft:sand");
        block(o, Blocks.SAND.m_49966_(), 1);
        assertTrue(o.hasBlock());
    }

    @Test
    void unknownBlockInCommandThrows() {
        // An unknown block id fails the parse with CommandSyntaxException instead of falling back
        // to air.
        assertThrows(CommandSyntaxException.class, () -> text(bt, " minecraft:nope 1"));
    }
}
