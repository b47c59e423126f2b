// Stand-in for Fabric Loader: a Java agent that weaves the mod's mixins with the real Mixin and calls its entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class FabricLoaderImpl extends MixinServiceAbstract implements IGlobalPropertyService, IClassProvider, IClassBytecodeProvider {
   private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
   private static JsonObject mod;

   public static void premain(String args, Instrumentation instrumentation) throws Exception {
      // Reads a single fabric.mod.json from the system class path; Fabric Loader discovers every
      // mod and reads each one's metadata.
      mod = JsonParser.parseReader(new InputStreamReader(resource("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
      MixinBootstrap.init();
      mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
      MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
      IMixinTransformer transformer = ((FabricLoaderImpl)MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
      instrumentation.addTransformer(new ClassFileTransformer() {
         public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Only net/minecraft/ classes reach Mixin here; under Fabric Loader, mixins can also
            // target classes of other mods.
            return name == null || !name.startsWith("net/minecraft/") ? null : transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
         }
      });
   }

   public static void startClient() throws ReflectiveOperationException {
      // Only client entrypoints run, each a plain class name built through its public no-argument
      // constructor; Fabric Loader runs main entrypoints first and also accepts entries naming a
      // language adapter.
      for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
         ((ClientModInitializer)Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
      }
   }

   private static InputStream resource(String name) {
      return ClassLoader.getSystemResourceAsStream(name);
   }

   public String getName() {
      return "Fabric stand-in";
   }

   public boolean isValid() {
      return true;
   }

   public IClassProvider getClassProvider() {
      return this;
   }

   public IClassBytecodeProvider getBytecodeProvider() {
      return this;
   }

   public ITransformerProvider getTransformerProvider() {
      return null;
   }

   public IClassTracker getClassTracker() {
      return null;
   }

   public IMixinAuditTrail getAuditTrail() {
      return null;
   }

   public Collection<String> getPlatformAgents() {
      return List.of();
   }

   public IContainerHandle getPrimaryContainer() {
      return new ContainerHandleVirtual(getName());
   }

   public InputStream getResourceAsStream(String name) {
      return resource(name);
   }

   protected ILogger createLogger(String name) {
      return new LoggerAdapterJava(name);
   }

   public URL[] getClassPath() {
      return new URL[0];
   }

   public Class<?> findClass(String name) throws ClassNotFoundException {
      return findClass(name, true);
   }

   public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
      return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
   }

   public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
      return findClass(name, initialize);
   }

   public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
      return getClassNode(name, true);
   }

   public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
      return getClassNode(name, runTransformers, 0);
   }

   public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
      try (InputStream in = resource(name.replace('.', '/') + ".class")) {
         if (in == null) {
            throw new ClassNotFoundException(name);
         }
         ClassNode node = new ClassNode();
         new ClassReader(in).accept(node, readerFlags);
         return node;
      }
   }

   public IPropertyKey resolveKey(String name) {
      return new Key(name);
   }

   public <T> T getProperty(IPropertyKey key) {
      return (T)PROPERTIES.get(key);
   }

   public void setProperty(IPropertyKey key, Object value) {
      PROPERTIES.put(key, value);
   }

   public <T> T getProperty(IPropertyKey key, T defaultValue) {
      return (T)PROPERTIES.getOrDefault(key, defaultValue);
   }

   public String getPropertyString(IPropertyKey key, String defaultValue) {
      Object value = PROPERTIES.get(key);
      return value == null ? defaultValue : value.toString();
   }

   private record Key(String name) implements IPropertyKey {
   }
}
