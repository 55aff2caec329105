/*
 * Builds and holds the desktop core. Either constructor fixes the settings file, then init
 * publishes the object as the static instance and the application's core, reads the settings, and
 * builds the extension class loader from bin/ext under the root and the custom libraries setting.
 * It then loads factory and listener configuration through that loader and installs the stored
 * code templates. The settings are an XML document wrapped by one long-lived Settings object; when
 * a password is set, the file holds the prefix followed by the output of crypt. The static JDBC
 * and Groovy helpers read the static instance, so a core must be constructed before they are
 * called.
 */
package com.eviware.soapui;

import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.config.SoapuiSettingsDocumentConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.SettingsTestJdbcDriverHolder;
import com.eviware.soapui.monitor.JettyMockEngine;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.plugins.PluginManager;
import com.eviware.soapui.settings.XmlBeansSettingsImpl;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.support.scripting.groovy.SoapUIGroovyClassLoader;
import com.eviware.soapui.support.types.StringToStringMap;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlOptions;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.templates.CodeTemplate;
import org.fife.ui.rsyntaxtextarea.templates.StaticCodeTemplate;

/**
 * The core of the desktop program. It reads the settings file (in the data folder unless the
 * name is a path; encrypted with the settings password when one is given), builds the extension
 * class loader and the action, factory and listener registries, and loads the factories and
 * listeners configured on the class path. It registers itself as the running core.
 */
public class SoapUIProCore implements SoapUICore {

    public static final String FACTORIES_CONFIG = "/com/eviware/soapui/resources/conf/soapui-factories.xml";
    public static final String LISTENERS_CONFIG = "/com/eviware/soapui/resources/conf/soapui-listeners.xml";
    public static final String DEFAULT_DRIVERS_CONFIG = "/com/eviware/soapui/resources/conf/jdbc-drivers.xml";
    /**
     * Marks a settings file whose remaining text is the Base64 output of crypt; loadSettings looks
     * for it, and saveSettings writes it whenever a password is set.
     */
    static final String ENCRYPTED_PREFIX = "encrypted:";

    /**
     * Set in init by the most recently constructed core; the static helpers below dereference it
     * and throw NullPointerException if no core exists yet.
     */
    private static SoapUIProCore instance;
    private static SettingsTestJdbcDriverHolder jdbcDriverHolder;
    private static SoapUIGroovyClassLoader groovyClassLoader;
    /**
     * The keys are weak references to projects.
     */
    private static final Map<WsdlProjectPro, SoapUIGroovyClassLoader> projectGroovyClassLoaders = new WeakHashMap<>();

    private final Injector injector;
    private final File settingsFile;
    private final String settingsPassword;
    private final SoapUIActionRegistry actionRegistry = new SoapUIActionRegistry();
    private final SoapUIFactoryRegistry factoryRegistry = new SoapUIFactoryRegistry();
    private final ListenerRegistry listenerRegistry = new ListenerRegistry();
    /**
     * This parsed document is what saveSettings writes, and settings wraps its soapuiSettings
     * element, so loadSettings replaces the two together.
     */
    private SoapuiSettingsDocumentConfig settingsDocument;
    private XmlBeansSettingsImpl settings;
    private SoapUIExtensionClassLoader extensionClassLoader;
    private MockEngine mockEngine;
    private PluginManager pluginManager;

    @Inject
    public SoapUIProCore(Injector injector, @Named("settingsFile") String settingsFile, @Named("settingsPassword") String settingsPassword) {
        this.injector = injector;
        File file = new File(settingsFile);
        // A relative name such as readyapi-settings.xml resolves under the data folder; an
        // absolute path is used as given.
        this.settingsFile = file.isAbsolute() ? file : ReadyApiPaths.readyApiDataDir().resolve(settingsFile).toFile();
        this.settingsPassword = settingsPassword;
        init(ReadyApiPaths.readyApiHomeDir().toFile());
    }

    /**
     * A core for a servlet: with loadSettings the user's settings file is read, otherwise the
     * settings live in memory only; extension libraries come from the root folder when given.
     */
    public SoapUIProCore(Injector injector, boolean loadSettings, String root) {
        this.injector = injector;
        // Without loadSettings the file is null, so loadSettings falls back to defaults and
        // saveSettings does nothing.
        this.settingsFile = loadSettings ? ReadyApiPaths.readyApiDataDir().resolve("readyapi-settings.xml").toFile() : null;
        // With an empty password, saveSettings writes plain XML.
        this.settingsPassword = "";
        init(root == null ? ReadyApiPaths.readyApiHomeDir().toFile() : new File(root));
    }

    private void init(File root) {
        // The core is published before loadSettings runs, so until then anything reaching it
        // through getInstance sees null settings.
        instance = this;
        ApplicationEnvironment.setSoapUICore(this);
        loadSettings();
        // The custom libraries come from the settings, so the settings must be loaded first; the
        // loader's parent is the class loader of this class.
        extensionClassLoader = SoapUIExtensionClassLoader.create(new File(new File(root, "bin"), "ext"),
                settings.getString(SoapUIProSettings.CUSTOM_JAVA_LIBRARIES, null), getClass().getClassLoader());
        // Factory and listener classes are resolved through the extension loader, which is why it
        // is built before these configs are read.
        loadConfig(FACTORIES_CONFIG, in -> factoryRegistry.addConfig(in, extensionClassLoader));
        loadConfig(LISTENERS_CONFIG, in -> listenerRegistry.addConfig(in, extensionClassLoader));
        // Stored templates are added on top of any already registered, since removeExisting is
        // false.
        resetCodeTemplates(settings, false, true);
    }

    private void loadConfig(String resource, java.util.function.Consumer<InputStream> reader) {
        // A missing resource is skipped without a message; any exception from reading or from the
        // reader is logged and not rethrown, and the stream is closed either way.
        try (InputStream in = SoapUIProCore.class.getResourceAsStream(resource)) {
            if (in != null) {
                reader.accept(in);
            }
        } catch (Exception e) {
            Logging.logError(e, "Could not read " + resource);
        }
    }

    public static SoapUIProCore getInstance() {
        return instance;
    }

    public Injector getInjector() {
        return injector;
    }

    private void loadSettings() {
        // Cleared so that a failed read leaves null and the defaults below take over.
        settingsDocument = null;
        if (settingsFile != null && settingsFile.exists()) {
            try {
                String content = Files.readString(settingsFile.toPath(), StandardCharsets.UTF_8);
                // Only content that starts with the prefix is decrypted; anything else is parsed
                // as plain XML.
                if (content.startsWith(ENCRYPTED_PREFIX)) {
                    content = crypt(Cipher.DECRYPT_MODE, content.substring(ENCRYPTED_PREFIX.length()));
                }
                settingsDocument = SoapuiSettingsDocumentConfig.Factory.parse(content);
                Logging.log("Settings read from [" + settingsFile.getAbsolutePath() + "]");
            } catch (Exception e) {
                // A failed decryption from a wrong password or damaged file also lands here, so
                // the settings start from defaults and the next save replaces the file.
                Logging.logError(e, "Could not read the settings " + settingsFile + ", using defaults");
            }
        }
        if (settingsDocument == null) {
            // A new document with an empty soapuiSettings element gives every setting its default.
            settingsDocument = SoapuiSettingsDocumentConfig.Factory.newInstance();
            settingsDocument.addNewSoapuiSettings();
        }
        // The first load creates the wrapper; later reloads swap its config, so holders of the
        // Settings object see the new values.
        if (settings == null) {
            settings = new XmlBeansSettingsImpl(settingsDocument.getSoapuiSettings());
        } else {
            settings.setConfig(settingsDocument.getSoapuiSettings());
        }
    }

    /**
     * Reads the settings file again; listeners are told.
     */
    public void reloadSettings() {
        loadSettings();
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public synchronized void saveSettings() throws Exception {
        // A core without a settings file keeps its settings in memory only.
        if (settingsFile == null) {
            return;
        }
        String content = settingsDocument.xmlText(new XmlOptions().setSavePrettyPrint());
        // With a password, the whole pretty-printed XML is encrypted and prefixed; a fresh salt
        // and nonce make each saved file different.
        if (StringUtils.isNotEmpty(settingsPassword)) {
            content = ENCRYPTED_PREFIX + crypt(Cipher.ENCRYPT_MODE, content);
        }
        // Creates any missing parent folders so that the write below can succeed.
        Files.createDirectories(settingsFile.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(settingsFile.toPath(), content, StandardCharsets.UTF_8);
        Logging.log("Settings saved to [" + settingsFile.getAbsolutePath() + "]");
    }

    /**
     * AES-GCM with a key made from the settings password; the text form is Base64 of salt, nonce
     * and cipher text.
     */
    private String crypt(int mode, String text) throws Exception {
        // The layout is a 16-byte salt, then a 12-byte GCM nonce, then the cipher text with its
        // 16-byte tag appended.
        byte[] salt = new byte[16];
        byte[] nonce = new byte[12];
        byte[] data;
        if (mode == Cipher.ENCRYPT_MODE) {
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(nonce);
            data = text.getBytes(StandardCharsets.UTF_8);
        } else {
            // Splits the decoded bytes back into salt, nonce and the rest; input shorter than 28
            // bytes throws BufferUnderflowException.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.getDecoder().decode(text));
            buffer.get(salt).get(nonce);
            data = new byte[buffer.remaining()];
            buffer.get(data);
        }
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // PBKDF2 with 65536 rounds turns the password and salt into a 256-bit key, so the stored
        // salt reproduces the same key when reading.
        byte[] key = factory.generateSecret(new PBEKeySpec(settingsPassword.toCharArray(), salt, 65536, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        // In decrypt mode, doFinal checks the 128-bit tag and throws when the password or the data
        // does not match.
        byte[] result = cipher.doFinal(data);
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(result, StandardCharsets.UTF_8);
        }
        // Worked size: 100 plaintext bytes give 16 + 12 + 116 = 144 bytes, which Base64 turns into
        // 192 characters.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(salt.length + nonce.length + result.length)
                .put(salt).put(nonce).put(result).array());
    }

    @Override
    public SoapUIActionRegistry getActionRegistry() {
        return actionRegistry;
    }

    @Override
    public SoapUIFactoryRegistry getFactoryRegistry() {
        return factoryRegistry;
    }

    @Override
    public ListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    @Override
    public ClassLoader getExtensionClassLoader() {
        return extensionClassLoader;
    }

    /**
     * Built once on first use under the core's lock; subclasses choose the engine by overriding
     * buildMockEngine.
     */
    public synchronized MockEngine getMockEngine() {
        if (mockEngine == null) {
            mockEngine = buildMockEngine();
        }
        return mockEngine;
    }

    protected MockEngine buildMockEngine() {
        return new JettyMockEngine();
    }

    public synchronized PluginManager getPluginManager() {
        if (pluginManager == null) {
            // The plugin manager shares the three registries of this core.
            pluginManager = new PluginManager(factoryRegistry, actionRegistry, listenerRegistry);
        }
        return pluginManager;
    }

    /**
     * The JDBC drivers of the preferences, kept in the settings.
     */
    public static synchronized TestJdbcDriverHolder getJdbcDriverProperties() {
        // Created once from the instance's Settings object, which stays the same across reloads
        // because loadSettings swaps only its config.
        if (jdbcDriverHolder == null) {
            jdbcDriverHolder = new SettingsTestJdbcDriverHolder(instance.getSettings(), null);
        }
        return jdbcDriverHolder;
    }

    public static synchronized void saveJdbcDriverProperties() {
        ((SettingsTestJdbcDriverHolder) getJdbcDriverProperties()).saveTo(instance.getSettings());
        // The drivers are first copied into the settings, then the whole settings file is saved
        // through the application environment.
        ApplicationEnvironment.saveSettings();
    }

    /**
     * Replaces the JDBC drivers with the default drivers of the program.
     */
    public void reloadDefaultDriversSettings() {
        SettingsTestJdbcDriverHolder holder = (SettingsTestJdbcDriverHolder) getJdbcDriverProperties();
        // The current drivers are cleared first; if the resource is missing or fails to parse, the
        // holder stays empty, and nothing is saved here.
        holder.clear();
        loadConfig(DEFAULT_DRIVERS_CONFIG, in -> {
            try {
                holder.addDefaultInitialDrivers(DriversTypeConfig.Factory.parse(in));
            } catch (Exception e) {
                Logging.logError(e, "Could not read the default JDBC drivers");
            }
        });
    }

    /**
     * Puts the code templates kept in the settings into the editors' template manager; with
     * removeExisting the manager's templates are dropped first.
     */
    public void resetCodeTemplates(Settings settings, boolean removeExisting, boolean loadStored) {
        if (removeExisting) {
            // Replacing with an empty array drops every template the manager holds.
            RSyntaxTextArea.getCodeTemplateManager().replaceTemplates(new CodeTemplate[0]);
        }
        if (!loadStored) {
            return;
        }
        // The stored value is a StringToStringMap in XML, mapping each template id to its code.
        String stored = settings.getString(SoapUIProSettings.CODE_TEMPLATES, null);
        if (StringUtils.isBlank(stored)) {
            return;
        }
        for (Map.Entry<String, String> entry : StringToStringMap.fromXml(stored).entrySet()) {
            // Each backslash-n pair becomes a line break, and the first bar marks the caret: for
            // example, "for (|) {}" gives "for (" before and ") {}" after.
            String code = entry.getValue().replace("\\n", "\n");
            int caret = code.indexOf('|');
            String before = caret == -1 ? code : code.substring(0, caret);
            String after = caret == -1 ? "" : code.substring(caret + 1);
            RSyntaxTextArea.getCodeTemplateManager().addTemplate(new StaticCodeTemplate(entry.getKey(), before, after));
        }
    }

    /**
     * The Groovy class loader over the extension libraries that script actions load through.
     */
    public static synchronized SoapUIGroovyClassLoader getSoapUIGroovyClassLoader() {
        if (groovyClassLoader == null) {
            // Built once over the extension loader of the instance current at that moment; a core
            // constructed later does not replace it.
            groovyClassLoader = new SoapUIGroovyClassLoader(instance.getExtensionClassLoader());
        }
        return groovyClassLoader;
    }

    public static synchronized void setGroovyClassLoaderFor(WsdlProjectPro project, SoapUIGroovyClassLoader loader) {
        // A second put for the same project replaces its loader.
        projectGroovyClassLoaders.put(project, loader);
    }

    /**
     * Drops the Groovy class loader of a released project.
     */
    public static synchronized void removeGroovyClassLoaderFor(WsdlProjectPro project) {
        projectGroovyClassLoaders.remove(project);
    }
}
