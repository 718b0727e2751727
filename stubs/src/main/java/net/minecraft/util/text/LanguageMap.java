// Stand-in for Minecraft's net.minecraft.util.text.LanguageMap, which cannot be had here.
package net.minecraft.util.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public abstract class LanguageMap {
    private static final String LANG_FILE = "en_us.json";
    private static volatile LanguageMap instance;

    /**
     * The map is built lazily on the first call, with double-checked locking on the volatile
     * field. Minecraft's LanguageMap instead creates its default instance when the class
     * initializes. Because of this, a map set through func_240594_a_ before the first call means
     * the class path is never scanned at all.
     */
    public static LanguageMap func_74808_a() {
        LanguageMap current = instance;
        if (current == null) {
            synchronized (LanguageMap.class) {
                if (instance == null) {
                    instance = fromEntries(loadClassPathLangFiles());
                }
                current = instance;
            }
        }
        return current;
    }

    public static void func_240594_a_(LanguageMap languageMap) {
        instance = languageMap;
    }

    public abstract String func_230503_a_(String key);

    public abstract boolean func_230506_b_(String key);

    private static LanguageMap fromEntries(final Map<String, String> entries) {
        return new LanguageMap() {
            @Override
            public String func_230503_a_(String key) {
                String value = entries.get(key);
                return value == null ? key : value;
            }

            @Override
            public boolean func_230506_b_(String key) {
                return entries.containsKey(key);
            }
        };
    }

    /** Reads every assets/<namespace>/lang/en_us.json on the class path, directories and jars alike. */
    private static Map<String, String> loadClassPathLangFiles() {
        Map<String, String> entries = new HashMap<String, String>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = LanguageMap.class.getClassLoader();
        }
        List<URL> files = new ArrayList<URL>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                collectLangFiles(roots.nextElement(), files);
            }
        } catch (Exception e) {
            System.err.println("[LanguageMap] could not list assets: " + e);
        }
        for (URL file : files) {
            try (InputStream in = file.openStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    entries.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (Exception e) {
                System.err.println("[LanguageMap] could not read " + file + ": " + e);
            }
        }
        return entries;
    }

    private static void collectLangFiles(URL assetsRoot, List<URL> files) throws Exception {
        if ("file".equals(assetsRoot.getProtocol())) {
            File[] namespaces = new File(assetsRoot.toURI()).listFiles();
            if (namespaces == null) {
                return;
            }
            for (File namespace : namespaces) {
                File lang = new File(new File(namespace, "lang"), LANG_FILE);
                if (lang.isFile()) {
                    files.add(lang.toURI().toURL());
                }
            }
        } else if ("jar".equals(assetsRoot.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) assetsRoot.openConnection();
            connection.setUseCaches(false);
            URL jarUrl = connection.getJarFileURL();
            try (JarFile jar = new JarFile(new File(jarUrl.toURI()))) {
                Enumeration<JarEntry> jarEntries = jar.entries();
                while (jarEntries.hasMoreElements()) {
                    String name = jarEntries.nextElement().getName();
                    String[] parts = name.split("/");
                    if (parts.length == 4 && "assets".equals(parts[0]) && "lang".equals(parts[2]) && LANG_FILE.equals(parts[3])) {
                        files.add(new URL("jar:" + jarUrl + "!/" + name));
                    }
                }
            }
        }
    }
}
