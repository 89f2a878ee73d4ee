/*
 * Tests the gun HUD by rendering frames of a test game and checking the drawn text, blits and
 * fills. setUp registers an m4a1 and places it in hotbar slot 0 with 6 rounds, a chambered round
 * and AUTO mode. It also puts 60 loose rounds in slot 1 and an ammo box holding 25 in slot 2. Each
 * test then changes the gun, the inventory or a config value and renders through frame(). It
 * checks the text lines with their ARGB colours, the tint of the gun icon and fire-mode icons, and
 * the number of fills.
 */
package com.tacz.presence.client;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.client.resource.pojo.display.gun.AmmoCountStyle;
import com.tacz.guns.config.client.RenderConfig;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.presence.TestGame;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Frame;
import standin.IntegratedGame;

class GunHudTest {
    /**
     * The gun data and both inventory ammo stacks use the same AMMO id, and the reserve of 85
     * expected in gunHud is 60 loose rounds plus 25 in the box.
     */
    static final ResourceLocation AMMO = new ResourceLocation("tacz:556x45"), ICON = new ResourceLocation("tacz:textures/gun/hud/m4a1.png");
    /**
     * The item is static, so the same item is used in every test, and gun() can be called again
     * with another id.
     */
    static final ModernKineticGunItem GUN = new ModernKineticGunItem();
    IntegratedGame game;
    ItemStack gun;

    @BeforeEach
    void setUp() {
        game = TestGame.fresh();
        gun = gun("m4a1", AmmoCountStyle.NORMAL);
    }

    /**
     * Registers the gun under tacz:<id> with the given count style and fills slots 0 to 2,
     * overwriting whatever was there. It returns the stack in slot 0, which the tests then change.
     */
    ItemStack gun(String id, AmmoCountStyle style) {
        ResourceLocation rl = new ResourceLocation("tacz", id);
        GunData data = new GunData(AMMO, 30, Bolt.CLOSED_BOLT, true, false, List.of(FireMode.SEMI, FireMode.AUTO));
        TimelessAPI.registerGun(rl, new CommonGunIndex("rifle", data), new ClientGunIndex(data), new GunDisplayInstance(style, ICON, null));
        ItemStack s = new ItemStack(GUN);
        GUN.setGunId(s, rl);
        // Six rounds in the magazine plus the round in the barrel give the "07" expected in
        // gunHud.
        GUN.setCurrentAmmoCount(s, 6);
        GUN.setBulletInBarrel(s, true);
        GUN.setFireMode(s, FireMode.AUTO);
        game.player().getInventory().setItem(0, s);
        AmmoItem ammo = new AmmoItem();
        ItemStack rounds = new ItemStack(ammo, 60);
        ammo.setAmmoId(rounds, AMMO);
        AmmoBoxItem box = new AmmoBoxItem();
        ItemStack b = new ItemStack(box);
        box.setAmmo(b, AMMO, 25);
        game.player().getInventory().setItem(1, rounds);
        game.player().getInventory().setItem(2, b);
        return s;
    }

    /**
     * Renders twice and returns only the second frame, so the assertions read a frame drawn after
     * one frame with the current state.
     */
    Frame frame() {
        game.renderFrame();
        return game.renderFrame();
    }

    static List<String> texts(Frame f) {
        // Formats each text as "text #argb", for example "07 #ff5555". Integer.toHexString drops
        // leading zeros.
        return f.texts.stream().map(t -> t.text() + " #" + Integer.toHexString(t.argb())).toList();
    }

    static float[] colour(Frame f, String texture) {
        // Returns the colour of the first blit whose texture ends with the suffix. It throws
        // NoSuchElementException when there is no such blit.
        return f.blits.stream().filter(b -> b.texture().endsWith(texture)).findFirst().orElseThrow().color();
    }

    @Test
    void gunHud() {
        Frame f = frame();
        // The low count "07" is drawn red with a yellow LOW AMMO line. The reserve 85 is grey.
        assertEquals(List.of("07 #ff5555", "85 #aaaaaa", "LOW AMMO #ffff55"), texts(f));
        assertArrayEquals(new float[]{1, 1, 1, 1}, colour(f, "m4a1.png"));
        assertArrayEquals(new float[]{1, 1, 1, 1}, colour(f, "fire_mode_auto.png"));
        // The mode that is not selected (semi) is drawn at half tint, and AUTO at full tint.
        assertArrayEquals(new float[]{.5f, .5f, .5f, .5f}, colour(f, "fire_mode_semi.png"));
        assertEquals(1, f.fills.size());
    }

    @Test
    void outOfAmmo() {
        GUN.setCurrentAmmoCount(gun, 0);
        GUN.setBulletInBarrel(gun, false);
        Frame f = frame();
        assertEquals(List.of("00 #ff5555", "85 #aaaaaa", "NO AMMO #ff5555"), texts(f));
        // With an empty magazine and barrel, the count reads "00" and the gun icon turns red (1,
        // .3, .3, 1).
        assertArrayEquals(new float[]{1, .3f, .3f, 1}, colour(f, "m4a1.png"));
    }

    @Test
    void inventoryFedAndOverheatLocked() {
        GUN.setUseInventoryAmmo(gun, true);
        GUN.setCurrentAmmoCount(gun, 0);
        GUN.setBulletInBarrel(gun, false);
        AmmoItem ammo = new AmmoItem();
        ItemStack rounds = new ItemStack(ammo, 12);
        ammo.setAmmoId(rounds, AMMO);
        game.player().getInventory().setItem(1, rounds);
        game.player().getInventory().setItem(2, ItemStack.EMPTY);
        // Once the gun feeds from the inventory, the count shows the 12 loose rounds in yellow and
        // the reserve text is empty. The emptied box slot adds nothing.
        assertEquals(List.of("12 #ffff55", " #aaaaaa"), texts(frame()));
        GUN.setOverheatLocked(gun, true);
        Frame f = frame();
        // The overheat lock keeps the count at 12 but turns it red and tints the icon red.
        assertEquals(List.of("12 #ff5555", " #aaaaaa"), texts(f));
        assertArrayEquals(new float[]{1, .3f, .3f, 1}, colour(f, "m4a1.png"));
    }

    @Test
    void dummyAmmoReplacesInventoryCount() {
        GUN.setCurrentAmmoCount(gun, 20);
        GUN.setDummyAmmoAmount(gun, 500);
        // 20 rounds plus the chambered one show "21" in white. The dummy amount of 500 replaces
        // the inventory reserve of 85 and is drawn in aqua.
        assertEquals(List.of("21 #ffffff", "500 #55ffff"), texts(frame()));
    }

    @Test
    void percentStyle() {
        // A second gun with the PERCENT style replaces slot 0. 14 rounds plus the chambered one
        // are 15 of 30, which is drawn as "50%".
        GUN.setCurrentAmmoCount(gun("m4a1_percent", AmmoCountStyle.PERCENT), 14);
        assertEquals("50% #ffffff", texts(frame()).get(0));
    }

    @Test
    void noHudWithoutGunOrWhenDisabled() {
        game.player().getInventory().setItem(0, ItemStack.EMPTY);
        Frame f = frame();
        assertTrue(f.texts.isEmpty() && f.blits.isEmpty());
        game.player().getInventory().setItem(0, gun);
        RenderConfig.GUN_HUD_ENABLE.set(false);
        // RenderConfig is static, so the finally block turns the HUD back on for the tests that
        // follow even if the assertion fails.
        try {
            f = frame();
            assertTrue(f.texts.isEmpty() && f.blits.isEmpty());
        } finally {
            RenderConfig.GUN_HUD_ENABLE.set(true);
        }
    }
}
