package com.eviware.soapui.tools;

import com.welvitro.ready.core.Logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the TestComplete and TestExecute installations that can run TestComplete tests (they are
 * Windows programs, listed in the Windows registry) and starts them.
 */
public class TestCompleteIntegrationUtil {
    private static final String[] PRODUCTS = {"TestComplete", "TestExecute"};
    private static final String[] REGISTRY_ROOTS = {"HKLM\\SOFTWARE\\SmartBear", "HKLM\\SOFTWARE\\WOW6432Node\\SmartBear"};
    /**
     * A key line of "reg query /s", such as HKEY_LOCAL_MACHINE\SOFTWARE\SmartBear\TestComplete\15.0\Setup.
     */
    private static final Pattern SETUP_KEY = Pattern.compile("^HKEY_LOCAL_MACHINE\\\\.*\\\\SmartBear\\\\(\\w+)\\\\(\\d+(?:\\.\\d+)*)\\\\Setup\\s*$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern VALUE_LINE = Pattern.compile("^\\s+(.+?)\\s+REG_\\w+\\s+(.*)$");
    private static final int REGISTRY_TIMEOUT_SECONDS = 20;

    private TestCompleteIntegrationUtil() {
    }

    /**
     * One installed test runner.
     */
    public static class TCItem {
        private final String run;
        private final String ver;
        private final String exec;

        /**
         * @param run  the product and its major version, as "TestComplete.15"
         * @param ver  the full version, as "15.40.421.7"
         * @param exec the runner's executable
         */
        public TCItem(String run, String ver, String exec) {
            this.run = run;
            this.ver = ver;
            this.exec = exec;
        }

        public String getRun() {
            return run;
        }

        public String getVer() {
            return ver;
        }

        public String getExec() {
            return exec;
        }

        @Override
        public String toString() {
            return run + " " + ver + " (" + exec + ")";
        }
    }

    /**
     * The installed runners whose executable exists; empty on other systems than Windows or when
     * none is installed.
     */
    public static List<TCItem> getItemsList() {
        List<TCItem> items = new ArrayList<>();
        if (!System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows")) {
            return items;
        }
        for (String root : REGISTRY_ROOTS) {
            for (String product : PRODUCTS) {
                try {
                    items.addAll(readInstallations(root + "\\" + product, product));
                } catch (IOException e) {
                    Logging.logError(e, "Failed to read the " + product + " installations");
                }
            }
        }
        return items;
    }

    /**
     * Reads "reg query KEY /s" output: each version's Setup key holds the product folder and
     * version.
     */
    private static List<TCItem> readInstallations(String registryKey, String product) throws IOException {
        List<TCItem> items = new ArrayList<>();
        Process process = new ProcessBuilder("reg", "query", registryKey, "/s").redirectErrorStream(true).start();
        Map<String, Map<String, String>> setupKeys = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
            Map<String, String> values = null;
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher key = SETUP_KEY.matcher(line);
                if (key.matches()) {
                    values = new LinkedHashMap<>();
                    setupKeys.put(key.group(2), values);
                    continue;
                }
                if (line.startsWith("HKEY_")) {
                    values = null;
                    continue;
                }
                Matcher value = VALUE_LINE.matcher(line);
                if (values != null && value.matches()) {
                    values.put(value.group(1).trim(), value.group(2).trim());
                }
            }
        }
        try {
            process.waitFor(REGISTRY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Map.Entry<String, Map<String, String>> setup : setupKeys.entrySet()) {
            String folder = setup.getValue().get("Product Path");
            if (folder == null) {
                continue;
            }
            File exec = new File(new File(folder, "Bin"), product + ".exe");
            if (!exec.isFile()) {
                exec = new File(folder, product + ".exe");
            }
            if (!exec.isFile()) {
                continue;
            }
            String keyVersion = setup.getKey();
            String version = setup.getValue().getOrDefault("Version", keyVersion);
            if (version.indexOf('.') < 0) {
                version = version + ".0";
            }
            String major = keyVersion.contains(".") ? keyVersion.substring(0, keyVersion.indexOf('.')) : keyVersion;
            items.add(new TCItem(product + "." + major, version, exec.getPath()));
        }
        return items;
    }

    /**
     * Starts a program.
     *
     * @param command   the program and its arguments
     * @param logOutput whether the program's output goes to the log; otherwise it is discarded
     * @param waitFor   whether to return only once the program has ended, so its exit value can be read
     */
    public static Process exec(String[] command, boolean logOutput, boolean waitFor) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (!logOutput) {
            builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        }
        Process process = builder.start();
        if (logOutput) {
            Thread pump = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Logging.log(line);
                    }
                } catch (IOException e) {
                    Logging.logError(e);
                }
            }, "TestComplete output");
            pump.setDaemon(true);
            pump.start();
        }
        if (waitFor) {
            process.waitFor();
        }
        return process;
    }
}
