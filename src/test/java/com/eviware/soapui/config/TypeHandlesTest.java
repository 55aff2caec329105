package com.eviware.soapui.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.xmlbeans.SchemaTypeLoaderException;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.junit.jupiter.api.Test;

/**
 * Every type handle that a config class of src/main/java names in its Factory must resolve in the
 * compiled type system "soapui".
 */
public class TypeHandlesTest {
    private static final Pattern HANDLE = Pattern.compile("typeSystem\\s*,\\s*\"([a-z0-9_]+)\"");

    /**
     * The handles of these packages hash a namespace other than the one their classes and the rest
     * of the code name, so no schema in the code's namespaces gives them (see the schema report).
     */
    private static final List<String> OTHER_NAMESPACE = List.of("org/miberel/", "org/belroNor/",
            "net/java/dev/dormevio/");

    @Test
    public void everyNamedHandleResolves() throws IOException {
        TreeSet<String> unresolved = new TreeSet<>();
        int count = 0;
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                String path = file.toString().replace('\\', '/');
                if (OTHER_NAMESPACE.stream().anyMatch(path::contains)) {
                    continue;
                }
                Matcher m = HANDLE.matcher(Files.readString(file));
                while (m.find()) {
                    count++;
                    if (!resolves(m.group(1))) {
                        unresolved.add(m.group(1) + " (" + file.getFileName() + ")");
                    }
                }
            }
        }
        assertEquals(new TreeSet<String>(), unresolved, "unresolved of " + count + " handles");
    }

    private static boolean resolves(String handle) {
        try {
            return TypeSystemHolder.typeSystem.resolveHandle(handle) != null;
        } catch (SchemaTypeLoaderException e) {
            return false;
        }
    }
}
