/*
 * Renders the SCENE with Main.run, which starts the client entrypoints, stores the listed carrier
 * states and draws one frame. It then matches the returned lines, each giving a draw's averaged
 * vertex position relative to the eye, with a final line for the picked carrier. Some tests then
 * change a tickCount, the yaw or the level and render or pick again.
 */
package win.pokedemo.bridge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AgeableMobRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.junit.jupiter.api.Test;

import win.pokedemo.bridge.client.model.render.BridgeCarrierWorldRenderer;

class PokeDemoBridgeClientTest {
   // Eyes at y 1.53, looking along +z and 10 degrees down; entities stand at y 0. The language has
   // no bundled file.
   private static final String SCENE = "{player:{pos:{},height:1.8,xRot:10},languageManager:{entries:{'cobblemon.species.rookidee.name':Rookidee}},"
      + "level:{entities:[{kind:wolf,id:1,uuid:'0-0-0-0-1',pos:{z:3},tickCount:99,yRot:90},{kind:wolf,id:2,uuid:'0-0-0-0-2',pos:{z:2},tickCount:99,dead:true},"
      + "{kind:wolf,id:3,uuid:'0-0-0-0-3',pos:{z:8},tickCount:99,yRot:45},{kind:wolf,id:4,uuid:'0-0-0-0-4',pos:{x:-2,z:2},tickCount:99,yRot:90},"
      + "{kind:pig,id:5,uuid:'0-0-0-0-5',pos:{x:0.5,z:4.5},tickCount:99,name:Porky},{kind:entity,id:6,uuid:'0-0-0-0-6',pos:{x:1,z:3},name:Sign},"
      + "{kind:wolf,id:7,uuid:'0-0-0-0-7',pos:{x:-1,z:3},height:0.85,tickCount:5}]},"
      + "carriers:[{entityUuid:'0-0-0-0-1',entityId:1,displayName:Pikachu,level:5,scale:1,battle:true,battleYaw:30},"
      + "{entityUuid:'0-0-0-0-2',entityId:2,species:rookidee,displayName:'？',scale:1},{entityUuid:'0-0-0-0-3',entityId:3,displayName:Squirtle,scale:1},"
      + "{entityUuid:'0-0-0-0-4',entityId:4,species:pikachu,displayName:'?',scale:1,battle:true,battleYaw:NaN},"
      + "{entityUuid:'0-0-0-0-5',entityId:5,species:mr_mime,displayName:'',level:3,scale:1},"
      + "{entityUuid:'0-0-0-0-7',entityId:7,displayName:Young,scale:1}]}";

   /**
    * Each piece may appear inside any drawn line, in any order; the failure message lists all
    * lines.
    */
   private static void assertDrawn(List<String> drawn, String... lines) {
      for (String line : lines) {
         assertTrue(drawn.stream().anyMatch(l -> l.contains(line)), line + " not in " + drawn);
      }
   }

   @Test
   void startWeavesTheMixinsAndRegistersTheLevelEventOnce() throws Exception {
      Main.run(SCENE);
      Main.run(SCENE);
      for (Class<?> target : List.of(EntityRenderer.class, AgeableMobRenderer.class, LevelRenderer.class)) {
         // A declared method whose name contains pokedemo$ in each target shows the mixins were
         // woven into it.
         assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("pokedemo$")), target.getName());
      }
      assertEquals(1, LevelRenderEvents.BEFORE_TRANSLUCENT_TERRAIN.listeners.size());
   }

   @Test
   void wolfCarriersGetTheModelAndNearOnesTheLevelLabel() throws Exception {
      List<String> drawn = Main.run(SCENE);
      // Battle turns the model by the battle yaw; outside battle or with a NaN yaw the body does.
      String model = "geometry debug_quads 4 vertices at (0.00, -1.05, 3.00) colour #ffffffff light 15728880 turn 150.0 scale 1.00";
      // indexOf needs an exact line: turn 150.0 is 180 minus battle yaw 30, and y -1.05 is the
      // eye's -1.53 plus mid-height 0.5 and about -0.02 of bob.
      int at = drawn.indexOf(model);
      // The labels sit at -1.53 + 1.3 (model height 1 at scale 1 plus the 0.3 margin), with no
      // bob, see-through pass first.
      assertTrue(drawn.get(at + 1).startsWith("text SEE_THROUGH \"Lv.5 Pikachu\" at (0.00, -0.23, 3.00)"), drawn::toString);
      assertTrue(drawn.get(at + 2).startsWith("text NORMAL \"Lv.5 Pikachu\" at (0.00, -0.23, 3.00)"));
      // Wolf 3 turns 135.0 and wolf 4 90.0, that is 180 minus their body yaws 45 and 90.
      assertDrawn(drawn, "(0.00, -1.05, 8.00) colour #ffffffff light 15728880 turn 135.0", "(-2.00, -1.05, 2.00) colour #ffffffff light 15728880 turn 90.0");
      // No model for the pig, and no label for the wolf 8 blocks away; the fifth model is the sendout's.
      assertEquals(5, drawn.stream().filter(l -> l.startsWith("geometry")).count());
      assertTrue(drawn.stream().noneMatch(l -> l.contains("Squirtle")));
   }

   @Test
   void anyCarrierShowsTheBridgeLabelInPlaceOfItsName() throws Exception {
      List<String> drawn = Main.run(SCENE);
      // The pig's carrier has an empty display name, so its label shows Lv.3 and a name from
      // mr_mime; Sign, no carrier, keeps its name.
      assertDrawn(drawn, "SEE_THROUGH \"Lv.3 Mr Mime\" at (0.50, -0.23, 4.50)", "NORMAL \"Lv.3 Mr Mime\" at (0.50, -0.23, 4.50)");
      assertTrue(drawn.stream().noneMatch(l -> l.contains("Porky")));
      assertDrawn(drawn, "NORMAL \"Sign\"");
   }

   @Test
   void speciesNamesComeFromTheDisplayNameTheChineseFileTheLanguageOrTheId() throws Exception {
      // Pikachu is wolf 1's display name and Mr Mime the pig's id; the two names without Lv.
      // belong to wolves 4 and 2, which have no level set.
      assertDrawn(Main.run(SCENE), "\"Lv.5 Pikachu\"", "\"皮卡丘\"", "\"Rookidee\"", "\"Lv.3 Mr Mime\"");
   }

   @Test
   void sendoutGrowsTheModelInAFadingFlashInPlaceOfTheWolfModel() throws Exception {
      List<String> drawn = Main.run(SCENE);
      // Wolf 7 at tickCount 5: scale 0.2 + 0.8 * 5 / 20 = 0.40, no turn, and y -1.53 + 0.4 * (0.5
      // + 0.024 of bob) = -1.32. With no partial tick, progress is 0.25, giving alpha 191 (0xbf).
      assertDrawn(drawn, "(-1.00, -1.32, 3.00) colour #ffffffff light 15728880 turn 0.0 scale 0.40", "lightning 4 vertices at (-1.00, -0.89, 3.00) colour #bfffffff");
      assertTrue(drawn.stream().noneMatch(l -> l.contains("(-1.00, -1.05")));
      Minecraft.getInstance().level.getEntity(7).tickCount = 99;
      assertTrue(Main.frame(Minecraft.getInstance()).stream().noneMatch(l -> l.startsWith("buffer") || l.contains("scale 0.")));
   }

   @Test
   void sendoutReachesTheReusedCollectorOnceEveryBusyFrame() throws Exception {
      Main.run(SCENE);
      SubmitNodeCollector collector = new SubmitNodeCollector();
      PoseStack frame = null;
      // The three age-5 calls each pass a new PoseStack and submit once, the age-99 call finds no
      // sendout, and repeating the last PoseStack below must add nothing, giving 3.
      for (int age : new int[] {5, 5, 99, 5}) {
         Minecraft.getInstance().level.getEntity(7).tickCount = age;
         new LevelRenderer().submitEntities(frame = new PoseStack(), new LevelRenderState(), collector);
      }
      new LevelRenderer().submitEntities(frame, new LevelRenderState(), collector);
      assertEquals(3, collector.submitted.size());
   }

   @Test
   void pickingGivesTheNearestLiveCarrierOnTheLookRay() throws Exception {
      // The dead wolf stands in front of wolf 1, and the pig behind it.
      assertTrue(Main.run(SCENE).contains("pick 00000000-0000-0000-0000-000000000001"));
   }

   @Test
   void pickingGivesNullOutOfRangeOffTheRayBehindTheEyeOrWithoutALevel() throws Exception {
      Main.run(SCENE);
      Minecraft client = Minecraft.getInstance();
      // Range 2 ends short of wolf 1 at z 3, and the dead wolf at z 2 is not picked.
      assertNull(BridgeCarrierWorldRenderer.pickModelTarget(client, 2.0D));
      // Yaw 90 sends the ray sideways past every carrier; yaw 180 points it back along -z, behind
      // the eye.
      client.player.yRot = 90.0F;
      assertNull(BridgeCarrierWorldRenderer.pickModelTarget(client, 6.0D));
      client.player.yRot = 180.0F;
      assertNull(BridgeCarrierWorldRenderer.pickModelTarget(client, 6.0D));
      client.level = null;
      assertNull(BridgeCarrierWorldRenderer.pickModelTarget(client, 6.0D));
   }
}
