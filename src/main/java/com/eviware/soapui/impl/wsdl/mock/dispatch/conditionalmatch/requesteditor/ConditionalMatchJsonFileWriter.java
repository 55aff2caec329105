/*
 * Maps conditional match models to JSON text and saves it, either as one .json file or as a ZIP
 * archive with one JSON entry per model. readContent maps a model and keeps the result in the
 * content field. writeToFile and the archive step then write whatever that field holds, so
 * readContent must run first for each model. Failures are logged, not thrown, and end as empty
 * results.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.internal.Files;

import jakarta.validation.constraints.NotNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ConditionalMatchJsonFileWriter implements ConditionalMatchBulkFileWriter {
    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchJsonFileWriter.class);

    private static final String JSON_MAPPING_FAILURE = "Failed to map conditional match to JSON";
    /**
     * Takes two placeholders, the target kind and the path, e.g. "Failed to save conditional
     * match(es) to archive: out.zip".
     */
    private static final String SAVE_TO_FILE_FAILURE = "Failed to save conditional match(es) to {}: {}";
    private static final String JSON_FILE_EXTENSION = ".json";

    private final ConditionalMatchJsonModelMapper jsonMapper;
    /**
     * Last JSON produced by readContent; null until a mapping succeeds, and it carries over
     * between calls on the shared instance.
     */
    private String content;

    @Inject
    public ConditionalMatchJsonFileWriter(ConditionalMatchJsonModelMapper jsonMapper) {
        this.jsonMapper = jsonMapper;
    }

    public Optional<String> getContent() {
        return Optional.ofNullable(content);
    }

    @Override
    public Optional<String> readContent(@NotNull ConditionalMatchModelConfig conditionalMatchModel){
        try {
            content = jsonMapper.mapToJSON(conditionalMatchModel);
            return Optional.ofNullable(content);
        } catch (JsonProcessingException e) {
            logger.error(JSON_MAPPING_FAILURE);
            traceException(e);
            return Optional.empty();
        }
    }

    @Override
    public File writeToFile(@NotNull File file) {
        // Creates or truncates the file. When no content is held the file is left empty, and an
        // IOException is logged while the same file is still returned.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(
                new FileOutputStream(file)
        )) {
            Optional<String> jsonContent = getContent();
            if (jsonContent.isPresent()) {
                outputStream.write(jsonContent.get().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "file", file.getAbsolutePath());
            traceException(e);
        }
        return file;
    }

    @Override
    public List<ZipEntry> writeBulk(@NotNull File location, @NotNull List<ConditionalMatchModelConfig> conditionalMatchModelConfigs) {
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(location))) {
            // Unique working directory inside the system temp directory; removed after archiving
            File temporaryDirectory = new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString());
            temporaryDirectory.mkdirs();
            // The stream is sequential, so the held content still belongs to the model whose entry
            // is being written. Entries that fail are dropped, so the list can be shorter than the
            // input.
            List<ZipEntry> zippedEntries = conditionalMatchModelConfigs.stream()
                    .map(config -> createJsonFile(temporaryDirectory, config))
                    .flatMap(file -> writeToArchive(zipOutputStream, file).stream())
                    .toList();
            // toList above has already consumed the lazy stream, so every file is staged and
            // archived before the directory goes.
            Files.deleteDir(temporaryDirectory.toPath());
            return zippedEntries;
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "archive", location.getAbsolutePath());
            traceException(e);
            return List.of();
        }
    }

    private File createJsonFile(File temporaryDirectory,
                                ConditionalMatchModelConfig conditionalMatchModelConfig) {
        // Two models with the same name share one file, and ZipOutputStream rejects the second
        // entry with a ZipException, which writeToArchive logs and drops.
        File targetFile = new File(temporaryDirectory, conditionalMatchModelConfig.getName() + JSON_FILE_EXTENSION);
        readContent(conditionalMatchModelConfig);
        return writeToFile(targetFile);
    }

    private Optional<ZipEntry> writeToArchive(ZipOutputStream zipOutputStream, File jsonFile) {
        try {
            ZipEntry zipEntry = new ZipEntry(jsonFile.getName());
            zipOutputStream.putNextEntry(zipEntry);
            // Writes the JSON held from the last readContent call, not the bytes of jsonFile; only
            // the file's name is used, as the entry name.
            zipOutputStream.write(this.content.getBytes(StandardCharsets.UTF_8));
            zipOutputStream.closeEntry();
            return Optional.of(zipEntry);
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "archive", jsonFile.getAbsolutePath());
            traceException(e);
        }
        return Optional.empty();
    }

    private void traceException(Exception e) {
        // Logs each stack frame as its own trace line.
        Arrays.stream(e.getStackTrace())
                .map(StackTraceElement::toString)
                .forEach(logger::trace);
    }
}
