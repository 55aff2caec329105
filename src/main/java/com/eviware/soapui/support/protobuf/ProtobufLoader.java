/*
 * Compiles Protocol Buffers definitions into descriptor-set files by running a bundled protoc
 * executable as a child process. Both getDescFile overloads create a temporary .desc file and
 * build protoc options that point at it. They then call compile, which finds the platform's protoc
 * under the application home directory, runs it and throws on a non-zero exit code. The returned
 * file holds the compiled descriptors.
 */
package com.eviware.soapui.support.protobuf;

import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.util.FileRemover;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtobufLoader {
    private static final String ERROR_MESSAGE = "The protoc process is finished with a non-zero exit code %s";

    /**
     * Writes the text as UTF-8 to a temporary .proto file and compiles it with only that temp
     * directory on the import path. Imports and source info are not added to the output.
     */
    public static File getDescFile(String definitionContent) throws Exception {
        File tempProto = File.createTempFile("proto", ".proto");
        File tempDesc = File.createTempFile("desc", ".desc");

        Files.write(tempProto.toPath(), definitionContent.getBytes(StandardCharsets.UTF_8));

        try {
            compile(
                    tempProto.getAbsolutePath(),
                    "--proto_path=" + tempProto.getParentFile().getAbsolutePath(),
                    "--descriptor_set_out=" + tempDesc.getAbsolutePath());
        } finally {
            // Registration sits in finally, so both temporary files reach FileRemover even when
            // compile throws.
            FileRemover.addFileToDelete(tempProto);
            FileRemover.addFileToDelete(tempDesc);
        }
        return tempDesc;
    }

    /**
     * Compiles an existing .proto file, and each search folder becomes its own option: ["a","b"]
     * gives --proto_path=a and --proto_path=b. With null or empty folders, the file's parent
     * directory is used instead. Imported files and source info go into the descriptor set.
     */
    public static File getDescFile(String protoFile, List<String> searchFolders) throws Exception {
        File tempDesc = File.createTempFile("desc", ".desc");
        List<String> options = new ArrayList<>();

        if(searchFolders != null && !searchFolders.isEmpty()) {
            searchFolders.forEach(folder -> options.add("--proto_path=" + folder));
        } else {
            File proto = new File(protoFile);
            options.add("--proto_path=" + proto.getParentFile().getAbsolutePath());
        }

        options.add("--descriptor_set_out=" + tempDesc.getAbsolutePath());
        options.add("--include_imports");
        options.add("--include_source_info");

        try {
            compile(protoFile, options.toArray(new String[0]));
        } finally {
            FileRemover.addFileToDelete(tempDesc);
        }
        return tempDesc;
    }

    private static void compile(String protoFile, String... options) throws Exception {
        File protoc = getProtocFile();

        List<String> command = new ArrayList<>(options.length + 2);
        command.add(protoc.getAbsolutePath());
        command.addAll(Arrays.asList(options));
        command.add(protoFile);

        ProcessBuilder pb = new ProcessBuilder();
        pb.command(command.toArray(new String[0]));
        pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);

        Process process = pb.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        // Stdout is discarded and stderr is drained into the error log before waitFor, so the
        // child can't stall on a full pipe. This loop ends only once protoc closes its stderr.
        reader.lines().iterator()
                .forEachRemaining(Logging.getErrorLog()::error);
        int code = process.waitFor();

        if (code != 0) {
            throw new Exception(String.format(ERROR_MESSAGE, code));
        }
    }

    private static File getProtocFile() {
        Path bin = ReadyApiPaths.readyApiHomeDir();
        Path protocExe = bin.resolve(getProtoCompileName());
        return protocExe.toFile();
    }

    /**
     * Checks Windows, Linux, Intel macOS, then Apple Silicon or any other macOS, so a Mac not
     * identified as x86_64 gets the aarch_64 binary. Returns null when nothing matches.
     */
    private static String getProtoCompileName(){
        if( ReadyTools.isWindows() )
            return "protoc-4.35.1-windows-x86_64.exe";

        if( ReadyTools.isLinux() )
            return "protoc-4.35.1-linux-x86_64.exe";

        if( ReadyTools.isMacX8664() )
            return "protoc-4.35.1-osx-x86_64.exe";

        if( ReadyTools.isMacAarch64() || ReadyTools.isMac())
            return "protoc-4.35.1-osx-aarch_64.exe";

        return null;
    }
}
